/*
 * Action callback for a praise toggle on the activity's selected message: both outcomes hide the
 * progress indicator, and success flips the praise status and adjusts the count.
 */
package com.valvilin.ucard;

import com.valvilin.ucard.net.ActionCallback;

class MessageCenterPraiseListener implements ActionCallback {

    final MessageCenterActivity activity;

    MessageCenterPraiseListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.showProgress(false);
        // change praiseStatus
        activity.selectedMessage.setPraiseStatus(
                activity.selectedMessage.getPraiseStatus() == 0 ? 1 : 0);
        // change praise count
        activity.selectedMessage.setPraise(
                activity.selectedMessage.getPraiseStatus() == 1
                        ? activity.selectedMessage.getPraise() + 1
                        : activity.selectedMessage.getPraise() - 1);
        // By here status 0 with praise 4 has become status 1 with praise 5; any non-zero status
        // turns to 0 and the count drops by one.
        activity.messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        activity.showProgress(false);
    }
}
