/*
 * Fills item_news rows from NewsList items and opens the tapped item in the web viewer. getView
 * puts a NewsViewHolder in each row's tag and stores the item bound to that row in it. The adapter
 * is the single click listener, and it reads that holder back to find the tapped item.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.NewsList;
import com.valvilin.util.AppUtils;

import java.util.List;

/**
 * Lists news items with picture, title and time. Tapping a row opens the item's page in the web
 * viewer.
 */
public class NewsAdapter extends BaseListAdapter<NewsList> implements View.OnClickListener {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;

	public NewsAdapter(Context context, List<NewsList> news) {
		super(context, news);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_news, null);
			holder = new NewsViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_news_img);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_news_title);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_news_time);
			convertView.setTag(holder);
			// Only new rows get the listener, and recycled rows keep it. The listener reads the
			// holder when the row is tapped, so it always follows the item bound last.
			convertView.setOnClickListener(this);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}

		NewsList news = getItem(position);
		// This must be set on every bind, reused rows included. Otherwise a tap would open the
		// item the row showed before.
		holder.news = news;
		holder.titleText.setText(news.getTitle());
		holder.timeText.setText(news.getTime());
		imageLoader.displayImage(news.getIcon_thumb(), holder.image);

		return super.getView(position, convertView, parent);
	}

	@Override
	public void onClick(View v) {
		// The row's tag is the holder set in getView, so this cast holds for every row this
		// adapter creates.
		NewsList news = ((NewsViewHolder) v.getTag()).news;
		AppUtils.openWebViewer(context, news.getTitle(), news.getUrl());
	}
}
