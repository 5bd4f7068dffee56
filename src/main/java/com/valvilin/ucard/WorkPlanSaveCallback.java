/*
 * Handles the reply to saving a work plan, treating a null activity.workPlan as a new plan and any
 * other as an update. That choice decides both the failure message and the result code returned to
 * the launching screen.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

class WorkPlanSaveCallback extends BaseResponseHandler<BasicResponseObject> {
    final WorkPlanEditorActivity activity;


    public WorkPlanSaveCallback(WorkPlanEditorActivity activity, Context context, Type type) {
        super(context, type);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.cancel();
        // create is worked out when the reply arrives, so workPlan must not change between sending
        // the save and receiving this reply.
        boolean create = activity.workPlan == null;

        switch (response.getResult().get(0).getCode()) {
        case 0:
            Toast.makeText(activity, (create ? R.string.create_work_plan_failed : R.string.update_work_plan_failed), Toast.LENGTH_SHORT).show();
            break;
        case 1:
            // Success returns RESULT_OK for a new plan and 5 for an edited one, then leaves
            // through onBackPressed.
            if (create) {
                activity.setResult(Activity.RESULT_OK);
            } else {
                activity.setResult(5);
            }
            activity.onBackPressed();
            break;
        }

    }

    @Override
    public void onBusinessError(String msg, BasicResponse<BasicResponseObject> response) {
        // Business errors close the dialog and show the server's message, leaving the editor open
        // for another attempt.
        activity.progressDialog.cancel();
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

}
