/*
 * Completion handler that only hides CompanyFavoritContentsActivity's progress indicator, and does
 * the same on success and on failure.
 */
package com.valvilin.ucard;

import com.valvilin.ucard.net.ActionCallback;

class ContentsRefreshListener implements ActionCallback {

    final CompanyFavoritContentsActivity activity;

    ContentsRefreshListener(CompanyFavoritContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.setProgressVisible(false);
    }

    @Override
    public void onFailure() {
        activity.setProgressVisible(false);
    }
}
