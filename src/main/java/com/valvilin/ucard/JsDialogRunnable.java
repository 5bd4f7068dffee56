/*
 * Carries a request from WebViewerActivity.JsInterface to run later. Value "0" starts photo
 * capture and any other value shows the menu dialog. Nothing happens while menuDialog is still
 * null.
 */
package com.valvilin.ucard;

class JsDialogRunnable implements Runnable {

	final WebViewerActivity.JsInterface jsInterface;
	private final String value;

	JsDialogRunnable(WebViewerActivity.JsInterface jsInterface, String num) {
		this.jsInterface = jsInterface;
		value = num;
	}

	@Override
	public void run() {
		if (jsInterface.activity.menuDialog != null) {
			if ("0".equals(value)) {
				jsInterface.activity.takePhoto();
			} else {
				jsInterface.activity.menuDialog.show();
			}
		}

	}
}
