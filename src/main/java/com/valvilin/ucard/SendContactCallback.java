/*
 * Reports the result of a card send on ExchangeContactActivity: a normal reply and a business
 * error both close its send progress dialog, then show a toast with the outcome or with the
 * server's message.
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
 * Handles the reply to sending the chosen card to the chosen recipient.
 */
class SendContactCallback extends BaseResponseHandler<BasicResponseObject> {

    final ExchangeContactActivity activity;

    public SendContactCallback(ExchangeContactActivity activity, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        // Cancelled first, so the dialog closes on every path below, including a malformed reply.
        activity.sendProgress.cancel();
        int code;
        try {
            // Only the first entry's code counts. A null result or null first entry raises
            // NullPointerException and an empty list raises IndexOutOfBoundsException; both end as
            // a load failure.
            code = response.getResult().get(0).getCode();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Code 1 is success; any other code means the card was not sent.
        if (code == 1) {
            Toast.makeText(activity, R.string.send_contact_succeeded, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.send_contact_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBusinessError(String errMessage, BasicResponse<BasicResponseObject> errResponse) {
        activity.sendProgress.cancel();
        Toast.makeText(activity, errMessage, Toast.LENGTH_SHORT).show();
    }
}
