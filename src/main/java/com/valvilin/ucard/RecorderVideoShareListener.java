package com.valvilin.ucard;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and calls sendVideo with a null argument on the owning
 * RecorderVideoActivity.
 */
class RecorderVideoShareListener implements DialogInterface.OnClickListener {

	RecorderVideoShareListener(RecorderVideoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.sendVideo(null);
	}

	final RecorderVideoActivity activity;

}
