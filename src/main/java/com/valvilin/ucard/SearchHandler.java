/*
 * Forwards search requests to a SearchResultsFragment held through a weak reference, so a queued
 * message does not keep the fragment alive. Message 1 carries the keyword in obj; it is stored and
 * a refresh from page one starts.
 */
package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SearchHandler extends Handler {
    private WeakReference<SearchResultsFragment> fragment;

    public SearchHandler(SearchResultsFragment fragment) {
        this.fragment = new WeakReference<SearchResultsFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        SearchResultsFragment f = fragment.get();
        // Messages arriving after the fragment is collected are dropped without reaching the
        // superclass.
        if (f != null) {
            switch (msg.what) {
                case 1:
                    f.keyword = (String) msg.obj;
                    f.onRefresh();
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
