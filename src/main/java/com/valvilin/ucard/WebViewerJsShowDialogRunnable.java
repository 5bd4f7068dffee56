/*
 * When run, shows the activity's delete dialog; deleteDialog has to be set before this runs.
 */
package com.valvilin.ucard;

class WebViewerJsShowDialogRunnable implements Runnable {

	final WebViewerActivity.JsInterface jsInterface;

	WebViewerJsShowDialogRunnable(WebViewerActivity.JsInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public void run() {
		jsInterface.activity.deleteDialog.show();
	}
}
