package com.valvilin.ucard;

class JsShowDialogRunnable2 implements Runnable {

	final WebViewerActivity.JsInterface jsInterface;

	JsShowDialogRunnable2(WebViewerActivity.JsInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public void run() {
		// deleteDialog must already exist when this runs.
		jsInterface.activity.deleteDialog.show();
	}
}
