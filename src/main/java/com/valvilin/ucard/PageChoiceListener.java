/*
 * Turns a choice in a page list dialog into a page number for the detail screen and reloads it.
 * Choice index 0 gives page 1, and index 2 gives page 3.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

class PageChoiceListener implements DialogInterface.OnClickListener {
    final WorkPlanItemDetailActivity detailActivity;

    PageChoiceListener(WorkPlanItemDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detailActivity.currentPage = which + 1;
        detailActivity.onRefresh();
    }
}
