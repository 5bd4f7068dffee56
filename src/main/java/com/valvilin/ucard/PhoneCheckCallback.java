/*
 * Interprets the server's phone-number check for the login screen. It closes the progress dialog,
 * reads the first result's code, and shows an incorrect-phone toast for code 0 or an
 * unregistered-phone toast for code 2. A missing or empty result shows a network-data failure
 * toast.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class PhoneCheckCallback extends BaseResponseHandler<BasicResponseObject> {

    final LoginActivity activity;

    public PhoneCheckCallback(LoginActivity activity, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        // The dialog is dismissed first, so it closes on every path, including the parse failure.
        activity.progressDialog.dismiss();
        int code;
        try {
            code = response.getResult().get(0).getCode();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Toast.makeText(context, R.string.net_get_data_failed,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Any other code, including 1, shows nothing and takes no further action here.
        switch (code) {
            case 0:
                Toast.makeText(activity, R.string.phone_is_inCorrect,
                        Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity, R.string.phone_is_unRegiste,
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Business errors only close the progress dialog; nothing is shown for them.
     */
    @Override
    public void onBusinessError(String message,
            BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.dismiss();
    }

}
