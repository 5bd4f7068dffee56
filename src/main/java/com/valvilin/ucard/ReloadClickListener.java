/*
 * Positive button of the load-error dialog: it reloads the URL that
 * WebViewerClient.onReceivedError stored in activity.mediaNote.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {

	final WebViewerClient webViewClient;

	ReloadClickListener(WebViewerClient webViewClient) {
		this.webViewClient = webViewClient;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		webViewClient.activity.webView.loadUrl(webViewClient.activity.mediaNote);
	}
}
