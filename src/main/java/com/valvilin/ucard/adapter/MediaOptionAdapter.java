/*
 * Lists media options by title, one text row per item. It returns its row directly, so these rows
 * get no base-class slide animation.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.Media;

import java.util.List;

public class MediaOptionAdapter extends BaseListAdapter<Media> {
	/**
	 * This is the same list passed to the superclass, so it matches items.
	 */
	List<Media> medias;

	public MediaOptionAdapter(Context context, List<Media> medias) {
		super(context, medias);
		this.medias = medias;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is cached, so the text view is looked up again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_meeting_option, null);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.tv_meeting_option);
		textView.setText(medias.get(position).getTitle());

		return convertView;
	}
}
