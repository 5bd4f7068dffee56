/*
 * Ends a SearchResultsFragment action. Success or failure hides the fragment's progress bar, and
 * success also posts message 1 to MyFavoriteFragment.handler when that handler exists.
 */
package com.valvilin.ucard;

import com.valvilin.ucard.net.ActionCallback;

class HideNotifyCallback implements ActionCallback {
    final SearchResultsFragment fragment;

    HideNotifyCallback(SearchResultsFragment fragment2) {
        super();

        fragment = fragment2;
    }

    @Override
    public void onSuccess() {
        fragment.setProgressVisible(false);
        if (MyFavoriteFragment.handler != null)
            MyFavoriteFragment.handler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void onFailure() {
        fragment.setProgressVisible(false);
    }
}
