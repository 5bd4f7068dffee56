/*
 * Counts down the wait before a captcha can be requested again. On each tick it writes the
 * remaining seconds on a button and keeps the button unclickable; when done it restores a re-get
 * label and makes it clickable. The static LoginActivity.captchaMode picks the button:
 * "FLAG_FORGET" uses btn_CAPTCHA, any other mode uses btn_tel_captcha.
 */
package com.valvilin.ucard;

import android.os.CountDownTimer;
import android.widget.Button;

import com.valvilin.app.R;

class CaptchaCountdownTimer extends CountDownTimer {
    final LoginActivity activity;

    public CaptchaCountdownTimer(LoginActivity activity,
            long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // captchaMode is read at each callback rather than at construction, so the target button
        // follows its current value.
        if (LoginActivity.captchaMode.equals("FLAG_FORGET")) {
            ((Button) activity.findViewById(R.id.btn_CAPTCHA))
                    .setText(activity.getResources().getString(
                            R.string.reget_captcha));
            activity.findViewById(R.id.btn_CAPTCHA).setClickable(true);
        } else {
            ((Button) activity.findViewById(R.id.btn_tel_captcha))
                    .setText(activity.getResources().getString(
                            R.string.reget_captcha));
            activity.findViewById(R.id.btn_tel_captcha).setClickable(true);
        }
    }

    @Override
    public void onTick(long l) {
        // Integer division truncates: with l = 59800 ms the button shows 59 followed by the
        // seconds suffix.
        if (LoginActivity.captchaMode.equals("FLAG_FORGET")) {
            ((Button) activity.findViewById(R.id.btn_CAPTCHA)).setText(l
                    / 1000
                    + activity.getResources().getString(R.string.seconds));
            activity.findViewById(R.id.btn_CAPTCHA).setClickable(false);
        } else {
            ((Button) activity.findViewById(R.id.btn_tel_captcha)).setText(l
                    / 1000
                    + activity.getResources().getString(R.string.seconds));
            activity.findViewById(R.id.btn_tel_captcha).setClickable(false);
        }
    }
}
