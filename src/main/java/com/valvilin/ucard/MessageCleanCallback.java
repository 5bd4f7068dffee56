/*
 * Handles the reply to clearing all messages on the paged message screen: the first result's code
 * picks a toast, and on code 1 the pager adapter's clearAll empties the pages. Business errors
 * show the server's message.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class MessageCleanCallback extends BaseResponseHandler<BasicResponseObject> {

    final MessageActivity activity;

    public MessageCleanCallback(MessageActivity activity, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {

        int status;
        // A null or empty result ends here with the data-failure toast, leaving the pages
        // untouched.
        try {
            status = response.getResult().get(0).getCode();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Toast.makeText(context,
                    R.string.net_get_data_failed,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        switch (status) {
            case 0:
                Toast.makeText(activity,
                        R.string.clean_msg_failed,
                        Toast.LENGTH_SHORT)
                        .show();
                break;
            case 1:
                Toast.makeText(activity,
                        R.string.clean_msg_succeeded,
                        Toast.LENGTH_SHORT).show();
                // The local clear happens only after the server confirms with code 1; code 0 and
                // other codes keep the messages on screen.
                activity.pagerAdapter.clearAll();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBusinessError(String msg,
                                BasicResponse<BasicResponseObject> response) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
