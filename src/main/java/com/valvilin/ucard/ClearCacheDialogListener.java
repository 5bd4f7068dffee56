/*
 * Dialog click listener that clears the setting screen's cache directory and then redraws its
 * setting list. It does this whatever button index is clicked.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

/**
 * The listener of clear cache dialog.
 */
class ClearCacheDialogListener implements DialogInterface.OnClickListener{
	/**
	 * Current activity.
	 */
	final SettingActivity activity;
	
	ClearCacheDialogListener(SettingActivity activity) {
		
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.clearCache(activity.cacheDir);
		activity.settingAdapter.notifyDataSetChanged();
	}
}
