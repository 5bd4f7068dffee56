package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one item_nearby_contact row, found once when the row is inflated.
 */
class NearbyUserViewHolder extends ViewHolder {
	ImageView avatar;
	TextView name;
	TextView describe;
	TextView praise;

	final ContactAdapter adapter;

	NearbyUserViewHolder(ContactAdapter adapter) {
		this.adapter = adapter;
	}
}
