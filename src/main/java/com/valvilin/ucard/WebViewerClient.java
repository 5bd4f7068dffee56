/*
 * Follows page loading in WebViewerActivity. It shows the progress bar when a page starts and
 * hides it when the page finishes. A finished page also turns off the share button when sharing is
 * not enabled, and an addToFav page on the portal host makes it signal every
 * CompanyFavoriteActivity handler. A load error saves the failing URL in mediaNote and offers a
 * reload dialog backed by ReloadClickListener. Clicked links on the http portal host stay in the
 * WebView; other URLs go to external apps.
 */
package com.valvilin.ucard;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvilin.app.R;
import com.valvilin.util.LogUtil;

class WebViewerClient extends WebViewClient {

	final WebViewerActivity activity;

	WebViewerClient(WebViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// showShare is cleared only when sharing is not enabled, and refreshShareButton then
		// redraws the share control from the new flag.
		if (activity.showShare && !activity.shareEnabled) {
			activity.showShare = false;
			activity.refreshShareButton();
		}
		activity.progressBar.setVisibility(View.GONE);
		if (url.matches("^http://\\S+.portal.example/addToFav/\\S*$")) {
			// Handlers are static and shared; null slots are skipped, and each live one receives
			// empty message 1.
			Handler[] handlers = CompanyFavoriteActivity.handlers;
			if (handlers != null) {
				for (Handler handler : handlers) {
					if (handler != null) {
						handler.sendEmptyMessage(1);
					}
				}
			}
		}
	}

	@Override
	public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
		super.onPageStarted(paramWebView, paramString, paramBitmap);
		LogUtil.debug("url", paramString);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.mediaNote = failingUrl;
		new AlertDialog.Builder(activity)
				.setTitle(R.string.load_url_failed)
				.setMessage(R.string.if_url_reload)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok, new ReloadClickListener(this))
				.show();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// URLs outside the http portal host, such as https links or other domains, open through an
		// ACTION_VIEW intent. Returning true keeps the WebView from loading them as well.
		if (!url.matches("^http://[A-Za-z0-9.-]+\\.portal\\.example/\\S*$")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
				// When the external link is the page this viewer was opened with, the activity's
				// back action also runs.
				if (url.equals(activity.websiteUrl)) {
					activity.onBackPressed();
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If starting the intent throws, for example when no app handles the URL, false lets
			// the WebView load it itself.
			return false;
		} else if (url.startsWith("map:") || url.startsWith("geo:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (url.startsWith("mailto:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				activity.startActivity(intent);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (url.startsWith("tel:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Portal URLs reach this line, so the WebView loads them in place.
		return false;
	}
}
