/*
 * Handles the reply to removing a contact, using the first result's code. Code 1 shows a success
 * toast and calls onSuccess. Code 0 reports that the contact does not exist, and code 2 that
 * removal failed, each as a toast followed by onFailure. Other codes produce no callback.
 */
package com.valvilin.ucard.net;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;

public class ContactRemoveHandler extends BaseResponseHandler<BasicResponseObject> {

    private ActionCallback callback;

    public ContactRemoveHandler(Context context, ActionCallback callback) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.callback = callback;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        try {
            BasicResponseObject data = response.getResult().get(0);
            // Unlike ContactAddHandler, this handler treats code 0 as an error, not a success.
            switch (data.getCode()) {
                case 0:
                    onBusinessError(context.getString(R.string.contact_not_exist), response);
                    break;
                case 1: {
                    Toast.makeText(context, R.string.contact_remove_succeeded, Toast.LENGTH_SHORT).show();
                    if (callback != null) callback.onSuccess();
                    break;
                }
                case 2:
                    onBusinessError(context.getString(R.string.contact_remove_failed), response);
                    break;
            }
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            // A null or empty result or a null element is reported as a data failure.
            onBusinessError(context.getString(R.string.net_get_data_failed), response);
        }
    }

    @Override
    public void onBusinessError(String s, BasicResponse<BasicResponseObject> response) {
        // Every error path ends here, so the callback gets onFailure after the toast is shown.
        ToastHelper.showToast(context, s, callback);
    }
}
