/*
 * Settings screen with one checkbox that turns message shielding on or off for a single discussion
 * group or work plan. onCreate reads the title, current status, target id and type from the
 * launching intent, and initViews sets the checkbox to match. A change of the box then posts the
 * new status to the discussion or plan endpoint, chosen by settingType, through a shared
 * DiscussSettingCallback.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.UserPrefs;

/** @brief 消息屏蔽设置页面 */
@Deprecated
public class DiscussAndPlanSettingActivity extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	CheckBox shieldCheckBox;

	private DiscussSettingCallback callback;

	// 用戶信息
	private String userWid;

	private String title;

	// 是否可屏蔽 1为不屏蔽，0为屏蔽
	int status;
	private String targetId;

	// 0：屏蔽讨论
	// 1：屏蔽计划
	private int settingType;

	/**
	 * Allows a post only while true. It is cleared after the first post, so later toggles send
	 * nothing until it is set to true again.
	 */
	boolean pending = true;

	private void initViews() {

		((TextView) findViewById(R.id.tv_title)).setText(title);

		shieldCheckBox = (CheckBox) findViewById(R.id.cb_shield);
		callback = new DiscussSettingCallback(this, this,
				TypeReferenceFactory.BASE_BEAN);
		// The box is checked (shielded) for any status other than 1, and it is set before the
		// listener is attached so this initial state does not fire a request.
		shieldCheckBox.setChecked((status == 1) ? false : true);
		shieldCheckBox.setOnCheckedChangeListener(this);

		((TextView) findViewById(R.id.tv_introduction))
				.setText((settingType == 0) ? R.string.shield_discuss
						: R.string.shield_wrok_plan);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// A checked box is sent as "0" (shield) and an unchecked one as "1", matching the STATUS
		// values read in onCreate.
		if (pending) {
			switch (settingType) {
			case 0:
				// discuss
				ApiClient.getInstance().post(
						ApiEndpoints.setOATalkingMesUrl,
						RequestParamsFactory.buildTidStatusParams(this, userWid, targetId,
								isChecked ? "0" : "1"), callback);
				break;
			case 1:
				// plan
				ApiClient.getInstance().post(
						ApiEndpoints.setOAProjectMesUrl,
						RequestParamsFactory.buildWidPidStatusParams(this, userWid, targetId,
								isChecked ? "0" : "1"), callback);
				break;
			}
			pending = false;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discuss_setting);
		userWid = UserPrefs.getWid(this);
		Intent i = getIntent();
		title = i.getStringExtra("TITLE");
		// 获取讨论组/工作计划的屏蔽状态
		status = i.getIntExtra("STATUS", 1);
		targetId = i.getStringExtra("ID");
		// Defaults to 0, so a missing WHICH extra treats the target as a discussion.
		settingType = i.getIntExtra("WHICH", 0);
		initViews();
	}
}
