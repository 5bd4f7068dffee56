package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.valvilin.ucard.bean.NewsList;

/**
 * Views of one item_news row and the item it shows, for the row's click.
 */
class NewsViewHolder extends ViewHolder {
	ImageView image;
	TextView titleText, timeText;
	NewsList news;

	final NewsAdapter adapter;

	NewsViewHolder(NewsAdapter adapter) {
		this.adapter = adapter;
	}
}
