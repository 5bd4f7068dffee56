/*
 * Handles the server's reply to deleting a discussion group for DiscussEditorActivity. Both the
 * normal path and the business-error path cancel the activity's progress dialog first. The normal
 * path then reads the code of the first result entry. Code 0 toasts a failure; code 1 toasts
 * success, sets result code 3 and finishes the activity.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

/**
 * 删除讨论组完成回调
 * 
 */
class DeleteGroupCallback extends BaseResponseHandler<BasicResponseObject> {

    /**
     * Editor screen whose progress dialog, result and lifecycle this callback drives.
     */
    final DiscussEditorActivity activity;

    public DeleteGroupCallback(DiscussEditorActivity activity, Context context, Type type) {
        super(context, type);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.cancel();
        // Expects at least one result entry. Codes other than 0 and 1 leave the screen open with
        // the dialog already closed.
        switch (response.getResult().get(0).getCode()) {
            case 0:
                Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(activity, R.string.delete_succeeded, Toast.LENGTH_SHORT).show();
                activity.setResult(3);
                activity.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBusinessError(String errMessage, BasicResponse<BasicResponseObject> errResponse) {
        activity.progressDialog.cancel();
        Toast.makeText(activity, errMessage, Toast.LENGTH_SHORT).show();
    }
}
