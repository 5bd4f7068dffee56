/*
 * Drives the campus fragment's web view. It shows the fragment's progress bar when a page starts
 * loading and hides it when the page finishes. A finished page whose URL matches the campus
 * addToFav pattern sends message 1 to each non-null handler in CompanyFavoriteActivity.handlers. A
 * load error stores the failing URL in fragment.pendingValue and opens a reload dialog handled by
 * ReloadDialogListener. Links outside the campus host pattern are handed to an external
 * ACTION_VIEW activity instead of being loaded in the web view.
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

class CampusWebViewClient extends WebViewClient {
    final CampusFragment fragment;

    CampusWebViewClient(CampusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.progressBar.setVisibility(View.GONE);
        if (url.matches("^http://\\S+.campusapp(.hk)?.example/addToFav/\\S*$")) {
            // The handler array is a static field; a null array and null entries are both skipped.
            Handler[] hs = CompanyFavoriteActivity.handlers;
            if (hs != null) {
                for (Handler h : hs) {
                    if (h != null) {
                        h.sendEmptyMessage(1);
                    }
                }
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // The URL is stored before the dialog appears so that the reload listener can read it from
        // the fragment later.
        fragment.pendingValue = failingUrl;
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.load_url_failed)
                .setMessage(R.string.if_url_reload)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new ReloadDialogListener(this))
                .show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the web view from loading the URL. If no activity can take the
        // intent, the exception is logged, and the final false lets the web view load the URL
        // itself.
        if (!url.matches("^http://\\S+.campusapp(.hk)?.example/\\S*$")) {
            try {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url)));
                // When the outside URL is the fragment's own appUrl, the load already under way in
                // the web view is also stopped.
                if (url.equals(fragment.appUrl))
                    fragment.webView.stopLoading();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (url.startsWith("map:") || url.startsWith("geo:")) {
                try {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url)));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("mailto:")) {
                try {
                    fragment.startActivity(new Intent(Intent.ACTION_SENDTO, Uri
                            .parse(url)));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("tel:")) {
                try {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url)));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
