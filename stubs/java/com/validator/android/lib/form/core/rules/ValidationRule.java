// Stand-in for the form validator library's ValidationRule: the field must not be empty.
package com.validator.android.lib.form.core.rules;

import android.content.Context;

import com.validator.android.lib.form.core.Rule;

public class ValidationRule extends Rule {

    public ValidationRule(Context context) {
        super("不能为空");
    }

    public ValidationRule(Context context, int messageResId) {
        super(context, messageResId);
    }

    @Override
    public boolean isValid(String text) {
        return text.length() > 0;
    }
}
