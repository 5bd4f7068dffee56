/*
 * Caches the name, description and avatar views of one favorite contact row with its adapter.
 */
package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FavoriteContactViewHolder extends ViewHolder {

	FavoriteContactViewHolder(FavoriteContactAdapter adapter) {
		this.adapter = adapter;
	}
	
	final FavoriteContactAdapter adapter;
	
	TextView name;
	TextView describe;
	ImageView avatar;
}
