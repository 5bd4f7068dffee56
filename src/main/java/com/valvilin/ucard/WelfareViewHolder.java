/*
 * Row holder for WelfareAdapter that caches the name label and the selector button of one inflated
 * row.
 */
package com.valvilin.ucard;

import android.widget.ImageButton;
import android.widget.TextView;

class WelfareViewHolder {
	TextView label;
	ImageButton selector;
	final WelfareAdapter adapter;
	
	WelfareViewHolder(WelfareAdapter adapter) {
		this.adapter = adapter;
	}
}
