/*
 * Handles the server's reply to a change-password request sent from ChangePasswordActivity. It
 * closes that activity's progress dialog and reads the first result code, then shows a toast for
 * it. On code 1 it also stores a hash of the new password, marks the password as changed and
 * finishes the activity. A business error shows the server's message instead.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.util.CommonUtil;
import com.valvilin.util.HashUtils;
import com.valvilin.util.UserPrefs;

class ChangePasswordCallback extends BaseResponseHandler<BasicResponseObject> {

    final ChangePasswordActivity activity;

    public ChangePasswordCallback(ChangePasswordActivity activity, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.cancel();
        int result;
        try {
            // A null response, a null or empty result list, or a null first entry all end here
            // with a generic data-failure toast. Only the first entry's code is ever read.
            result = response.getResult().get(0).getCode();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        switch (result) {
        case 0:
            Toast.makeText(activity, R.string.change_password_failed, Toast.LENGTH_SHORT).show();
            break;
        case 1: // succeeded
            Toast.makeText(activity, R.string.change_password_succeeded, Toast.LENGTH_SHORT).show();
            // The new password is read again from the activity's input field, so that field must
            // still hold the submitted value when the reply arrives.
            UserPrefs.savePsw(activity, HashUtils.hash(activity.newPasswordInput.getText().toString()));
            CommonUtil.setPasswordChanged(context, true);
            activity.finish();
            break;
        }
    }

    @Override
    public void onBusinessError(String message, BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.cancel();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
