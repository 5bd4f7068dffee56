// Stand-in for the form validator library's rule base: one check of a field's text, with the message shown when it fails.
package com.validator.android.lib.form.core;

import android.content.Context;

public abstract class Rule {

    private final String message;

    protected Rule(Context context, int messageResId) {
        this(context.getString(messageResId));
    }

    protected Rule(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** True when the text passes. */
    public abstract boolean isValid(String text);
}
