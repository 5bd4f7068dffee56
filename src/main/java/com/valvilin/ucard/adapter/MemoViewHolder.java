package com.valvilin.ucard.adapter;

import android.widget.TextView;

/**
 * Views of one memo cell, found once when the cell is inflated.
 */
class MemoViewHolder extends ViewHolder {

	MemoViewHolder(MemoListAdapter adapter) {
		this.adapter = adapter;
	}

	final MemoListAdapter adapter;

	TextView time;
	TextView content;
}
