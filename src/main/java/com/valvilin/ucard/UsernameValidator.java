/*
 * Form rule for ChangeUsernameActivity that accepts a value only when it exactly matches the text
 * now in the activity's username field. The message id is handed to the base rule.
 */
package com.valvilin.ucard;

import android.content.Context;

/**
 * Check that it is the same as the new username.
 */

class UsernameValidator extends com.validator.android.lib.form.core.Rule {

    final ChangeUsernameActivity activity;

    UsernameValidator(ChangeUsernameActivity activity, Context context, int message) {
        super(context, message);
        this.activity = activity;
    }

    @Override
    public boolean isValid(String s) {
        if (s.equals(activity.usernameInput.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }
}
