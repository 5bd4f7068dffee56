/*
 * Completion handler for an action in CompanyFavoritContentsActivity. It hides the progress
 * indicator in both cases and, on success only, sends message 1 to MyFavoriteFragment.handler when
 * one is set.
 */
package com.valvilin.ucard;

import com.valvilin.ucard.net.ActionCallback;

class ContentsDoneListener implements ActionCallback {

    final CompanyFavoritContentsActivity activity;

    ContentsDoneListener(CompanyFavoritContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.setProgressVisible(false);
        if (MyFavoriteFragment.handler != null) {
            MyFavoriteFragment.handler.obtainMessage(1).sendToTarget();
        }
    }

    @Override
    public void onFailure() {
        activity.setProgressVisible(false);
    }
}
