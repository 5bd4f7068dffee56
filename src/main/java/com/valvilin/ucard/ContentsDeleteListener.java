/*
 * Completion handler for deleting the selected contact in CompanyFavoritContentsActivity. On
 * success it hides the progress indicator, removes selectedContact from the list and refreshes the
 * adapter. It then sends message 1 to MyFavoriteFragment.handler and to each non-null handler in
 * CompanyFavoriteActivity.handlers; on failure it only hides the indicator.
 */
package com.valvilin.ucard;

import android.os.Handler;

import com.valvilin.ucard.net.ActionCallback;

class ContentsDeleteListener implements ActionCallback {

    final CompanyFavoritContentsActivity activity;

    ContentsDeleteListener(CompanyFavoritContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.setProgressVisible(false);
        activity.contacts.remove(activity.selectedContact);
        activity.adapter.notifyDataSetChanged();
        if (MyFavoriteFragment.handler != null) {
            MyFavoriteFragment.handler.obtainMessage(1).sendToTarget();
        }
        if (CompanyFavoriteActivity.handlers != null) {
            for (Handler handler : CompanyFavoriteActivity.handlers) {
                if (handler != null) {
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }
        // When the last contact has been removed, the activity is left through its back handling,
        // so an empty contents screen is not kept open.
        if (activity.contacts.size() == 0) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onFailure() {
        activity.setProgressVisible(false);
    }
}
