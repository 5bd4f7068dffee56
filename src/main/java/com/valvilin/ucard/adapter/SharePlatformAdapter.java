/*
 * Grid of share targets, each shown as a centred label with its icon above it. Labels come from a
 * string array resource and icons from a fixed drawable table. The two arrays are matched by
 * index. Items are just their boxed positions, so callers map a click back to a platform by
 * position.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvilin.app.R;

public class SharePlatformAdapter extends BaseAdapter {
	private Context context;
	private String[] platformNames;
	private int[] platformIcons;

	public SharePlatformAdapter(Context context) {
		this.context = context;
		platformNames = context.getResources().getStringArray(
				R.array.shared_plaform_name);
		// The order must match the name array, because getView reads both arrays at the same
		// position. getCount uses the name count, so more than ten names would overrun this table.
		platformIcons = new int[] {
				R.drawable.btn_share_qq,
				R.drawable.btn_share_qzone,
				R.drawable.btn_share_wechat,
				R.drawable.btn_share_wechat_moment,
				R.drawable.btn_share_weibo,
				R.drawable.btn_share_facebook,
				R.drawable.btn_share_twitter,
				R.drawable.btn_share_google,
				R.drawable.btn_share_sms,
				R.drawable.btn_share_email
		};
	}

	@Override
	public int getCount() {
		return platformNames.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, boxed; for example, position 2 gives Integer 2.
		return toInteger(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is assumed to be a TextView created by this adapter.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			convertView = textView;
		}
		textView.setGravity(Gravity.CENTER);
		textView.setText(platformNames[position]);
		// Puts the icon in the top slot at its natural size, so it sits above the label.
		textView.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(platformIcons[position]), null, null);
		return convertView;
	}

	public Integer toInteger(int value) {
		return value;
	}

}
