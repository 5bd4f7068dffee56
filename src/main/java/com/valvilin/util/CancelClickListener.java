/*
 * Negative-button handler for DateTimePickerDialog. It writes the dialog's starting text back into
 * the target TextView, or empties the view when the dialog's cleared flag is true.
 */
package com.valvilin.util;

import android.content.DialogInterface;
import android.widget.TextView;

class CancelClickListener implements DialogInterface.OnClickListener {
	private final TextView textView;
	final DateTimePickerDialog owner;

	CancelClickListener(DateTimePickerDialog owner, TextView textView) {
	    this.owner = owner;
		this.textView = textView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.textView.setText(owner.cleared ? "" : owner.initialText);
	}
}
