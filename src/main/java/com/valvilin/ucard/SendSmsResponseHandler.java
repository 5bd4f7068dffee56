/*
 * Answers LoginActivity's request for an SMS code with a toast; no dialog is closed here, so each
 * path only shows a message.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

/**
 * Handles the reply to an SMS code request: code 1 means the code was sent to the phone.
 */
class SendSmsResponseHandler extends BaseResponseHandler<BasicResponseObject> {

    final LoginActivity activity;

    public SendSmsResponseHandler(LoginActivity activity, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        int code;
        try {
            // A null result, a null first entry or an empty list ends in the catch and shows a
            // load failure instead of a verdict.
            code = response.getResult().get(0).getCode();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Any code other than 1, say 0, is shown as an incorrect phone number.
        Toast.makeText(activity, code == 1 ? R.string.sms_sent : R.string.phone_is_inCorrect,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBusinessError(String message, BasicResponse<BasicResponseObject> response) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
