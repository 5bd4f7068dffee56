/*
 * Holds one published-item row's three text views, kept as the row's tag by MyPublishAdapter.
 */
package com.valvilin.ucard;

import android.widget.TextView;

class PublishViewHolder {

	PublishViewHolder(MyPublishAdapter myPublishAdapter) {
		super();
		adapter = myPublishAdapter;
	}

	TextView typeView;
	TextView positionView;
	TextView companyView;
	final MyPublishAdapter adapter;
}
