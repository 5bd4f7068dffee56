/*
 * Caches the text views and unread dot of one meeting row, so MeetingAdapter looks them up only
 * once per inflated row.
 */
package com.valvilin.ucard.adapter;

import android.view.View;
import android.widget.TextView;

class MeetingViewHolder extends ViewHolder {
    MeetingViewHolder(MeetingAdapter adapter) {
        this.adapter = adapter;
    }

    final MeetingAdapter adapter;
    TextView titleView;
    TextView endTimeView;
    TextView startTimeView;
    TextView roomView;
    TextView compereView;
    TextView statusView;
    View unreadDot;
}
