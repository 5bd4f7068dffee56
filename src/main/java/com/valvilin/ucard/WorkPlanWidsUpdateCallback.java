/*
 * Handles the reply to updating a work plan's wids: code 1 stores the returned wids on the editor
 * and refreshes the member list, code 0 shows a failure toast, and any other code does nothing,
 * which leaves the progress dialog open.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObjectIm;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class WorkPlanWidsUpdateCallback extends BaseResponseHandler<BasicResponseObjectIm> {
    final WorkPlanEditorActivity activity;

    public WorkPlanWidsUpdateCallback(WorkPlanEditorActivity activity, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN_IM);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObjectIm> response) {
        switch (response.getResult().get(0).getCode()) {
        default:
            break;
        case 0:
            activity.progressDialog.dismiss();
            Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
            break;
        case 1:
            // Unlike the create reply, the new wids stay on the editor and are not sent to
            // WorkPlanContentActivity.
            activity.selectedUserIds = response.getResult().get(0).getWids();
            activity.membersAdapter.notifyDataSetChanged();
            activity.progressDialog.dismiss();
            break;
        }
    }

    @Override
    public void onBusinessError(String msg, BasicResponse<BasicResponseObjectIm> response) {
        // Only the dialog is closed here; the server's message is not shown.
        activity.progressDialog.dismiss();
    }

}
