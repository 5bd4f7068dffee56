/*
 * Handles the reply to looking up a user during a card exchange on ExchangeContactActivity. After
 * closing the fetch progress, it takes the uid of the first returned user and posts a second
 * request to getAlleUrl. The SendType given at construction chooses whether the activity's
 * sendWhatLoader or sendToLoader handles that request. This class only chains the two requests;
 * the chosen loader completes the flow.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.ucard.net.RequestParamsFactory;

/**
 * 交换名片
 * 
 */
class ExchangeContactCallback extends BaseResponseHandler<User> {

    /**
     * Activity that owns the fetch progress dialog and both follow-up loaders.
     */
    final ExchangeContactActivity activity;

    /**
     * Always parses the reply with the USER type reference; sendType only picks which follow-up
     * handler is used.
     */
    public ExchangeContactCallback(ExchangeContactActivity activity, Context context, SendType sendType) {
        super(context, TypeReferenceFactory.USER);
        this.activity = activity;
        this.sendType = sendType;
    }

    /**
     * Fixed per instance, so each send direction needs its own callback.
     */
    private SendType sendType;

    @Override
    public void onResponse(BasicResponse<User> response) {
        activity.fetchProgress.cancel();
        // A null or empty result, or a null first entry, is reported as an invalid card link.
        if (response.getResult() == null || response.getResult().isEmpty() || response.getResult().get(0) == null)
            Toast.makeText(activity, R.string.invalid_card_url, Toast.LENGTH_SHORT).show();
        else {
            // Both cases post identical parameters built from the first user's uid; only the
            // receiving handler differs.
            switch (sendType) {
                case SEND_WHAT:
                    ApiClient.getInstance().post(
                            ApiEndpoints.getAlleUrl,
                            RequestParamsFactory.buildUserOnlyParams(activity, response.getResult()
                                    .get(0).getUid()), activity.sendWhatLoader);
                    break;
                case SEND_TO:
                    ApiClient.getInstance().post(
                            ApiEndpoints.getAlleUrl,
                            RequestParamsFactory.buildUserOnlyParams(activity, response.getResult()
                                    .get(0).getUid()), activity.sendToLoader);
                    break;
            }
        }
    }

    @Override
    public void onBusinessError(String errMessage, BasicResponse<User> errResponse) {
        activity.fetchProgress.cancel();
        Toast.makeText(activity, errMessage, Toast.LENGTH_SHORT).show();
    }
}
