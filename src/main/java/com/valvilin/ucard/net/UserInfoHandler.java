/*
 * Takes the first user from the reply and starts downloading its icon URL with the shared
 * ApiClient. AvatarDownloadHandler then saves the contact and completes the callback. A missing
 * list or user shows a data-failure toast and calls onFailure.
 */
package com.valvilin.ucard.net;

import android.content.Context;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;

public class UserInfoHandler extends BaseResponseHandler<User> {

    /**
     * Package-private so that AvatarDownloadHandler can call it once the download finishes.
     */
    ActionCallback callback;

    public UserInfoHandler(Context context, ActionCallback callback) {
        super(context, TypeReferenceFactory.USER);
        this.callback = callback;
    }

    @Override
    public void onResponse(BasicResponse<User> response) {
        try {
            User user = response.getResult().get(0);
            if (user == null) throw new NullPointerException();
            ApiClient.getInstance().get(user.getIcon(), new AvatarDownloadHandler(this, user));
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            ToastHelper.showToast(context, context.getString(R.string.net_get_data_failed), callback);
        }
    }

    @Override
    public void onBusinessError(String s, BasicResponse<User> response) {
        ToastHelper.showToast(context, s, callback);
    }
}
