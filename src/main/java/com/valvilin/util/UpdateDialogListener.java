/*
 * Click handler for the update dialog built by VersionCheckHandler. The positive button downloads
 * the "url" value from the owner's parsed JSON as Ucard.apk, and DownloadWatcherTask then opens
 * the installer. The negative button records the cancel time, and the neutral button does nothing.
 * It reads owner.json only at click time, so the JSON must already be set by onResponse.
 */
package com.valvilin.util;

import android.content.DialogInterface;

class UpdateDialogListener implements DialogInterface.OnClickListener {

	UpdateDialogListener(VersionCheckHandler handler) { this.owner = handler; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				AppUtils.downloadFile(owner.context, owner.json.getString("url"), "Ucard.apk", true);
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				AppUtils.saveLastUpdateCancelTime(owner.context, System.currentTimeMillis());
				break;

			case DialogInterface.BUTTON_NEUTRAL:
				break;
		}
	}

	final VersionCheckHandler owner;
}
