// Stand-in for the form validator library's e-mail rule: the text must be an e-mail address.
package com.validator.android.lib.form.core.rules;

import android.content.Context;
import android.util.Patterns;

import com.validator.android.lib.form.core.Rule;

public class EmailRule extends Rule {

    public EmailRule(Context context, int messageResId) {
        super(context, messageResId);
    }

    @Override
    public boolean isValid(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
