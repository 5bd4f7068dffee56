/*
 * Handles the server answer to deleting a meeting from the editor. The progress dialog is
 * cancelled on every path, then the code of the first result entry picks the outcome: 0 shows a
 * failure toast, and 1 shows success, sets result 3 and closes the screen.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;

import java.lang.reflect.Type;

class DeleteMeetingCallback extends com.valvilin.ucard.net.BaseResponseHandler<BasicResponseObject> {

    final MeetingEditorActivity activity;

    public DeleteMeetingCallback(final MeetingEditorActivity activity, final Context context, final Type type) {
        super(context, type);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.cancel();
        // This needs at least one entry in the result list; a code other than 0 or 1 matches no
        // case and shows nothing.
        switch (response.getResult().get(0).getCode()) {
            case 0:
                Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(activity, R.string.delete_succeeded, Toast.LENGTH_SHORT).show();
                activity.setResult(3);
                activity.finish();
                activity.onBackPressed();
                break;
        }
    }

    @Override
    public void onBusinessError(String errorMessage, BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.cancel();
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
