/*
 * Dialog click listener that shows the setting screen's progress dialog and applies the language
 * at the clicked item index. If ContentActivity's handler exists, it sends that handler message 1.
 * It then starts DelayedRestartTask on a new thread, so the wait before the restart does not block
 * the UI thread.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

import com.valvilin.util.AppUtils;

/**
 * Applies the chosen dialog item and restarts the content screen.
 */
class LogoutDialogListener implements DialogInterface.OnClickListener{
	/**
	 * Current activity.
	 */
	final SettingActivity activity;

	
	LogoutDialogListener(SettingActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.progressDialog.show();
		AppUtils.applyLanguage(activity, which);
		if(ContentActivity.mainHandler != null)
			ContentActivity.mainHandler.sendEmptyMessage(1);
		new Thread(new DelayedRestartTask(this)).start();
	}
}
