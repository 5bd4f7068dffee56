/*
 * Fills DiscussEditorActivity's member list from a loaded member response. On success,
 * selectedUsers is created if needed, replaced wholesale by the result, and the member grid is
 * refreshed. On a business error, an alert offers a retry through RetryLoadListener, which calls
 * the activity's loadMembers again.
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
 * 读取群成员完成回调
 * 
 */
class LoadMembersCallback extends
        BaseResponseHandler<SelectMultiContactActivity.SUsr> {

    LoadMembersCallback(DiscussEditorActivity activity, Context context,
                        Type type) {
        super(context, type);
        this.activity = activity;
    }

    final DiscussEditorActivity activity;

    @Override
    public void onResponse(BasicResponse<SelectMultiContactActivity.SUsr> response) {
        activity.progressDialog.dismiss();
        // Creating the list first means later readers find a non-null selectedUsers even when the
        // result is null.
        if (activity.selectedUsers == null) {
            activity.selectedUsers = new ArrayList<SelectMultiContactActivity.SUsr>();
        }
        // A null result keeps the previous members instead of clearing them.
        if (response.getResult() != null) {
            activity.selectedUsers.clear();
            activity.selectedUsers.addAll(response.getResult());
            activity.memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBusinessError(String errMessage,
                                BasicResponse<SelectMultiContactActivity.SUsr> errResponse) {
        activity.progressDialog.dismiss();
        // The negative button has no listener, so cancelling only closes the alert and leaves the
        // list unchanged.
        new AlertDialog.Builder(context)
                .setMessage(R.string.member_formate_failed)
                .setPositiveButton(R.string.ok, new RetryLoadListener(this))
                .setNegativeButton(R.string.cancel, null).show();
    }
}
