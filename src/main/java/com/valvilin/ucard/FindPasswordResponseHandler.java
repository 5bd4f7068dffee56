/*
 * Handles the reply to a password reset requested from the login screen. Both paths first dismiss
 * the activity's progress dialog. Otherwise only the first result entry's code is read: code 1
 * shows the sent dialog, any other code shows the user-not-exist toast, and a missing or empty
 * result shows a data-failure toast.
 */
package com.valvilin.ucard;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Handles the reply to a password reset by e-mail: code 1 means the reset mail was sent.
 */
class FindPasswordResponseHandler extends BaseResponseHandler<BasicResponseObject> {

    final LoginActivity activity;

    public FindPasswordResponseHandler(LoginActivity activity, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        // The dialog is dismissed before the result is inspected, so it closes on every path
        // below.
        activity.progressDialog.dismiss();
        int code;
        try {
            // A null result throws NullPointerException and an empty one
            // IndexOutOfBoundsException. Both are caught below and shown as a data failure.
            code = response.getResult().get(0).getCode();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (code == 1) {
            new AlertDialog.Builder(activity).setMessage(R.string.find_psw_email_sent)
                    .setPositiveButton(R.string.ok, null).show();
        } else {
            Toast.makeText(activity, R.string.user_not_exist, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBusinessError(String message, BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.dismiss();
        // The error text from the base handler is shown as it is.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
