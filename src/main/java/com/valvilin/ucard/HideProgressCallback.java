/*
 * Hides the owning SearchResultsFragment's progress bar whether the action succeeds or fails; the
 * fragment hands it to UserInfoHandler for its import request.
 */
package com.valvilin.ucard;

import com.valvilin.ucard.net.ActionCallback;

class HideProgressCallback implements ActionCallback {
    final SearchResultsFragment fragment;

    HideProgressCallback(SearchResultsFragment fragment2) {
        super();

        fragment = fragment2;
    }

    @Override
    public void onSuccess() {
        fragment.setProgressVisible(false);
    }

    @Override
    public void onFailure() {
        fragment.setProgressVisible(false);
    }
}
