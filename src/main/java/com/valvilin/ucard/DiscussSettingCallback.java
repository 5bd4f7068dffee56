/*
 * Handles the server's answer to a shield change on the discussion settings screen. A failure code
 * or a business error toasts and inverts the checkbox again, while success toasts, returns the new
 * status and closes the screen. Every outcome ends with pending set to true.
 */
package com.valvilin.ucard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.net.BaseResponseHandler;

import java.lang.reflect.Type;

class DiscussSettingCallback extends BaseResponseHandler<BasicResponseObject> {

	final DiscussAndPlanSettingActivity activity;

	public DiscussSettingCallback(DiscussAndPlanSettingActivity activity, Context context, Type type) {
		super(context, type);
		this.activity = activity;
	}

	@Override
	public void onResponse(BasicResponse<BasicResponseObject> response) {
		// Only the first result entry is read; a null or empty result list throws here.
		int operationCode = response.getResult().get(0).getCode();
		// Codes other than 0 and 1 change nothing but pending.
		switch (operationCode) {
			case 0:// 操作失败
				Toast.makeText(context, R.string.set_shield_failed, Toast.LENGTH_SHORT).show();
				activity.shieldCheckBox.setChecked(!(activity.shieldCheckBox.isChecked()));
				break;
			case 1:// 操作成功
				Toast.makeText(context, R.string.set_shield_succeeded, Toast.LENGTH_SHORT).show();
				Intent data = new Intent();
				// STATUS carries the flipped status: 1 becomes 0, and any other value becomes 1.
				data.putExtra("STATUS", (activity.status == 1) ? 0 : 1);
				activity.setResult(Activity.RESULT_OK, data);
				activity.onBackPressed();
				break;
		}
		activity.pending = true;
	}

	@Override
	public void onBusinessError(String message, BasicResponse<BasicResponseObject> response) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		activity.shieldCheckBox.setChecked(!(activity.shieldCheckBox.isChecked()));
		activity.pending = true;
	}
}
