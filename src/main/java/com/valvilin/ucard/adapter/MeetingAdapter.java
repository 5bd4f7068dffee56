/*
 * Lists meetings, binding the title, host, time range, room and status text into a reused row. The
 * unread dot shows when the meeting's chat conversation, looked up by the item's hx_mid on every
 * bind, has unread messages.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.MeetingContent;

import java.util.List;

/**
 * 会议adapter
 * 
 */
public class MeetingAdapter extends BaseListAdapter<MeetingContent> {

	public MeetingAdapter(Context context, List<MeetingContent> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeetingViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_meeting, null);

			holder = new MeetingViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.compereView = (TextView) convertView.findViewById(R.id.tv_compere);
			holder.startTimeView = (TextView) convertView.findViewById(R.id.tv_starttime);
			holder.endTimeView = (TextView) convertView.findViewById(R.id.tv_endtime);
			holder.roomView = (TextView) convertView.findViewById(R.id.tv_room);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			holder.unreadDot = convertView.findViewById(R.id.v_unread);

			convertView.setTag(holder);
		} else {
			holder = (MeetingViewHolder) convertView.getTag();
		}

		MeetingContent item = getItem(position);
		
		// Both branches set the dot's visibility, so a reused row never keeps the dot state of the
		// meeting it showed before.
		if (EMChatManager.getInstance()
				.getConversation(item.getHx_mid()).getUnreadMsgCount() > 0) {
			convertView.findViewById(R.id.v_unread).setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.v_unread).setVisibility(View.GONE);
		}
		
		holder.compereView.setText("主持人: "+item.getComperename());
		holder.roomView.setText("地点: "+item.getRoomname());
		holder.titleView.setText(item.getTitle());
		// The end time is shown after "-  " on its own view, so together with this start line it
		// reads as a time range.
		holder.startTimeView.setText("时间: "+item.getStarttime());
		holder.endTimeView.setText("-  "+item.getEndtime());

		// Statuses 0, 1 and 2 map to the waiting, in-meeting and ended strings. Any other value
		// leaves statusView unchanged, so it keeps the previous item's text on a reused row or the
		// layout's text on a new one.
		switch (item.getStatus()) {
			case 0:
				holder.statusView.setText(context.getResources().getString(R.string.wait_meeting));
				break;
			case 1:
				holder.statusView.setText(context.getResources().getString(R.string.in_meeting));
				break;
			case 2:
				holder.statusView.setText(context.getResources().getString(R.string.end_meeting));
				break;
		}
		return super.getView(position, convertView, parent);
	}
}
