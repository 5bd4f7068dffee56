/*
 * Submits a reply from the detail screen when a dialog choice is made, passing true for the first
 * choice (index 0) and false for any other.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

class ToggleChoiceListener implements DialogInterface.OnClickListener {
    final WorkPlanItemDetailActivity detailActivity;

    ToggleChoiceListener(WorkPlanItemDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detailActivity.submitReply(which == 0);
    }
}
