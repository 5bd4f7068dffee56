/*
 * Handles the approval-count reply for the administrator screen: the first result element supplies
 * both the approval count and the apply count, each is stored on the activity and shown in its own
 * view, and business errors appear only as a short toast of the server's message.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.ApprovalCount;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class AdministratorCountCallback extends BaseResponseHandler<ApprovalCount> {

    final AdministratorActivity activity;

    public AdministratorCountCallback(AdministratorActivity activity, Context context) {
        super(context, TypeReferenceFactory.APPROVAL_COUNT);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<ApprovalCount> response) {
        // Each count is stored on the activity before showCount renders it, so the activity's
        // field and its view hold the same value.
        activity.approvalCount = response.getResult().get(0).getCount();
        activity.showCount(activity.approvalCountView, activity.approvalCount);
        activity.applyCount = response.getResult().get(0).getCount_apply();
        activity.showCount(activity.applyCountView, activity.applyCount);
    }

    @Override
    public void onBusinessError(String msg,
                                BasicResponse<ApprovalCount> response) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
