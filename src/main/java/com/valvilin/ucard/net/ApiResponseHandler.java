/*
 * Base HTTP handler that logs each response and reduces it to two outcomes. On success it passes
 * the body as text to onSuccess. On failure it calls onError with the status code, a string
 * resource id and any body. An HTTP success with a missing or empty body becomes an error with the
 * unknown-error message.
 */
package com.valvilin.ucard.net;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valvilin.app.R;
import com.valvilin.util.LogUtil;

import org.apache.http.Header;

public abstract class ApiResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public abstract void onSuccess(int statusCode, String responseString);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        LogUtil.debug("request-url", getRequestURI().getPath());
        LogUtil.debug("response-status", String.valueOf(statusCode));

        String responseString;
        try {

            // Throwing here sends an empty body into the catch below, so it is reported through
            // onError instead of as an empty string.
            if (responseBody == null || responseBody.length == 0) {
                throw new NullPointerException();
            }

            // Decoded with the platform default charset.
            responseString = new String(responseBody);
            LogUtil.debug("response", responseString);

        } catch (Exception e) {
            onError(statusCode, R.string.net_status_unknow_error, null);
            return;
        }
        onSuccess(statusCode, responseString);
    }

    public abstract void onError(int statusCode, int errorType, String body);

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
        LogUtil.debug("request-url", getRequestURI().getPath());
        LogUtil.error("response-status", String.valueOf(statusCode));
        e.printStackTrace();
        String responseString = null;
        if (body != null) {
            responseString = new String(body);
            LogUtil.error("response", responseString);
        }

        // Every transport or HTTP failure maps to the unavailable message, and the raw body is
        // passed along when present.
        onError(statusCode, R.string.net_status_unavailable, responseString);
    }
}
