/*
 * Collects a title and a body for a new approval and posts them, with the user's uid and wid from
 * UserPrefs, to the add-approval endpoint. Both fields are trimmed and checked in order, title
 * first, so only the first empty one is reported. The progress dialog is shown before the post,
 * and nothing in this class dismisses it. The reply goes to AddApprovalCallback, which gets this
 * activity.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.UserPrefs;

/**
 * 新建审批：填写标题和内容后提交。AddApprovalCallback 处理结果并刷新审批列表。
 */
public class AddApprovalActivity extends Activity implements View.OnClickListener {

	ProgressDialog dialog;
	private EditText titleInput;
	private EditText contentInput;
	private AddApprovalCallback submitCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_approval);
		titleInput = (EditText) findViewById(R.id.et_title);
		contentInput = (EditText) findViewById(R.id.et_content);
		dialog = new ProgressDialog(this);
		dialog.setMessage(getResources().getString(R.string.processing));
		// Back cannot dismiss the dialog while a submission is in flight.
		dialog.setCancelable(false);
		// Built once and reused for every submission.
		submitCallback = new AddApprovalCallback(this, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_submit:
			// Trimming makes input of only spaces count as empty, e.g. "  " becomes "" and is
			// rejected.
			String title = titleInput.getText().toString().trim();
			String content = contentInput.getText().toString().trim();
			if (title.length() == 0) {
				Toast.makeText(this, R.string.title_empty, Toast.LENGTH_SHORT).show();
			} else if (content.length() == 0) {
				Toast.makeText(this, R.string.content_empty, Toast.LENGTH_SHORT).show();
			} else {
				dialog.show();
				ApiClient.getInstance().post(ApiEndpoints.addOAApprovalUrl,
						RequestParamsFactory.buildTitleBodyParams(this, UserPrefs.getUid(this),
								UserPrefs.getWid(this), title, content), submitCallback);
			}
			break;
		}
	}
}
