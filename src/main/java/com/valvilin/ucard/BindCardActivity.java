/*
 * Binds a card by posting its serial number and accompanying code, with the user's uid, to the
 * bind endpoint. Both fields must pass the form validator first; each gets one rule whose message
 * names the missing value. A new BindCardCallback, given this activity, is made for each
 * submission. The non-cancellable progress dialog is shown before the post and nothing here hides
 * it.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.validator.android.lib.form.core.FieldValidator;
import com.validator.android.lib.form.core.FormValidator;
import com.validator.android.lib.form.core.rules.ValidationRule;
import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.UserPrefs;

/**
 * 绑定名片页面: the card's serial number and the code that comes with it. On success
 * BindCardCallback goes on to card picking.
 */
public class BindCardActivity extends Activity implements View.OnClickListener {
	ProgressDialog progressDialog;
	private EditText serialInput;
	private EditText codeInput;

	private void initViews() {
		serialInput = (EditText) findViewById(R.id.et_serial);
		codeInput = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		// Not cancellable, so back cannot hide the dialog during a bind.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.binding_card));
	}

	private boolean validate() {
		// A fresh validator is built on every submit, bound to the two input fields.
		FormValidator validator = new FormValidator();

		FieldValidator serialValidator = new FieldValidator(serialInput);
		serialValidator.addRule(new ValidationRule(this, R.string.card_serial_empty));
		validator.addField(serialValidator);

		FieldValidator codeValidator = new FieldValidator(codeInput);
		codeValidator.addRule(new ValidationRule(this, R.string.card_code_empty));
		validator.addField(codeValidator);

		// Its result alone decides whether anything is sent; false leaves the dialog hidden.
		return validator.validate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_commit:
			if (validate()) {
				// Shown only after validation passes, just before the request.
				progressDialog.show();
				// The serial goes as serial and the code as mes.
				ApiClient.getInstance().post(ApiEndpoints.cardBindNeedCodeUrl,
						RequestParamsFactory.buildMessageParams(this,
								UserPrefs.getUid(this),
								serialInput.getText().toString().trim(),
								codeInput.getText().toString().trim()),
						new BindCardCallback(this, this));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_card);
		// initViews looks views up, so it must follow setContentView.
		initViews();
	}
}
