/*
 * Caches the icon and title views of one category row, along with its owning adapter.
 */
package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CompanyCategoryViewHolder extends ViewHolder {

	CompanyCategoryViewHolder(CompanyCategoryAdapter adapter) {
		this.adapter = adapter;
	}

	final CompanyCategoryAdapter adapter;

	ImageView image;
	TextView title;
}
