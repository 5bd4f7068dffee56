/*
 * Chrome client for the campus web view that only holds its owning fragment and overrides no
 * callback.
 */
package com.valvilin.ucard;

import android.webkit.WebChromeClient;

class CampusChromeClient extends WebChromeClient {
    final CampusFragment fragment;

    CampusChromeClient(CampusFragment fragment) {
        this.fragment = fragment;
    }
}
