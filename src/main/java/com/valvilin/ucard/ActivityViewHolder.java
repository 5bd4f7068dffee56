/*
 * Pairs a login activity reference with title, body and footer view slots, which stay null until
 * code outside this class assigns them.
 */
package com.valvilin.ucard;

import android.view.View;

/**
 * 将需要经常使用（频率较高）的view放在此实例中，方便访问
 * 
 */
class ActivityViewHolder {
    final LoginActivity activity;

    ActivityViewHolder(LoginActivity activity) {
        this.activity = activity;
    }

    protected View bodyView;
    protected View titleView;
    protected View footerView;
}
