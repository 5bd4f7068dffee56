package com.valvilin.ucard;

import android.content.Context;

/**
 * Check that the confirmation is the same as the registration password.
 */

class PasswordConfirmRule extends com.validator.android.lib.form.core.Rule {

    /**
     * Holder of regPasswordInput, which is read at the moment of each check.
     */
    final LoginActivity activity;

    PasswordConfirmRule(LoginActivity activity, Context context, int message) {
        super(context, message);
        this.activity = activity;
    }

    @Override
    public boolean isValid(String s) {
        // An exact, case-sensitive match against the registration password field's current text.
        if (s.equals(activity.regPasswordInput.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }
}
