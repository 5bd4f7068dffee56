/*
 * Handles the reply that returns wids for a work plan's members to the editor. On code 1 it stores
 * the returned wids on the editor, passes them to WorkPlanContentActivity as a what=1 message
 * through its static listener handler, and refreshes the member list; code 0 shows a failure
 * toast.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObjectIm;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class WorkPlanWidsCreateCallback extends BaseResponseHandler<BasicResponseObjectIm> {
    final WorkPlanEditorActivity activity;

    public WorkPlanWidsCreateCallback(WorkPlanEditorActivity activity, Context context) {
        // The response type is TypeReferenceFactory.BASE_BEAN_IM, so result entries are
        // BasicResponseObjectIm and carry getWids.
        super(context, TypeReferenceFactory.BASE_BEAN_IM);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObjectIm> response) {
        switch (response.getResult().get(0).getCode()) {
        case 0:
            activity.progressDialog.dismiss();
            Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
            break;
        case 1:
            activity.setResult(3);
            Message message = Message.obtain();
            activity.selectedUserIds = response.getResult().get(0).getWids();
            message.obj = activity.selectedUserIds;
            message.what = 1;
            // WorkPlanContentActivity.listener must be set by the time this reply arrives, because
            // the message is sent through it unchecked.
            WorkPlanContentActivity.listener.sendMessage(message);
            activity.membersAdapter.notifyDataSetChanged();
            activity.progressDialog.dismiss();
            break;
        }
    }

    @Override
    public void onBusinessError(String msg, BasicResponse<BasicResponseObjectIm> response) {
        // Business errors only close the progress dialog, and no message is shown.
        activity.progressDialog.dismiss();
    }

}
