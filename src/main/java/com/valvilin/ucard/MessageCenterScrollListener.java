package com.valvilin.ucard;

import android.view.View;
import android.widget.AbsListView;

class MessageCenterScrollListener implements AbsListView.OnScrollListener {

    final MessageCenterActivity activity;

    MessageCenterScrollListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // show the floating title once the list is scrolled past the type rows
        if (firstVisibleItem >= activity.messageTypes.size()) {
            activity.titlePopLayout.setVisibility(View.VISIBLE);
        } else {
            activity.titlePopLayout.setVisibility(View.GONE);
        }

        // load the next page when the end of the list is reached
        if (activity.canLoadMore && absListView == activity.messageListView) {
            // With pageCount 1 no further page is requested. Example: first 5 plus visible 5
            // reaches total 10, so loadNextPage runs.
            if (activity.pageCount != 1) {
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    activity.loadNextPage();
                }
            }
        }
    }
}
