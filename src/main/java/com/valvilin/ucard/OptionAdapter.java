/*
 * List adapter that shows each CollegeInforOption as one item_meeting_option row displaying its
 * name_cn. Each inflated row keeps its OptionViewHolder as the view tag, so the label lookup
 * happens only once per row view.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.BaseListAdapter;
import com.valvilin.ucard.bean.CollegeInforOption;

import java.util.List;

class OptionAdapter extends BaseListAdapter<CollegeInforOption> {
	final CreateBusinessActivity activity;

	public OptionAdapter(CreateBusinessActivity activity, Context context,
			List<CollegeInforOption> ultimateRole) {
		super(context, ultimateRole);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionViewHolder holder;
		// A null convertView means there is no row to recycle, so the row is inflated, its label
		// is found and the holder is tagged on it. Otherwise the tag set here is read back.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_meeting_option, null);
			holder = new OptionViewHolder(this);
			holder.label = (TextView) convertView
					.findViewById(R.id.tv_meeting_option);
			convertView.setTag(holder);
		} else {
			holder = (OptionViewHolder) convertView.getTag();
		}
		CollegeInforOption option = getItem(position);
		holder.label.setText(option.getName_cn());
		return convertView;
	}
}
