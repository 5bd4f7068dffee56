/*
 * Handles the reply to a review action posted from the message center menu: the first result's
 * code picks a toast, and on code 1 the adapter is told to redraw. MessageCenterMenuListener
 * removes the message from the list right after posting, and nothing here puts it back when the
 * reply reports failure.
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
 * Callback for approval post
 */
class MessageCenterActionCallback extends BaseResponseHandler<BasicResponseObject> {

    final MessageCenterActivity activity;

    public MessageCenterActionCallback(MessageCenterActivity activity, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        // Codes other than 0 and 1 show no toast and leave the adapter alone.
        switch (response.getResult().get(0).getCode()) {
            case 0:
                Toast.makeText(activity, activity.getResources().getString(R.string.set_fails), Toast.LENGTH_SHORT).show();
                break;
            case 1:

                Toast.makeText(activity, activity.getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();

                activity.messageAdapter.notifyDataSetChanged();
                break;

        }
    }

    @Override
    public void onBusinessError(String errorMessage, BasicResponse<BasicResponseObject> response) {
        // The server's message is not shown; the generic set-failed text is used instead.
        Toast.makeText(activity, activity.getResources().getString(R.string.set_fails), Toast.LENGTH_SHORT).show();
    }
}
