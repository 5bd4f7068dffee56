/*
 * Handles the reply to saving a discussion group from DiscussEditorActivity, covering both
 * creating a new group and updating an existing one. A null discussGroup on the activity means the
 * save was a create. Code 0 toasts the matching failure message. Code 1 sets RESULT_OK for a
 * create or 5 for an update, then leaves through onBackPressed.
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

/**
 * 保存群组上传完毕后处理
 * 
 */
class SaveGroupCallback extends BaseResponseHandler<BasicResponseObject> {

    final DiscussEditorActivity activity;

    public SaveGroupCallback(DiscussEditorActivity activity, Context context, Type type) {
        super(context, type);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.cancel();
        // Read when the reply arrives, not when the request was sent.
        final boolean isCreateGroup = activity.discussGroup == null;
        switch (response.getResult().get(0).getCode()) {
            case 0:
                Toast.makeText(
                        activity,
                        isCreateGroup ? R.string.create_disscuss_goup_failed
                                : R.string.update_disscuss_goup_failed, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 1:
                if (isCreateGroup)
                    activity.setResult(Activity.RESULT_OK);
                else
                    activity.setResult(5);
                // onBackPressed rather than finish, so the activity's back handling runs with the
                // result already set.
                activity.onBackPressed();
                break;

            // Other codes only close the dialog, which was already cancelled above.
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
