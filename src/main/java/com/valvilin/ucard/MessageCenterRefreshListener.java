/*
 * Action callback that only hides the message center's progress indicator, on success and on
 * failure alike, without touching any list or adapter.
 */
package com.valvilin.ucard;

import com.valvilin.ucard.net.ActionCallback;

class MessageCenterRefreshListener implements ActionCallback {

    final MessageCenterActivity activity;

    MessageCenterRefreshListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.showProgress(false);
    }

    @Override
    public void onFailure() {
        activity.showProgress(false);
    }
}
