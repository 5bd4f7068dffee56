/*
 * Handles the server reply to deleting a work plan from WorkPlanEditorActivity. It always closes
 * the progress dialog; code 1 sets result code 3 and finishes the editor, while code 0 keeps it
 * open with a failure toast.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

class WorkPlanDeleteCallback extends BaseResponseHandler<BasicResponseObject> {
    final WorkPlanEditorActivity activity;

    public WorkPlanDeleteCallback(WorkPlanEditorActivity activity, Context context, Type type) {
        super(context, type);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.cancel();
        switch (response.getResult().get(0).getCode()) {
        case 0:
            Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
            break;
        case 1:
            Toast.makeText(activity, R.string.delete_succeeded, Toast.LENGTH_SHORT).show();
            // The result must be set before finish so the launching screen receives 3 in
            // onActivityResult.
            activity.setResult(3);
            activity.finish();
            break;
        }
    }

    @Override
    public void onBusinessError(String msg, BasicResponse<BasicResponseObject> response) {
        // The dialog is cancelled on the error path too, so it does not stay over the editor while
        // the server message is shown.
        activity.progressDialog.cancel();
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

}
