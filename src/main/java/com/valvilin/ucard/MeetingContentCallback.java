/*
 * Applies a page of meeting results to the meeting list. It records the current page and page
 * count from the reply, clears the list when page 1 arrives, appends any results and redraws. Both
 * success and failure re-enable loading more.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.MeetingContent;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class MeetingContentCallback extends BaseResponseHandler<MeetingContent> {

    final MeetingActivity activity;

    public MeetingContentCallback(MeetingActivity activity, Context context) {
        super(context, TypeReferenceFactory.MEETING_CONTENT);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<MeetingContent> response) {
        activity.canLoadMore = true;
        activity.refreshLayout.setRefreshing(false); // 无论请求结果如何都要取消刷新标志

        activity.maxPage = response.getAllpage();
        activity.page = response.getPage();

        // Page 1 replaces the list contents; later pages append to what is already there.
        if (activity.page == 1) {
            activity.meetings.clear();
        }

        if (response.getResult() != null) {
            activity.meetings.addAll(response.getResult());
        }

        activity.meetingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessError(String message,
            BasicResponse<MeetingContent> response) {
        activity.canLoadMore = true;
        activity.refreshLayout.setRefreshing(false);
        // Steps the page back by one but never below 1: page 3 becomes 2, and page 1 stays 1.
        if (activity.page > 1) {
            activity.page--;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

}
