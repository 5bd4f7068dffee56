package com.valvilin.ucard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.validator.android.lib.form.core.FieldValidator;
import com.validator.android.lib.form.core.FormValidator;
import com.validator.android.lib.form.core.rules.PatternRule;
import com.validator.android.lib.form.core.rules.ValidationRule;
import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.UserPrefs;

/**
 * 修改用户名页面, opened after a login whose user name the server no longer accepts: the new
 * name and the new name again.
 */
public class ChangeUsernameActivity extends Activity implements View.OnClickListener {
	ProgressDialog progressDialog;
	EditText usernameInput;
	private EditText confirmUsernameInput;

	private void initViews() {
		usernameInput = (EditText) findViewById(R.id.et_username);
		confirmUsernameInput = (EditText) findViewById(R.id.et_confirm_username);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.changing_username));
	}

	/**
	 * The new name follows the registration rule (a letter, then 5 to 13 letters or digits) and
	 * the confirmation must match it.
	 */
	private boolean validate() {
		FormValidator validator = new FormValidator();

		FieldValidator usernameValidator = new FieldValidator(usernameInput);
		usernameValidator.addRule(new ValidationRule(this, R.string.new_username_empty));
		usernameValidator.addRule(new PatternRule(this, "^[a-zA-Z][0-9a-zA-Z]{5,13}$",
				R.string.new_username_format_error));
		validator.addField(usernameValidator);

		FieldValidator confirmValidator = new FieldValidator(confirmUsernameInput);
		confirmValidator.addRule(new UsernameValidator(this, this, R.string.confirm_username_mismatch));
		validator.addField(confirmValidator);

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
				progressDialog.show();
				// Sends the new name as user and the name logged in with as usero.
				ApiClient.getInstance().post(ApiEndpoints.setUsernameUrl,
						RequestParamsFactory.buildUserPairParams(this,
								UserPrefs.getUid(this),
								usernameInput.getText().toString(),
								UserPrefs.getUserName(this)),
						new ChangeUsernameCallback(this, this));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_username);
		initViews();
	}
}
