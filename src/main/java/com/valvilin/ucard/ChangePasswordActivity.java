/*
 * Collects the old and new password and checks them with the form validator on commit. If they
 * pass, it posts both as hashes, with the user id and stored user name, to the set-password
 * endpoint, and ChangePasswordCallback receives the reply along with this activity. A progress
 * dialog that cannot be cancelled is shown just before the request. initViews runs after
 * setContentView because it looks up the layout's views.
 */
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
import com.valvilin.util.HashUtils;
import com.valvilin.util.UserPrefs;

/**
 * 修改密码页面: the old password, the new one and the new one again.
 */
public class ChangePasswordActivity extends Activity implements View.OnClickListener {
	ProgressDialog progressDialog;
	EditText newPasswordInput;
	private EditText oldPasswordInput;
	private EditText confirmPasswordInput;

	private void initViews() {
		oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
		newPasswordInput = (EditText) findViewById(R.id.et_new_password);
		confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);

		// The dialog is built once and reused, and back cannot dismiss it while it is shown.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.changing_password));
	}

	/**
	 * All three fields must be filled, the new password must have at least six non-blank
	 * characters, and the confirmation must match it.
	 */
	private boolean validate() {
		FormValidator validator = new FormValidator();

		FieldValidator oldValidator = new FieldValidator(oldPasswordInput);
		oldValidator.addRule(new ValidationRule(this, R.string.old_password_empty));
		validator.addField(oldValidator);

		FieldValidator newValidator = new FieldValidator(newPasswordInput);
		newValidator.addRule(new ValidationRule(this, R.string.new_password_empty));
		// The new password must be six or more characters with no whitespace anywhere: "abc12"
		// fails (5), "abc 123" fails (space), and "abcdef" passes.
		newValidator.addRule(new PatternRule(this, "^\\S{6,}$", R.string.new_password_too_short));
		validator.addField(newValidator);

		FieldValidator confirmValidator = new FieldValidator(confirmPasswordInput);
		// The confirmation check is a separate rule object that receives this activity, not a
		// plain comparison here.
		confirmValidator.addRule(new ConfirmPasswordValidator(this, this, R.string.confirm_password_mismatch));
		validator.addField(confirmValidator);

		return validator.validate();
	}

	@Override
	public void onClick(View v) {
		// Only the back and commit buttons are wired to this listener in initViews.
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_commit:
			if (validate()) {
				// The dialog goes up only after validation succeeds, so a form that fails sends
				// nothing and shows no dialog.
				progressDialog.show();
				// Both passwords go as the same hash that login sends; the account name goes as
				// phone.
				ApiClient.getInstance().post(ApiEndpoints.setPasswordUrl,
						RequestParamsFactory.buildChangePasswordParams(this,
								UserPrefs.getUid(this),
								HashUtils.hash(oldPasswordInput.getText().toString()),
								HashUtils.hash(newPasswordInput.getText().toString()),
								UserPrefs.getUserName(this)),
						new ChangePasswordCallback(this, this));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		// Must follow setContentView: findViewById in initViews needs the inflated layout.
		initViews();
	}
}
