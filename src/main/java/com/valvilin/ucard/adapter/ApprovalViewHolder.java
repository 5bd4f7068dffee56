/*
 * Caches the four text views of one approval row, along with the adapter that built it.
 */
package com.valvilin.ucard.adapter;

import android.widget.TextView;

class ApprovalViewHolder extends ViewHolder {

	ApprovalViewHolder(ApprovalAdapter adapter) {
		this.adapter = adapter;
	}
	
	final ApprovalAdapter adapter;
	
	TextView title;
	TextView time;
	TextView number;
	TextView status;
}
