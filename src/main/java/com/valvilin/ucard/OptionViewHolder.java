/*
 * Row holder for OptionAdapter that caches the label TextView of one inflated row.
 */
package com.valvilin.ucard;

import android.widget.TextView;

import com.valvilin.ucard.adapter.ViewHolder;

class OptionViewHolder extends ViewHolder {
	TextView label;
	final OptionAdapter adapter;
	
	OptionViewHolder(OptionAdapter adapter) {
		this.adapter = adapter;
	}
}
