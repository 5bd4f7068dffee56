/*
 * Handles the reply to clearing messages in the message center: the first result's code selects a
 * failure or success toast, and business errors show the server's message. Unlike
 * MessageCleanCallback, it changes no list or adapter state on success.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class MessageCenterCleanCallback extends BaseResponseHandler<BasicResponseObject> {

    final MessageCenterActivity activity;

    public MessageCenterCleanCallback(MessageCenterActivity messageCenterActivity, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        activity = messageCenterActivity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> resp) {

        int status;
        // A null or empty result is caught and reported as the data-failure toast rather than
        // thrown.
        try {
            status = resp.getResult().get(0).getCode();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        switch (status) {
            case 0:
                Toast.makeText(activity, R.string.clean_msg_failed, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(activity, R.string.clean_msg_succeeded, Toast.LENGTH_SHORT).show();
                break;
            // Any code other than 0 or 1 is ignored without a toast.
            default:
                break;
        }
    }

    @Override
    public void onBusinessError(String msg, BasicResponse<BasicResponseObject> response) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

}
