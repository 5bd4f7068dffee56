// Stand-in for the form validator library's FieldValidator: the rules of one text field, checked in order.
package com.validator.android.lib.form.core;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FieldValidator {

    private final TextView field;

    private final List<Rule> rules = new ArrayList<Rule>();

    public FieldValidator(TextView field) {
        this.field = field;
    }

    public void addRule(Rule rule) {
        rules.add(rule);
    }

    public boolean validate() {
        return validate(true);
    }

    /**
     * True when the text passes every rule. The first rule that fails stops the check; with
     * showError its message is set as the field's error, and a pass clears the error.
     */
    public boolean validate(boolean showError) {
        String text = field.getText().toString();
        for (Rule rule : rules) {
            if (!rule.isValid(text)) {
                if (showError) {
                    field.setError(rule.getMessage());
                }
                return false;
            }
        }
        if (showError) {
            field.setError(null);
        }
        return true;
    }
}
