/*
 * Handles the server answer to saving a meeting from the editor, where createMode chooses between
 * the create and update wording and result. The code of the first result entry picks the path: 0
 * and 2 cancel the progress dialog and show a failure toast. Code 1 cancels it, sets RESULT_OK
 * when creating or 5 when updating, and leaves the screen.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;

import java.lang.reflect.Type;

class SaveMeetingCallback extends com.valvilin.ucard.net.BaseResponseHandler<BasicResponseObject> {

    final MeetingEditorActivity activity;

    public SaveMeetingCallback(final MeetingEditorActivity activity, final Context context, final Type type) {
        super(context, type);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        BasicResponseObject basicResponseObject = response.getResult().get(0);
        switch (basicResponseObject.getCode()) {
            case 0:
                activity.progressDialog.cancel();
                Toast.makeText(activity, activity.createMode ? R.string.create_meeting_failed : R.string.update_meeting_failed, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                activity.progressDialog.cancel();
                Toast.makeText(activity, activity.createMode ? R.string.create_meeting_failed_wrong : R.string.update_meeting_failed_wrong, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                activity.progressDialog.cancel();
                // Create and update return different result codes to the starting activity.
                if (activity.createMode) {
                    activity.setResult(Activity.RESULT_OK);
                } else {
                    activity.setResult(5);
                }
                activity.onBackPressed();
                break;//成功
        }
    }

    @Override
    public void onBusinessError(String errorMessage, BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.cancel();
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
