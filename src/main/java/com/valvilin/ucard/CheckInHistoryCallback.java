/*
 * Refills CheckInHistoryActivity's list from a check-in history reply. It stops the
 * pull-to-refresh spinner, replaces the whole list with no paging, and tells the adapter to
 * redraw. On a business error the spinner stops and the server's message is shown.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.CheckInInfo;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class CheckInHistoryCallback extends BaseResponseHandler<CheckInInfo> {

    final CheckInHistoryActivity activity;

    public CheckInHistoryCallback(CheckInHistoryActivity activity, Context context) {
        super(context, TypeReferenceFactory.CHECK_IN_INFO);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<CheckInInfo> response) {
        activity.refreshLayout.setRefreshing(false);
        // The list is cleared before the null check, so a reply with no result leaves an empty
        // list rather than the old entries.
        activity.checkInList.clear();
        if (response.getResult() != null) {
            activity.checkInList.addAll(response.getResult());
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessError(String message, BasicResponse<CheckInInfo> response) {
        activity.refreshLayout.setRefreshing(false);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
