package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one item_company row, found once when the row is inflated.
 */
class CompanyListViewHolder extends ViewHolder {
	ImageView logo;
	TextView nameText, addressText, countText;

	final CompanyAdapter adapter;

	CompanyListViewHolder(CompanyAdapter adapter) {
		this.adapter = adapter;
	}
}
