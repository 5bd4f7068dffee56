/*
 * Loads older chat history when the message list comes to rest with its first row on screen. It
 * reads up to 20 earlier messages from the conversation's local store, starting before the
 * adapter's first message id, and uses the one-to-one loader when chatType is 1 and the group
 * loader otherwise. It then refreshes the adapter and updates the activity's hasMoreMessages flag.
 * loadingMore and hasMoreMessages on the activity decide whether a scroll to the top starts a
 * load.
 */
package com.valvilin.ucard;

import android.view.View;
import android.widget.AbsListView;

import com.easemob.chat.EMMessage;

import java.util.List;

class ChatScrollListener implements AbsListView.OnScrollListener {

	final WorkPlanChatActivity activity;

	ChatScrollListener(WorkPlanChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (view.getFirstVisiblePosition() == 0 && !activity.loadingMore && activity.hasMoreMessages) {
					activity.loadMoreProgress.setVisibility(View.VISIBLE);
					// 到顶时去db里获取更多
					List<EMMessage> messages;
					try {
						if (activity.chatType == 1) {
							messages = activity.conversation.loadMoreMsgFromDB(
									activity.messageAdapter.getMessage(0).getMsgId(), 20);
						} else {
							messages = activity.conversation.loadMoreGroupMsgFromDB(
									activity.messageAdapter.getMessage(0).getMsgId(), 20);
						}
					} catch (Exception e1) {
						activity.loadMoreProgress.setVisibility(View.GONE);
						return;
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}

                    if (messages.size() != 0) {
                        // 刷新ui
                        activity.messageAdapter.notifyDataSetChanged();
						// Selects the last newly loaded row (index size-1), so the list stays
						// where the old first message sits instead of jumping to the top.
						activity.messageList.setSelection(messages.size() - 1);
                        // A short page ends paging; for example 12 loaded messages set
                        // hasMoreMessages false, so later scrolls to the top skip the load.
                        if (messages.size() != 20) {
                            activity.hasMoreMessages = false;
                        }
                    } else {
                        activity.hasMoreMessages = false;
                    }
					activity.loadMoreProgress.setVisibility(View.GONE);
					activity.loadingMore = false;
				}
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
