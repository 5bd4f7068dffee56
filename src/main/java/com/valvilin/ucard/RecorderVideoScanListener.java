package com.valvilin.ucard;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Adds the recorded file to the media store: once connected it scans videoPath, and when the scan
 * ends it disconnects, returns the uri as the "uri" extra with result -1 (RESULT_OK) and finishes.
 */
class RecorderVideoScanListener implements
		MediaScannerConnection.MediaScannerConnectionClient {

	RecorderVideoScanListener(RecorderVideoActivity activity) {
		this.activity = activity;
	}

	public void onMediaScannerConnected() {
		activity.mediaScannerConnection.scanFile(activity.videoPath, "video/*");
	}

	public void onScanCompleted(String path, Uri uri) {
		activity.mediaScannerConnection.disconnect();
		activity.setResult(-1, activity.getIntent().putExtra("uri", uri));
		activity.finish();
	}

	final RecorderVideoActivity activity;
}
