/*
 * Binds DiscussGroup items to rows with a title, a time, a composite member image and an unread
 * marker. The composite image fills in asynchronously: each bind clears it, cancels the holder's
 * previous GroupImageLoadTask and starts a new one over the item's image list, which adds bitmaps
 * as they arrive. The unread marker reflects the chat conversation found by the item's hx_id.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.DiscussGroup;
import com.valvilin.ucard.widget.MemberGroupImageView;

import java.util.List;

public class DiscussGroupAdapter extends BaseListAdapter<DiscussGroup> {

	ImageSize avatarSize;
	ImageLoader imageLoader;

	public DiscussGroupAdapter(Context context, List<DiscussGroup> list) {
		super(context, list);
		// GroupImageLoadTask reads this size and imageLoader through the adapter, so every member
		// bitmap is requested at 50x50.
		avatarSize = new ImageSize(50, 50);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscussGroupHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_discuss_group, null);
			holder = new DiscussGroupHolder(this);
			holder.groupImage = (MemberGroupImageView) convertView
					.findViewById(R.id.mgiv_group_img);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.unreadDot = convertView.findViewById(R.id.v_unread);
			convertView.setTag(holder);
		} else {
			holder = (DiscussGroupHolder) convertView.getTag();
		}

		DiscussGroup item = getItem(position);
		holder.title.setText(item.getTitle());
		holder.time.setText(item.getTime());
		// Clearing the image and cancelling the old task both stop a recycled row from showing
		// bitmaps of the group it displayed before. The task checks isCancelled before adding each
		// image.
		holder.groupImage.clearImages();
		if (holder.loadTask != null)
			holder.loadTask.cancel(true);
		holder.loadTask = new GroupImageLoadTask(this).execute(new ImageTaskParams(
				this, holder.groupImage, item.getImages()));
		if (EMChatManager.getInstance().getConversation(item.getHx_id())
				.getUnreadMsgCount() > 0) {// 有未读消息时显示未读标记
			// The view is looked up again here, although the holder already caches it as
			// unreadDot.
			convertView.findViewById(R.id.v_unread).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.v_unread)
					.setVisibility(View.GONE);
		}
		// The bound view is passed through the base class's getView, and its return value is what
		// the list displays.
		return super.getView(position, convertView, parent);
	}
}
