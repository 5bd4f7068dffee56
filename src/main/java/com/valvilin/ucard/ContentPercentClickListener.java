/*
 * Sets the work plan's shown progress from a dialog pick by adding the picked item index to the
 * plan's stored percent.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

class ContentPercentClickListener implements DialogInterface.OnClickListener {
    final WorkPlanContentActivity activity;

    ContentPercentClickListener(WorkPlanContentActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // With a stored percent of "40" and item 3 picked, percent becomes "43" and the view shows
        // "43%"; a non-numeric stored percent makes Integer.valueOf throw.
        activity.percent = String.valueOf(Integer.valueOf((activity.workPlan).getPercent()).intValue() + which);
        activity.percentView.setText(new StringBuilder(String.valueOf(activity.percent)).append("%").toString());
    }
}
