package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the frame at index message.what from the activity's frames array; what must be a valid
 * index into frames, or the lookup throws.
 */
class RecordingDialogHandler extends Handler {

	RecordingDialogHandler(RecordingDialogActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		activity.imageView.setImageDrawable(activity.frames[message.what]);
	}

	final RecordingDialogActivity activity;

}
