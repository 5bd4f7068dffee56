/*
 * Loads older chat history when the list comes to rest at its top. It asks the conversation for up
 * to 20 messages older than the adapter's first one, from single or group storage according to
 * chatType. It then redraws and decides whether more history remains.
 */
package com.valvilin.ucard;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.easemob.chat.EMMessage;

import java.util.List;

class MessageHistoryScrollListener implements OnScrollListener {

	final DiscussChatActivity activity;

	MessageHistoryScrollListener(DiscussChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				if (view.getFirstVisiblePosition() == 0 && !activity.isLoadingMore && activity.hasMoreMessages) {
					activity.loadingView.setVisibility(View.VISIBLE);

					List<EMMessage> messages;
					try {
						if (activity.chatType == 1) { // 单聊
							messages = activity.conversation.loadMoreMsgFromDB(
								activity.messageAdapter.getMessage(0).getMsgId(), 20);
						} else {
							messages = activity.conversation.loadMoreGroupMsgFromDB(
								activity.messageAdapter.getMessage(0).getMsgId(), 20);
						}
					} catch (Exception e1) {
						activity.loadingView.setVisibility(View.GONE);
						return;
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}

					if (messages.size() != 0) {
						// 刷新ui
						activity.messageAdapter.notifyDataSetChanged();

						// The selection goes to index size - 1, e.g. 19 after a full batch of 20.
						activity.messageListView.setSelection(messages.size() - 1);
						// A short batch, e.g. 7 of 20, means the history ran out, so loading
						// stops.
						if (messages.size() != 20) {
							activity.hasMoreMessages = false;
						}
					} else {
						activity.hasMoreMessages = false;
					}
					activity.loadingView.setVisibility(View.GONE);
					activity.isLoadingMore = false;

				}
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
