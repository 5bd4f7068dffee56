/*
 * Dismisses the dialog and restarts the camera preview on the activity's surface, opening the
 * camera first when there is none.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

import com.easemob.util.EMLog;

import java.io.IOException;

class RecorderVideoPreviewListener implements DialogInterface.OnClickListener {

	RecorderVideoPreviewListener(RecorderVideoActivity activity2) {
		this.activity = activity2;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.camera == null)
			activity.openCamera();
		try {
			com.valvilin.util.LogUtil.log("mCamera", activity.camera.toString());
			com.valvilin.util.LogUtil.log("mSurfaceHolder",
					activity.surfaceHolder.toString());
			// The preview display must be set before startPreview, and capture parameters are set
			// only once preview runs; an IOException here is logged and skips both later steps.
			activity.camera.setPreviewDisplay(activity.surfaceHolder);
			activity.camera.startPreview();
			activity.configureCaptureParams();
		} catch (IOException e) {
			EMLog.e("video", "start preview fail " + e.getMessage());
		}
	}

	final RecorderVideoActivity activity;

}
