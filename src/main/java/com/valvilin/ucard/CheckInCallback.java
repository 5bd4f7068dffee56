/*
 * Handles the reply to a check-in submission from CheckInActivity. It closes the progress dialog
 * and uses the first result code to choose between a failure toast and success. On success it
 * opens the check-in history screen and leaves the check-in screen through its back handling.
 * Business errors show a fixed network-status toast, not the server's message.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class CheckInCallback extends BaseResponseHandler<BasicResponseObject> {

    final CheckInActivity activity;

    public CheckInCallback(CheckInActivity activity, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.cancel();
        int result;
        try {
            result = response.getResult().get(0).getCode();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        switch (result) {
        case 0:
            Toast.makeText(context, R.string.submit_failed, Toast.LENGTH_SHORT).show();
            break;
        case 1:
            Toast.makeText(context, R.string.submit_succeeded, Toast.LENGTH_SHORT).show();
            // The history screen is started before onBackPressed is called on the check-in
            // activity, so the user lands on the history list.
            activity.startActivity(new Intent(activity, CheckInHistoryActivity.class));
            activity.onBackPressed();
            break;
        }
    }

    @Override
    public void onBusinessError(String message, BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.cancel();
        Toast.makeText(context, R.string.net_status_error, Toast.LENGTH_SHORT).show();
    }
}
