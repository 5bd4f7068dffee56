/*
 * Finishes the owning RecorderVideoActivity when its dialog button is clicked; which button it was
 * is ignored.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

class RecorderVideoFinishListener implements DialogInterface.OnClickListener {

	RecorderVideoFinishListener(RecorderVideoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	final RecorderVideoActivity activity;

}
