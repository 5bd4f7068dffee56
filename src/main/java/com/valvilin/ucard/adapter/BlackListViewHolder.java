package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one blacklist row, found once when the row is inflated.
 */
class BlackListViewHolder extends ViewHolder {

	BlackListViewHolder(UserBlackListAdapter adapter) {
		this.adapter = adapter;
	}
	
	final UserBlackListAdapter adapter;
	
	// Contact information
	ImageView avatar;
	TextView name;
	TextView describe;
	
	// Remove user from black list button;
	ImageView removeButton;
}
