/*
 * Caches the logo, name, address and count views of one company row with its owning adapter.
 */
package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CompanyFavoriteViewHolder extends ViewHolder {

	CompanyFavoriteViewHolder(CompanyFavoriteAdapter adapter) {
		this.adapter = adapter;
	}
	
	final CompanyFavoriteAdapter adapter;

	ImageView logo;

	TextView name;

	TextView address;

	TextView count;
}
