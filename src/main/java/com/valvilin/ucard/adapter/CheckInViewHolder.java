/*
 * Caches the views of one check-in row for any check-in list adapter, such as the content, date
 * badge, image, location and time that MyCheckInHistoryAdapter fills.
 */
package com.valvilin.ucard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvilin.ucard.bean.CheckInInfo;

class CheckInViewHolder extends ViewHolder {

	CheckInViewHolder(BaseListAdapter<CheckInInfo> adapter) {
		this.adapter = adapter;
	}
	
	final BaseListAdapter<CheckInInfo> adapter;

	TextView content;
	ImageView dateImage;
	ImageView image;
	TextView location;
	TextView time;
	// Only the administrator's list (CheckInHistoryAdapter) shows who checked in.
	TextView username;
	ImageView avatar;
	View statusView;
}
