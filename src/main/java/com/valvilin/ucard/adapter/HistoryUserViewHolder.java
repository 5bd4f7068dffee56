/*
 * Holds a history card row's avatar, name, company and delete views, along with the owning
 * adapter.
 */
package com.valvilin.ucard.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HistoryUserViewHolder extends ViewHolder {
    HistoryUserViewHolder(HistoryUserAdapter adapter) {
        this.adapter = adapter;
    }

    final HistoryUserAdapter adapter;
    ImageView avatar;
    TextView nameView;
    TextView describeView;
    TextView deleteView;
}
