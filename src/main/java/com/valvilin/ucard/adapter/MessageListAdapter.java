package com.valvilin.ucard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.Message;

import java.util.List;

/**
 * Lists the messages of one type. Types 4 and 6 come from people (a card holder, a card request)
 * and show the sender's avatar, name and company; the other types are notices with a title and
 * content. Unread messages have a bold title.
 */
public class MessageListAdapter extends BaseListAdapter<Message> {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private int messageType;

	public MessageListAdapter(Context context, List<Message> items, int messageType) {
		super(context, items);
		this.messageType = messageType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);

			holder = new MessageViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_usr_img);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.praise = (TextView) convertView.findViewById(R.id.tv_praise);

			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		Message item = getItem(position);
		switch (messageType) {
		case 4:
		case 6:
			holder.avatar.setVisibility(View.VISIBLE);
			imageLoader.displayImage(item.getIcon(), holder.avatar);
			holder.title.setText(item.getUserName());
			holder.content.setText(item.getCompanyName());
			break;
		default:
			holder.avatar.setVisibility(View.GONE);
			holder.title.setText(item.getTitle());
			holder.content.setText(item.getContent());
			break;
		}
		holder.time.setText(item.getAddTime());

		// Only the contact type can be praised, so only it shows the count.
		if (messageType == 4 && item.getPraise() != null) {
			holder.praise.setVisibility(View.VISIBLE);
			holder.praise.setText(context.getResources().getString(R.string.menu_like) + " " + item.getPraise());
		} else {
			holder.praise.setVisibility(View.GONE);
		}

		boolean unread = item.getStatus() != null && item.getStatus() == Message.STATUS_UNREAD;
		holder.title.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);

		return super.getView(position, convertView, parent);
	}

}
