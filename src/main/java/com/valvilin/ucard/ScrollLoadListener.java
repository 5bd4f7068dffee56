/*
 * Loads older chat history when the message list comes to rest at its top. When not already
 * loading and more may exist, it shows a loading view and fetches up to 20 messages older than the
 * adapter's first one from the local database, using the group query unless chatType is 1. It then
 * redraws and keeps the reading position. A batch smaller than 20 marks the history as exhausted.
 */
package com.valvilin.ucard;

import android.view.View;
import android.widget.AbsListView;

import com.easemob.chat.EMMessage;

import java.util.List;

class ScrollLoadListener implements AbsListView.OnScrollListener {
    final MeetingChatGroupActivity activity;

    ScrollLoadListener(MeetingChatGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 判断是否滚动到顶部
                if (view.getFirstVisiblePosition() == 0 && !activity.isLoading && activity.hasMoreMessages) {
                    activity.loadingView.setVisibility(View.VISIBLE);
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
                        // A failed load only hides the loading view; isLoading and hasMoreMessages
                        // keep their values.
                        activity.loadingView.setVisibility(View.GONE);
                        return;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                    }

                    if (messages.size() != 0) {
                        activity.messageAdapter.notifyDataSetChanged();
                        // Selecting index size-1 keeps the old top message in view: with 20
                        // loaded, row 19 is the last new one, just above the previous top.
                        activity.messageList.setSelection(messages.size() - 1);
                        if (messages.size() != 20)
                            activity.hasMoreMessages = false;
                    } else {
                        activity.hasMoreMessages = false;
                    }

                    activity.loadingView.setVisibility(View.GONE);
                    activity.isLoading = false;

                }
                break;
        }
    }

}
