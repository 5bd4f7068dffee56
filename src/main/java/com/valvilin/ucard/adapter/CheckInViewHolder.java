package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one check-in row, found once when the row is inflated.
 */
class CheckInViewHolder extends ViewHolder {

	CheckInViewHolder(CheckInHistoryAdapter2 adapter) {
		this.adapter = adapter;
	}
	
	final CheckInHistoryAdapter2 adapter;

	TextView content;
	ImageView dateImage;
	ImageView image;
	TextView location;
	TextView time;
}
