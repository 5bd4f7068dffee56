/*
 * Reports the outcome of sending a memo. The progress dialog is cancelled first on both paths,
 * then the code of the first result entry picks a toast: 0 means failure, 1 or 2 means success,
 * and any other code shows nothing.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;

class MemoSendCallback extends com.valvilin.ucard.net.BaseResponseHandler<BasicResponseObject> {

    final MemoActivity activity;

    MemoSendCallback(MemoActivity activity, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.cancel();
        int code;
        // A null or empty result list or a null first entry counts as a failed read.
        try {
            code = response.getResult().get(0).getCode();
        } catch (NullPointerException | IndexOutOfBoundsException ex) {
            // The early return keeps the switch from running with no code read.
            Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (code) {
            case 0:
                Toast.makeText(activity, R.string.send_memo_failed, Toast.LENGTH_SHORT).show();
                break;
            case 1:
            // Codes 1 and 2 are both treated as success and share one message.
            case 2:
                Toast.makeText(activity, R.string.send_memo_succeeded, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onBusinessError(String errorMessage, BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.cancel();
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }

}
