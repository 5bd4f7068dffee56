/*
 * Turns a page picked in a dialog into the activity's 1-based current page and reloads, so picking
 * item index 2 loads page 3.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

class ContentPageClickListener implements DialogInterface.OnClickListener {
    final WorkPlanContentActivity activity;

    ContentPageClickListener(WorkPlanContentActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.currentPage = (which + 1);
        activity.onRefresh();
    }
}
