/*
 * Handles the reply to adding a contact by reading the first result's code. Codes 0 and 1 both
 * count as success: a toast, message 1 sent to each CompanyFavoriteActivity handler, and the
 * callback's onSuccess. Code 2 and every error path show a toast and call onFailure through
 * ToastHelper. Any other code does nothing.
 */
package com.valvilin.ucard.net;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.CompanyFavoriteActivity;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;

public class ContactAddHandler extends BaseResponseHandler<BasicResponseObject> {

    private ActionCallback callback;

    public ContactAddHandler(Context context, ActionCallback callback) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.callback = callback;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        try {
            BasicResponseObject data = response.getResult().get(0);
            switch (data.getCode()) {
                case 0:
                case 1: {
                    Toast.makeText(context, R.string.contact_add_succeeded, Toast.LENGTH_SHORT).show();
                    // handlers is a static array. Null slots are skipped, and each remaining
                    // handler receives a message whose what is 1.
                    if (CompanyFavoriteActivity.handlers != null) {
                        for (int i = 0; i < CompanyFavoriteActivity.handlers.length; i++) {
                            Handler handler = CompanyFavoriteActivity.handlers[i];
                            if (handler != null) {
                                handler.obtainMessage(1).sendToTarget();
                            }
                        }
                    }
                    if (callback != null) callback.onSuccess();
                    break;
                }
                // Unlike codes 0 and 1, code 2 means the server refused the add.
                case 2:
                    onBusinessError(context.getString(R.string.contact_add_failed), response);
                    break;
            }
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            // A null or empty result or a null element lands here and is reported as a data
            // failure.
            onBusinessError(context.getString(R.string.net_get_data_failed), response);
        }
    }

    @Override
    public void onBusinessError(String s, BasicResponse<BasicResponseObject> response) {
        // ToastHelper shows s and then calls the callback's onFailure. A null s makes it throw
        // NullPointerException.
        ToastHelper.showToast(context, s, callback);
    }
}
