/*
 * Click handler for a member cell's delete button. It shows the activity's progress dialog, posts
 * a removal request for this cell's user, then drops that user from selectedUsers. In create mode
 * it sends the user's wid with the current memberIds to delMemberUrl, and RemoveMemberCallback
 * handles the reply. Otherwise it sends the wid with discussId to delOATalkingMemberUrl, and
 * DeleteMemberImCallback handles the reply.
 */
package com.valvilin.ucard;

import android.view.View;

import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.LogUtil;

class RemoveMemberClickListener implements View.OnClickListener {

    /**
     * The first parameter is the adapter, and the listener reaches the activity through it.
     */
    RemoveMemberClickListener(MemberAdapter activity,
                              SelectMultiContactActivity.SUsr user) {
        adapter = activity;
        this.user = user;
    }

    final MemberAdapter adapter;
    private final SelectMultiContactActivity.SUsr user;

    @Override
    public void onClick(View v) {

        adapter.activity.progressDialog.setMessage("正在移除…");
        adapter.activity.progressDialog.show();
        // Uses the user captured when the cell was bound, not whatever a recycled cell shows
        // later.
        String mWids = user.getWid();
        if (adapter.activity.createMode) {
            LogUtil.debug("mWids", adapter.activity.memberIds);
            ApiClient.getInstance().post(
                    ApiEndpoints.delMemberUrl,
                    RequestParamsFactory.buildWidsParams(adapter.activity,
                            mWids, adapter.activity.memberIds),
                    new RemoveMemberCallback(adapter.activity, adapter.activity));
        } else {
            ApiClient.getInstance()
                    .post(ApiEndpoints.delOATalkingMemberUrl,
                            RequestParamsFactory.buildWidTidParams(
                                    adapter.activity, mWids, adapter.activity.discussId),
                            new DeleteMemberImCallback(adapter.activity, adapter.activity,
                                    TypeReferenceFactory.BASE_BEAN_IM));
        }
        // This runs right after posting, before any reply arrives. It removes the user this
        // cell was bound to.
        adapter.activity.selectedUsers.remove(user);
    }
}
