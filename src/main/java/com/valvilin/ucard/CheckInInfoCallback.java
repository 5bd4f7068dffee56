/*
 * Puts one page of check-in records into the list of the admin check-in screen, writing straight
 * into that activity's fields. Both outcomes mark the activity loaded and stop the pull-to-refresh
 * spinner, but only a normal response touches the page counters and the list.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.CheckInInfo;
import com.valvilin.ucard.bean.TypeReferenceFactory;

class CheckInInfoCallback extends com.valvilin.ucard.net.BaseResponseHandler<CheckInInfo> {

    final AdminCheckInActivity activity;

    public CheckInInfoCallback(final AdminCheckInActivity activity, Context context) {

        super(context, TypeReferenceFactory.CHECK_IN_INFO);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<CheckInInfo> response) {
        activity.loaded = true;
        activity.refreshLayout.setRefreshing(false);
        activity.totalPages = response.getAllpage();
        activity.currentPage = response.getPage();
        // The list is cleared for every page, so it holds only the latest page and never a growing
        // set; a null result leaves it empty.
        activity.checkInList.clear();
        if (response.getResult() != null) {
            activity.checkInList.addAll(response.getResult());
        }
        activity.checkInAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBusinessError(String errorMessage, BasicResponse<CheckInInfo> response) {
        activity.loaded = true;
        activity.refreshLayout.setRefreshing(false);
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
