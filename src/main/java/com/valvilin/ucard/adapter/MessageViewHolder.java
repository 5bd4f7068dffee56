package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one message row, found once when the row is inflated.
 */
class MessageViewHolder extends ViewHolder {

	MessageViewHolder(MessageListAdapter adapter) {
		this.adapter = adapter;
	}

	final MessageListAdapter adapter;

	ImageView avatar;
	TextView title;
	TextView content;
	TextView time;
	TextView praise;
}
