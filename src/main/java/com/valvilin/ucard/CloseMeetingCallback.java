/*
 * Handles the server answer to closing a meeting from the editor. Success returns result code 7 to
 * the starting activity and leaves the screen; a business error shows a fixed close-failed message
 * instead of the server text.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;

import java.lang.reflect.Type;

class CloseMeetingCallback extends com.valvilin.ucard.net.BaseResponseHandler<BasicResponseObject> {

    final MeetingEditorActivity activity;

    public CloseMeetingCallback(final MeetingEditorActivity activity, final Context context, final Type type) {
        super(context, type);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        // The result has to be set before the screen is left, or the starting activity never sees
        // 7.
        activity.setResult(7);
        activity.onBackPressed();
    }

    @Override
    public void onBusinessError(String errorMessage, BasicResponse<BasicResponseObject> response) {
        Toast.makeText(activity, R.string.close_failed, Toast.LENGTH_SHORT).show();
    }
}
