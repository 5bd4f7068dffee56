/*
 * Reloads the campus web view with the URL that failed, which the web view client stored in
 * fragment.pendingValue before showing this dialog.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

class ReloadDialogListener implements DialogInterface.OnClickListener {
    final CampusWebViewClient parent;

    ReloadDialogListener(CampusWebViewClient parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.fragment.webView.loadUrl(parent.fragment.pendingValue);
    }
}
