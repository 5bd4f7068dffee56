/*
 * Caches a category row's image and title views, so rows are not searched again on reuse.
 */
package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder extends ViewHolder {
	ImageView image;
	TextView title;
	final TemplateCategoryAdapter adapter;

	CategoryViewHolder(TemplateCategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
