/*
 * A dialog click listener that switches the memo content activity back to view mode for any
 * button, ignoring the which argument.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

class MemoContentDialogListener implements DialogInterface.OnClickListener {

    final MemoContentActivity activity;

    MemoContentDialogListener(MemoContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.switchToViewMode();
    }
}
