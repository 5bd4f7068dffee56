/*
 * Caches a template row's image, title and selection frame, so rows are not searched again on
 * reuse.
 */
package com.valvilin.ucard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TemplateViewHolder extends ViewHolder {
	ImageView image;
	TextView title;
	View frame;
	final TemplateAdapter adapter;

	TemplateViewHolder(TemplateAdapter adapter) {
		this.adapter = adapter;
	}
}
