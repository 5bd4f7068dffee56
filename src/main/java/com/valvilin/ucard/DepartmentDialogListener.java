/*
 * Turns a choice in DepartmentActivity's dialog into pendingValue, then opens
 * ApprovalPersonActivity. The extras carry the company id, the selected department id, that value
 * and an apply flag set to true.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;
import android.content.Intent;

import com.valvilin.util.LogUtil;

class DepartmentDialogListener implements DialogInterface.OnClickListener {
	final DepartmentActivity activity;

	DepartmentDialogListener(DepartmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Item 0 maps to "1" and item 1 maps to "0". Any other index leaves pendingValue at its
		// earlier value before the intent is built.
		switch (which) {
		case 0:
			activity.pendingValue = "1";
			break;
		case 1:
			activity.pendingValue = "0";
			break;
		}

		LogUtil.debug("applyCompanyId","applyCompanyId=" + activity.joinCompanyId);
		LogUtil.debug("applyDeparentId","applyDeparentId=" + activity.selectedDepartmentId);
		LogUtil.debug("appLevel","appLevel=" + activity.pendingValue);
		Intent intent = new Intent(activity, ApprovalPersonActivity.class);
		intent.putExtra(JoinCompanyActivity.applyCompanyIdKey, activity.joinCompanyId);
		intent.putExtra(DepartmentActivity.applyDepartmentIdKey,activity.selectedDepartmentId);
		intent.putExtra(DepartmentActivity.applyLevelKey, activity.pendingValue);
		intent.putExtra(DepartmentActivity.flagApplyKey, true);
		activity.startActivity(intent);

	}

}
