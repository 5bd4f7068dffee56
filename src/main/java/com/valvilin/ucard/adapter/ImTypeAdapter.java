package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.ImType;

import java.util.List;

/**
 * Rows of the IM type picker dialog, one name per ImType.
 */
public class ImTypeAdapter extends BaseListAdapter<ImType> {

	public ImTypeAdapter(Context context, List<ImType> imTypes) {
		super(context, imTypes);
	}

	/**
	 * The dialog reports the clicked position, which indexes straight into the list.
	 */
	public ImType getImType(int position) {
		return getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_im_type, null);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.tv_im_type);
		textView.setText(getImType(position).getName());

		return convertView;
	}
}
