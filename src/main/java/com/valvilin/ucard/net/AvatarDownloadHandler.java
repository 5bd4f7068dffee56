/*
 * Downloads a user's avatar for UserInfoHandler and then saves the user to the phonebook. The
 * image bytes are saved on success, and no image on failure.
 */
package com.valvilin.ucard.net;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valvilin.ucard.bean.User;
import com.valvilin.util.AppUtils;

import org.apache.http.Header;

class AvatarDownloadHandler extends AsyncHttpResponseHandler {

    final UserInfoHandler parent;

    private final User user;

    AvatarDownloadHandler(UserInfoHandler parent, User user) {
        this.parent = parent;
        this.user = user;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        AppUtils.saveContactToPhonebook(parent.context, user, responseBody);
        if (parent.callback != null) parent.callback.onSuccess();
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // A failed download still saves the contact without an image and reports onSuccess to the
        // parent's callback.
        AppUtils.saveContactToPhonebook(parent.context, user, null);
        if (parent.callback != null) parent.callback.onSuccess();
    }

}
