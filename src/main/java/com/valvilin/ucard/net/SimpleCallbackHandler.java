/*
 * Maps any successful reply to onSuccess and any failure to onFailure, showing nothing. The
 * payload is parsed as a plain Object and ignored.
 */
package com.valvilin.ucard.net;

import android.content.Context;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;

public class SimpleCallbackHandler extends BaseResponseHandler<Object> {

    private ActionCallback callback;

    public SimpleCallbackHandler(Context context, ActionCallback callback) {
        super(context, TypeReferenceFactory.OBJECT);
        this.callback = callback;
    }

    @Override
    public void onResponse(BasicResponse<Object> response) {
        if (callback != null) callback.onSuccess();
    }

    @Override
    public void onBusinessError(String s, BasicResponse<Object> response) {
        // The message is discarded, so no toast appears.
        if (callback != null) callback.onFailure();
    }

}
