/*
 * Caches the three text views of one announcement row, along with the adapter that built it.
 */
package com.valvilin.ucard.adapter;

import android.widget.TextView;

class AnnouncementViewHolder extends ViewHolder {

	
	AnnouncementViewHolder(AnnouncementAdapter adapter) {
		this.adapter = adapter;
	}
	
	final AnnouncementAdapter adapter;
	
	TextView title;
	TextView time;
	TextView number;
}
