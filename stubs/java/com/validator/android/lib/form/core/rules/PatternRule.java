// Stand-in for the form validator library's PatternRule: the whole text must match a regular expression.
package com.validator.android.lib.form.core.rules;

import android.content.Context;

import com.validator.android.lib.form.core.Rule;

import java.util.regex.Pattern;

public class PatternRule extends Rule {

    private final Pattern pattern;

    public PatternRule(Context context, String regex, int messageResId) {
        super(context, messageResId);
        pattern = Pattern.compile(regex);
    }

    @Override
    public boolean isValid(String text) {
        return pattern.matcher(text).matches();
    }
}
