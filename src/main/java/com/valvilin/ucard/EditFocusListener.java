/*
 * Clears the error on an EditText when it loses focus. MyCardFragment attaches it to its phone and
 * email fields, so the view passed in must be an EditText.
 */
package com.valvilin.ucard;

import android.view.View;
import android.widget.EditText;

class EditFocusListener implements View.OnFocusChangeListener {

	final MyCardFragment fragment;

	EditFocusListener(MyCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus)
			((EditText) v).setError(null);
	}

}
