/*
 * Binds announcement items to rows of item_announcement, showing each item's title and time. A row
 * is inflated once, and its text views are cached in an AnnouncementViewHolder kept as the row's
 * tag, so a recycled row skips the lookups. The filled row is then passed to the base adapter's
 * getView, and that result is returned.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.Announcement;

import java.util.List;

public class AnnouncementAdapter extends BaseListAdapter<Announcement> {

	public AnnouncementAdapter(Context context, List<Announcement> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnnouncementViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_announcement, null);

			holder = new AnnouncementViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.number = (TextView) convertView.findViewById(R.id.tv_no);

			convertView.setTag(holder);
		} else {
			holder = (AnnouncementViewHolder) convertView.getTag();
		}

		Announcement activity = getItem(position);
		holder.title.setText(activity.getTitle());
		holder.time.setText(activity.getTime());
		// Numbers are one-based, so position 2 is shown as "3.".
		holder.number.setText(new StringBuilder(String.valueOf(position + 1)).append(".").toString());

		return super.getView(position, convertView, parent);
	}

}
