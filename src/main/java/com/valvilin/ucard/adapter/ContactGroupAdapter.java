/*
 * Lists contact groups, showing each group's name and count in one fixed colour with the unread
 * dot hidden, and fills each row's member image view in the background. The row's holder keeps its
 * running ContactGroupImageLoadTask. getView cancels that task and clears the images before
 * starting a new one, so a reused row only receives bitmaps for the group now bound to it. The
 * task reads the shared imageLoader and imageSize from this adapter.
 */
package com.valvilin.ucard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.ContactGroup;
import com.valvilin.ucard.widget.MemberGroupImageView;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ContactGroupAdapter extends BaseListAdapter<ContactGroup> {

	public ContactGroupAdapter(Context context, List<ContactGroup> items) {
		super(context, items);
	}

	/**
	 * Every load task fetches bitmaps through this loader at this 50x50 target size.
	 */
	ImageSize imageSize = new ImageSize(50, 50);
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactGroupViewHolder holder;
		// A new row builds its holder once and stores it as the view tag, and a reused row gets it
		// back from there.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_discuss_group, null);

			holder = new ContactGroupViewHolder(this);
			holder.groupImage = (MemberGroupImageView) convertView
					.findViewById(R.id.mgiv_group_img);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.unreadDot = convertView.findViewById(R.id.v_unread);
			convertView.setTag(holder);
		} else {
			holder = (ContactGroupViewHolder) convertView.getTag();
		}

		ContactGroup item = getItem(position);

		holder.titleView.setText(item.getGroupName());
		holder.timeView.setText(item.getCount());

		holder.titleView.setTextColor(context.getResources().getColor(R.color.contact_fav_text));
		holder.timeView.setTextColor(context.getResources().getColor(R.color.contact_fav_text));

		holder.unreadDot.setVisibility(View.GONE);

		// Clearing and then cancelling matters for reused rows: the old task's onProgressUpdate
		// skips bitmaps once it is cancelled, so the previous group's images are not added to this
		// row.
		holder.groupImage.clearImages();
		if (holder.loadTask != null) {
			holder.loadTask.cancel(true);
		}
		holder.loadTask = (new ContactGroupImageLoadTask(this))
				.execute(new GroupImageLoadParams(this, holder.groupImage, item
						.getImages()));

		return super.getView(position, convertView, parent);
	}
}
