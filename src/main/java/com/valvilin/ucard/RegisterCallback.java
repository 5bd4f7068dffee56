/*
 * Handles the registration reply on the login screen with alert dialogs instead of toasts. It
 * closes the progress dialog and requests a new captcha before reading the result, then maps the
 * first result's code to a message: 1 success, 2 duplicate username, 3 duplicate email, 4 bad
 * username format, 5 wrong captcha. On success it copies the new username and password into the
 * login fields and goes back.
 */
package com.valvilin.ucard;

import android.app.AlertDialog;
import android.content.Context;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class RegisterCallback extends BaseResponseHandler<BasicResponseObject> {

    final LoginActivity activity;

    public RegisterCallback(LoginActivity activity, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.activity = activity;
    }

    /**
     * One overload takes literal text, used for the server's error message, and the other a string
     * resource id; both show a dialog whose only OK button just closes it.
     */
    private void showAlert(String msg) {
        new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(R.string.ok, null).show();
    }

    private void showAlert(int msgId) {
        new AlertDialog.Builder(context).setMessage(msgId)
                .setPositiveButton(R.string.ok, null).show();
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.dismiss();
        // Refreshing before parsing means a new captcha is requested even when the reply cannot be
        // read.
        activity.refreshCaptcha();
        int code;
        try {
            code = response.getResult().get(0).getCode();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            showAlert(R.string.net_get_data_failed);
            return;
        }
        switch (code) {
            case 1:
                // registerType "FLAG_EMAIL" picks the email success text; any other type gets the
                // general one.
                if (activity.registerType.equals("FLAG_EMAIL"))
                    showAlert(R.string.registration_succeeded);
                else
                    showAlert(R.string.reg_successful);
                activity.usernameInput.setText(activity.regUsernameInput
                        .getText().toString());
                activity.passwordInput.setText(activity.regPasswordInput
                        .getText().toString());
                activity.onBackPressed();
                break;
            case 2:
                showAlert(R.string.registration_faild_username_repeat);
                break;
            case 3:
                showAlert(R.string.registration_faild_email_repeat);
                break;
            case 4:
                showAlert(R.string.username_format_error);
                break;
            case 5:
                showAlert(R.string.captcha_error);
        }
    }

    @Override
    public void onBusinessError(String message,
            BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.dismiss();
        showAlert(message);
    }

}
