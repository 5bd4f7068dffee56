/*
 * Holds the icon and four text views of one row built by CompanyApprovalAdapter, along with that
 * adapter.
 */
package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DiscussViewHolder extends ViewHolder {
    DiscussViewHolder(CompanyApprovalAdapter adapter) {
        this.adapter = adapter;
    }

    final CompanyApprovalAdapter adapter;
    ImageView icon;
    TextView titleView;
    TextView timeView;
    TextView hostView;
    TextView statusView;
}
