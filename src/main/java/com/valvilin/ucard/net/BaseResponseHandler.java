/*
 * Parses a response body as JSON into a BasicResponse of the given type and then routes it. A true
 * success flag goes to onResponse, and any other result goes to onBusinessError with a message.
 * Transport errors and parse failures are turned into resource strings and reach onBusinessError
 * with no response object.
 */
package com.valvilin.ucard.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;

import java.lang.reflect.Type;

public abstract class BaseResponseHandler<T> extends ApiResponseHandler {

    private final Type responseType;

    public final Context context;

    public BaseResponseHandler(Context context, Type responseType) {
        this.context = context;
        this.responseType = responseType;
    }

    @Override
    public void onError(int statusCode, int errorType, String responseBody) {
        // The status code and body are dropped here, and only the resource id becomes the message.
        String error = context.getResources().getString(errorType);
        onBusinessError(error, null);
    }

    public abstract void onResponse(BasicResponse<T> response);

    public abstract void onBusinessError(String s, BasicResponse<T> response);

    @Override
    public void onSuccess(int statusCode, String responseString) {
        BasicResponse<T> response;
        try {
            response = JSON.parseObject(responseString, responseType);
            if (response == null) throw new Exception();
        } catch (Exception e) {
            e.printStackTrace();
            onError(statusCode, R.string.net_get_data_failed, responseString);
            return;
        }
        if (response.getSuccess()) {
            onResponse(response);
        } else {
            String msg = response.getMsg();
            // A failure that has no server message falls back to the generic action-failed text.
            if (msg == null) {
                msg = context.getResources().getString(R.string.net_action_failed);
            }
            onBusinessError(msg, response);
        }
    }
}
