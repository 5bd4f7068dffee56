/*
 * Keeps the message screen's title and page indicator in step with the pager: each selected page's
 * type name becomes the title and its position moves the indicator cursor.
 */
package com.valvilin.ucard;

import android.support.v4.view.ViewPager;

import com.valvilin.ucard.bean.MessageType;

class MessageTypePageListener extends ViewPager.SimpleOnPageChangeListener {

    final MessageActivity activity;

    MessageTypePageListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.titleView.setText(activity.messageTypes.get(position).getName());
        activity.pageIndicator.setCursor(position);
    }
}
