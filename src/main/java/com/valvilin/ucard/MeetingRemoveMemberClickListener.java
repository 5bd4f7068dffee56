/*
 * Handles the delete button of one member cell in the meeting editor grid. It shows a removing
 * progress dialog, then posts the member's wid to one of two endpoints: in create mode together
 * with the current selected user ids and a callback that reloads the members, otherwise together
 * with the meeting id and a callback that notifies the chat or file screen. In both modes the
 * member is taken out of the local candidate list at once, without waiting for the answer.
 */
package com.valvilin.ucard;

import android.view.View;

import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;

class MeetingRemoveMemberClickListener implements View.OnClickListener {
    final MemberGridAdapter gridAdapter;
    private final SelectMultiContactActivity.SUsr user;
    private final int position;

    MeetingRemoveMemberClickListener(MemberGridAdapter gridAdapter, SelectMultiContactActivity.SUsr user, int position) {
        this.gridAdapter = gridAdapter;
        this.user = user;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        gridAdapter.activity.progressDialog.setMessage(gridAdapter.activity.getResources()
                .getString(R.string.removing));
        gridAdapter.activity.progressDialog.show();

        String wid = user.getWid();

        if (gridAdapter.activity.createMode) {
            ApiClient
                    .getInstance()
                    .post(ApiEndpoints.delMemberUrl,
                            RequestParamsFactory.buildWidsParams(
                                    gridAdapter.activity, wid, gridAdapter.activity.selectedUserId),
                            new MeetingRemoveMemberCallback(gridAdapter.activity,
                                    gridAdapter.activity));
            // The removal uses the element at the position bound when the cell was drawn, so that
            // position must still match the list when the click arrives.
            gridAdapter.activity.compereCandidates.remove(gridAdapter.activity.compereCandidates.get(position));
        } else {
            ApiClient
                    .getInstance()
                    .post(ApiEndpoints.delOAMeetingMemberUrl,
                            RequestParamsFactory.buildWidMidParams(
                                    gridAdapter.activity, wid, String.valueOf(gridAdapter.activity.meetingId)),
                            new RemoveMemberImCallback(gridAdapter.activity, gridAdapter.activity));
            gridAdapter.activity.compereCandidates.remove(gridAdapter.activity.compereCandidates.get(position));
        }
    }
}
