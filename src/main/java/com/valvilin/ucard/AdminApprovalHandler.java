package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

import com.valvilin.ucard.bean.Approval;

import java.lang.ref.WeakReference;

/**
 * Message handler of the administrator's approval list. Message 2 carries an approval whose status
 * was set in AdminApproveActivity.
 */
public final class AdminApprovalHandler extends Handler {

	private WeakReference<AdminApprovalActivity> activityRef;

	public AdminApprovalHandler(AdminApprovalActivity activity) {
		activityRef = new WeakReference<AdminApprovalActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		AdminApprovalActivity activity = activityRef.get();
		// Messages that arrive after the activity is gone are dropped.
		if (activity != null) {
			switch (msg.what) {
			case 2:
				activity.updateApproval((Approval) msg.obj);
				break;
			default:
				break;
			}
		}
	}
}
