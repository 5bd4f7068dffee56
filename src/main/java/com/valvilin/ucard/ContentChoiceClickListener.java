/*
 * Forwards a dialog choice to WorkPlanContentActivity.submitContent, passing true only when the
 * first item, index 0, was picked.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

class ContentChoiceClickListener implements DialogInterface.OnClickListener {
    final WorkPlanContentActivity activity;

    ContentChoiceClickListener(WorkPlanContentActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.submitContent(which == 0);
    }
}
