/*
 * Replaces DiscussEditorActivity's selectedUsers with the members returned by a refresh request
 * and redraws the member grid. The progress dialog is dismissed on either path. A business error
 * shows an alert whose OK button goes through RetryRefreshListener to the activity's loadMembers,
 * the same retry that LoadMembersCallback offers.
 */
package com.valvilin.ucard;

import android.app.AlertDialog;
import android.content.Context;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 刷新群成员完成回调
 * 
 */
class RefreshMembersCallback extends
        BaseResponseHandler<SelectMultiContactActivity.SUsr> {

    RefreshMembersCallback(DiscussEditorActivity activity, Context context,
                           Type type) {
        super(context, type);
        this.activity = activity;
    }

    final DiscussEditorActivity activity;

    @Override
    public void onResponse(BasicResponse<SelectMultiContactActivity.SUsr> response) {
        activity.progressDialog.dismiss();
        // Created on demand, so the clear and addAll below, and later readers, never meet a null
        // list.
        if (activity.selectedUsers == null) {
            activity.selectedUsers = new ArrayList<SelectMultiContactActivity.SUsr>();
        }
        // With a null result the current members stay on screen and the adapter is not notified.
        if (response.getResult() != null) {
            activity.selectedUsers.clear();
            activity.selectedUsers.addAll(response.getResult());
            activity.memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBusinessError(String errMessage,
                                BasicResponse<SelectMultiContactActivity.SUsr> errResponse) {
        // Dismissed before the alert is built, so the retry prompt never sits under a spinning
        // dialog.
        activity.progressDialog.dismiss();
        new AlertDialog.Builder(context)
                .setMessage(R.string.member_formate_failed)
                .setPositiveButton(R.string.ok, new RetryRefreshListener(this))
                .setNegativeButton(R.string.cancel, null).show();
    }
}
