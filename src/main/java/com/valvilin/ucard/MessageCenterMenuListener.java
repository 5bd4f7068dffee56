/*
 * Handles the popup menu on one message-center entry. The open item launches the web viewer, while
 * the other three items each post a review status for this listener's message to the same
 * endpoint, differing only in the loadingFlag constant sent, and then remove that message from the
 * shared list and redraw at once. Removal happens before the server replies, and
 * MessageCenterActionCallback does not restore the entry if the reply reports failure.
 */
package com.valvilin.ucard;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.Message;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;

class MessageCenterMenuListener implements PopupMenu.OnMenuItemClickListener {

    final MessageCenterActivity activity;
    private final Message message;

    MessageCenterMenuListener(MessageCenterActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_open:
                // This reads the activity's selectedMessage rather than the constructor's message,
                // so it opens whichever message the activity currently has selected.
                AppUtils.openWebViewer(activity, activity.selectedMessage.getUserName(), activity.selectedMessage.getUrl());
                break;

            case R.id.menu_black_list:
                ApiClient.getInstance().post(
                        ApiEndpoints.setCollegecardReviewUrl,
                        RequestParamsFactory.buildSidStatusParams(
                                activity,
                                message.getSid(),
                                String.valueOf(MessageCenterActivity.loadingFlagC)),
                        new MessageCenterActionCallback(activity, activity));
                activity.messages.remove(message);
                activity.messageAdapter.notifyDataSetChanged();
                break;
            case R.id.menu_agree:
                ApiClient.getInstance().post(ApiEndpoints.setCollegecardReviewUrl,
                        RequestParamsFactory.buildSidStatusParams(
                                activity,
                                message.getSid(),
                                String.valueOf(MessageCenterActivity.loadingFlagB)),
                        new MessageCenterActionCallback(activity, activity));
                activity.messages.remove(message);
                activity.messageAdapter.notifyDataSetChanged();
                break;
            case R.id.menu_refuse:
                ApiClient.getInstance().post(ApiEndpoints.setCollegecardReviewUrl,
                        RequestParamsFactory.buildSidStatusParams(
                                activity,
                                message.getSid(),
                                String.valueOf(MessageCenterActivity.loadingFlagA)),
                        new MessageCenterActionCallback(activity, activity));
                activity.messages.remove(message);
                activity.messageAdapter.notifyDataSetChanged();
                break;
        }
        // Every click is reported as handled, including item ids that match no case.
        return true;
    }
}
