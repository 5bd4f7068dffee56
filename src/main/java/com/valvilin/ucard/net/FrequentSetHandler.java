/*
 * Handles the reply to setting an entry as frequent. Codes 1 and 2 show the success toast and call
 * onSuccess, and code 3 reports failure. A reply with missing data reports a data failure. Any
 * other code, including 0, is ignored, so the callback receives neither outcome.
 */
package com.valvilin.ucard.net;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;

public class FrequentSetHandler extends BaseResponseHandler<BasicResponseObject> {

    private ActionCallback callback;

    public FrequentSetHandler(Context context, ActionCallback callback) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.callback = callback;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        try {
            BasicResponseObject data = response.getResult().get(0);
            switch (data.getCode()) {
                // Codes 1 and 2 are both treated as success by falling through.
                case 1:
                case 2:
                    Toast.makeText(context, R.string.set_often_succeeded, Toast.LENGTH_SHORT).show();
                    if (callback != null) callback.onSuccess();
                    break;
                case 3:
                    onBusinessError(context.getString(R.string.set_often_failed), response);
                    break;
            }
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            // A null or empty result or a null element is reported as a data failure.
            onBusinessError(context.getString(R.string.net_get_data_failed), response);
        }
    }

    @Override
    public void onBusinessError(String s, BasicResponse<BasicResponseObject> response) {
        // Each error is shown as a short toast before the callback's onFailure.
        ToastHelper.showToast(context, s, callback);
    }
}
