// Stand-in for the form validator library's FormValidator: the fields of one form.
package com.validator.android.lib.form.core;

import java.util.ArrayList;
import java.util.List;

public class FormValidator {

    private final List<FieldValidator> fields = new ArrayList<FieldValidator>();

    public void addField(FieldValidator field) {
        fields.add(field);
    }

    /** True when every field passes. Every field is checked, so each failing one shows its error. */
    public boolean validate() {
        boolean valid = true;
        for (FieldValidator field : fields) {
            if (!field.validate(true)) {
                valid = false;
            }
        }
        return valid;
    }
}
