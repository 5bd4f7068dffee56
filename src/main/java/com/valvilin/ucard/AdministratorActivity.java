/*
 * Entry screen for the administrator's tools: approvals, check-ins and card applications each open
 * their own screen. The pending counts of approvals and applications start at 0, so both badges
 * are hidden until AdministratorCountCallback, built with this activity, handles the count request
 * sent from onResume.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.UserPrefs;

/**
 * 管理员入口：审批、签到记录和名片申请，前后两项显示待处理的数量。
 */
public class AdministratorActivity extends Activity implements View.OnClickListener {

	/**
	 * Plain int fields default to 0, which the first showCount calls render as hidden badges.
	 */
	int approvalCount;
	int applyCount;
	TextView approvalCountView;
	TextView applyCountView;
	private AdministratorCountCallback countCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_administrator);
		approvalCountView = (TextView) findViewById(R.id.tv_approval_count);
		applyCountView = (TextView) findViewById(R.id.tv_apply_count);
		showCount(approvalCountView, approvalCount);
		showCount(applyCountView, applyCount);
		// Created here because onResume, which follows onCreate, posts with it.
		countCallback = new AdministratorCountCallback(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asked again each time the screen shows, since the sub screens change the counts.
		ApiClient.getInstance().post(ApiEndpoints.getOAAdminCountUrl,
				RequestParamsFactory.buildWidBidParams(this, UserPrefs.getWid(this),
						UserPrefs.getBid(this)), countCallback);
	}

	/**
	 * A count above 0 is shown as a badge; otherwise the badge is hidden but keeps its space.
	 */
	final void showCount(TextView view, int count) {
		// E.g. 3 shows "3"; 0 or a negative count hides the badge.
		if (count > 0) {
			view.setText(String.valueOf(count));
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.ll_approval:
			startActivity(new Intent(this, AdminApprovalActivity.class));
			break;
		case R.id.ll_check_in:
			startActivity(new Intent(this, AdminCheckInActivity.class));
			break;
		case R.id.ll_apply:
			// The applications row opens the company application list.
			startActivity(new Intent(this, AddCompanyApprovalActivity.class));
			break;
		}
	}
}
