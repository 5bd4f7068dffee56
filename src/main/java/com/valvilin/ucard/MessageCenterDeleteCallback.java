/*
 * Handles the reply to deleting one message in the message center. On code 1 the message held in
 * the message field is removed from the activity's shared messages list and the adapter redraws,
 * while code 2 only shows a failure toast. Both onResponse and onBusinessError first hide the
 * activity's progress indicator.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.Message;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class MessageCenterDeleteCallback extends BaseResponseHandler<BasicResponseObject> {

    final MessageCenterActivity activity;
    /** The message whose delete request was sent last; set by the activity when it sends one. */
    Message message;

    public MessageCenterDeleteCallback(MessageCenterActivity activity, Context c) {
        super(c, TypeReferenceFactory.BASE_BEAN);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        activity.showProgress(false);
        int status;
        // A null or empty result shows the data-failure toast, with the progress indicator already
        // hidden.
        try {
            status = response.getResult().get(0).getCode();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (status) {
            // Here 1 means success and 2 failure; other codes are silent.
            case 1:
                Toast.makeText(activity, activity.getResources().getString(R.string.delete_succeeded), Toast.LENGTH_SHORT).show();
                // Removal matches by equals against the object in the message field, so only an
                // entry equal to it in the list is removed.
                activity.messages.remove(message);
                activity.messageAdapter.notifyDataSetChanged();
                break;
            case 2:
                //operation failed
                Toast.makeText(activity, activity.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onBusinessError(String msg, BasicResponse<BasicResponseObject> response) {
        activity.showProgress(false);
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

}
