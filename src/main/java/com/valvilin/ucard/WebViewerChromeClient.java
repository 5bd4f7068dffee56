/*
 * Holds its WebViewerActivity but overrides nothing, so every WebChromeClient default applies.
 */
package com.valvilin.ucard;

import android.webkit.WebChromeClient;

class WebViewerChromeClient extends WebChromeClient {

	final WebViewerActivity activity;

	WebViewerChromeClient(WebViewerActivity activity) {
		this.activity = activity;
	}
}
