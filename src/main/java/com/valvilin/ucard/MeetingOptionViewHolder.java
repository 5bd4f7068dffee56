/*
 * Holds the name text view of one recycled meeting option row so it is looked up only once.
 */
package com.valvilin.ucard;

import android.widget.TextView;

class MeetingOptionViewHolder {
    TextView nameView;
    final MemberListAdapter adapter;

    MeetingOptionViewHolder(MemberListAdapter adapter) {
        this.adapter = adapter;
    }
}
