/*
 * Completion handler for a batch action started from CompanyFavoritContentsActivity. Both outcomes
 * hide the activity's progress indicator. On success only, it also sends message 1 to each
 * non-null handler in CompanyFavoriteActivity.handlers, and it sends nothing when that array is
 * null.
 */
package com.valvilin.ucard;

import android.os.Handler;

import com.valvilin.ucard.net.ActionCallback;

class ContentsBatchListener implements ActionCallback {

    final CompanyFavoritContentsActivity activity;

    ContentsBatchListener(CompanyFavoritContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.setProgressVisible(false);
        if (CompanyFavoriteActivity.handlers != null) {
            for (int i = 0; i < CompanyFavoriteActivity.handlers.length; i++) {
                Handler h = CompanyFavoriteActivity.handlers[i];
                if (h != null) {
                    h.obtainMessage(1).sendToTarget();
                }
            }
        }
    }

    @Override
    public void onFailure() {
        activity.setProgressVisible(false);
    }
}
