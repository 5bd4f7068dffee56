/*
 * Processes the login reply. It closes the progress dialog, reads the first result and branches on
 * its code. Code 0 shows a login-failed toast. Code 1 saves the user, then either sends them to
 * change their username when rcode is 1, or continues to post-login navigation with a card-bound
 * flag taken from bcode. A missing or empty result shows a network-data failure toast and stops.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Login;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.util.UserPrefs;

class LoginCallback extends BaseResponseHandler<Login> {

    final LoginActivity activity;

    public LoginCallback(LoginActivity activity, Context context) {
        super(context, TypeReferenceFactory.LOGIN);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<Login> response) {
        activity.progressDialog.dismiss();
        Login login;
        int code;
        try {
            login = response.getResult().get(0);
            code = login.getCode();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Toast.makeText(context, R.string.net_get_data_failed,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Codes other than 0 and 1 do nothing after the dialog closes.
        switch (code) {
            case 0:
                Toast.makeText(activity, R.string.login_failed,
                        Toast.LENGTH_SHORT).show();
                break;
            // The typed username, not one from the reply, and the returned uid are saved before
            // any branch, so they persist even when rcode 1 redirects to the username change
            // screen.
            case 1:
                // 记录用户名
                UserPrefs.saveUserName(activity, activity.usernameInput
                        .getText().toString());
                UserPrefs.saveUid(activity, login.getUid());
                if (login.getRcode() == 1) {
                    Toast.makeText(activity, R.string.invalid_username,
                            Toast.LENGTH_SHORT).show();
                    activity.startActivity(new Intent(activity,
                            ChangeUsernameActivity.class));
                } else {
                    // Only bcode 0 writes the card-bound preference, as false; any other value
                    // navigates as bound without writing it here.
                    if (login.getBcode() == 0) {
                        UserPrefs.saveCardBinded(context, false);
                        activity.navigateAfterLogin(false);
                    } else {
                        activity.navigateAfterLogin(true);
                    }

                }
                break;
        }
    }

    @Override
    public void onBusinessError(String message, BasicResponse<Login> response) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

}
