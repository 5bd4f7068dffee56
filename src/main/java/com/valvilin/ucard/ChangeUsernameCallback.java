/*
 * Handles the server's reply to a change-username request from ChangeUsernameActivity. It closes
 * the progress dialog and maps the first result code to a toast: 0 invalid name, 1 name already
 * taken, 2 success, 3 failure, going by the string resources. On success the name is saved and the
 * activity finishes. Any other code is ignored without a message.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.util.UserPrefs;

class ChangeUsernameCallback extends BaseResponseHandler<BasicResponseObject> {

    final ChangeUsernameActivity activity;

    public ChangeUsernameCallback(ChangeUsernameActivity activity, Context context) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.cancel();
        int result;
        try {
            // A null response, a null or empty result list, or a null first entry is caught here
            // and reported as a data failure before any code is examined.
            result = response.getResult().get(0).getCode();
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Toast.makeText(context, R.string.net_get_data_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        switch (result) {
        case 0:
            Toast.makeText(activity, R.string.invalid_username, Toast.LENGTH_SHORT).show();
            break;
        case 1:
            Toast.makeText(activity, R.string.username_repeat, Toast.LENGTH_SHORT).show();
            break;
        case 2: // succeeded
            Toast.makeText(activity, R.string.change_username_succeeded, Toast.LENGTH_SHORT).show();
            // The saved name is read back from the input field rather than from the reply, so it
            // is stored before the activity finishes and later screens see the new name.
            UserPrefs.saveUserName(activity, activity.usernameInput.getText().toString());
            activity.finish();
            break;
        case 3:
            Toast.makeText(activity, R.string.change_username_failed, Toast.LENGTH_SHORT).show();
            break;
        default:

            break;
        }
    }

    @Override
    public void onBusinessError(String message, BasicResponse<BasicResponseObject> response) {
        activity.progressDialog.cancel();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
