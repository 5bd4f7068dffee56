/*
 * Handles the reply to posting a comment on a work plan: it re-enables submission and hides the
 * progress bar, and on success reloads the content list and empties the input box.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

class ReplySubmitCallback extends BaseResponseHandler<BasicResponseObject> {

    final WorkPlanContentActivity activity;

    public ReplySubmitCallback(WorkPlanContentActivity activity, Context context, Type type) {
        super(context, type);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        // Submission is re-enabled whatever the result code, and the error path below does the
        // same, so the user can always send again.
        activity.submitEnabled = true;
        activity.progressBar.setVisibility(View.GONE);
        // Code 0 keeps the typed text so it can be sent again; codes other than 0 and 1 change
        // nothing beyond the two lines above.
        switch (response.getResult().get(0).getCode()) {
        case 0:
            Toast.makeText(context, R.string.submit_failed, Toast.LENGTH_SHORT).show();
            break;
        case 1:
            // onRefresh reloads the content so the new reply appears, then the input is cleared
            // only after success.
            activity.onRefresh();
            Toast.makeText(context, R.string.reply_succeeded, Toast.LENGTH_SHORT).show();
            activity.contentEdit.setText(null);
            break;
        }
    }

    @Override
    public void onBusinessError(String msg, BasicResponse<BasicResponseObject> response) {
        activity.progressBar.setVisibility(View.GONE);
        activity.submitEnabled = true;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
