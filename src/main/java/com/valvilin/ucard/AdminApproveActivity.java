/*
 * Shows one approval received as a Parcelable extra and lets the administrator pass or reject it
 * while it is still being approved. Either button records the chosen status and posts it with the
 * approval id and the user's wid. ApproveCallback, built with this activity, handles the reply
 * while the non-cancellable progress dialog covers the request.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.Approval;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.UserPrefs;

/**
 * 审批一项申请：显示申请人和内容，待审批的可以通过或不通过。
 */
public class AdminApproveActivity extends Activity implements View.OnClickListener {

	Approval item;
	/**
	 * The status sent with the request; ApproveCallback puts it on item once the server agrees.
	 */
	int status;
	ProgressDialog progressDialog;
	private ApproveCallback approveCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_admin_approve);
		// The screen needs this extra: every view filled below reads from item.
		item = getIntent().getParcelableExtra("APPROVAL");

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.processing));
		progressDialog.setCancelable(false);
		approveCallback = new ApproveCallback(this, this);

		// The shared ImageLoader fills the user image asynchronously.
		ImageLoader.getInstance().displayImage(item.getUserImage(),
				(ImageView) findViewById(R.id.iv_usr_img));
		((TextView) findViewById(R.id.tv_username)).setText(item.getUsername());
		((TextView) findViewById(R.id.tv_time)).setText(item.getTime());
		((TextView) findViewById(R.id.tv_title)).setText(item.getTitle());
		((TextView) findViewById(R.id.tv_content)).setText(item.getContent());
		// Only an approval still being approved can be decided here.
		findViewById(R.id.ll_approve).setVisibility(
				item.getStatus() == Approval.STATUS_APPROVING ? View.VISIBLE : View.GONE);
	}

	private void approve(int newStatus) {
		// Set before the post so the value is in place when the reply arrives.
		status = newStatus;
		progressDialog.show();
		ApiClient.getInstance().post(ApiEndpoints.setOAApprovalUrl,
				RequestParamsFactory.buildStatusByIdParams(this, item.getId(),
						UserPrefs.getWid(this), status), approveCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.pass:
			// Both buttons go through approve and differ only in the status constant sent.
			approve(Approval.STATUS_PASS);
			break;
		case R.id.no_pass:
			approve(Approval.STATUS_UNAPPROVED);
			break;
		}
	}
}
