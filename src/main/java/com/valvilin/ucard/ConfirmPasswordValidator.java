/*
 * Form rule for ChangePasswordActivity that accepts a value only when it exactly equals,
 * case-sensitively, the text now in the activity's new-password field. The message id is passed
 * straight to the base rule.
 */
package com.valvilin.ucard;

import android.content.Context;

/**
 * Check that it is the same as the new password.
 */

class ConfirmPasswordValidator extends com.validator.android.lib.form.core.Rule {

    final ChangePasswordActivity activity;

    ConfirmPasswordValidator(ChangePasswordActivity activity, Context context, int message) {
        super(context, message);
        this.activity = activity;
    }

    @Override
    public boolean isValid(String s) {
        if (s.equals(activity.newPasswordInput.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }
}
