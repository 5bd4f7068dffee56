/*
 * Receives a captcha from the server, stores the first result on the login activity and loads its
 * image into the captcha view. An absent or empty result is routed to onBusinessError with a
 * could-not-get-captcha message, which only shows a toast.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.Captcha;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class CaptchaCallback extends BaseResponseHandler<Captcha> {

    final LoginActivity activity;

    public CaptchaCallback(LoginActivity activity, Context context) {
        super(context, TypeReferenceFactory.CAPTCHA);
        this.activity = activity;
    }

    @Override
    public void onResponse(BasicResponse<Captcha> response) {
        try {
            activity.captcha = response.getResult().get(0);
            // A null first element throws here when getSnIcon is called, so it also reaches the
            // catch.
            activity.imageLoader.displayImage(activity.captcha.getSnIcon(),
                    activity.captchaImage);
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            onBusinessError(activity.getString(R.string.captcha_cant_get),
                    response);
        }
    }

    @Override
    public void onBusinessError(String message, BasicResponse<Captcha> response) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

}
