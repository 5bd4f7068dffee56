package com.valvilin.ucard;

import android.content.DialogInterface;

/**
 * Negative button of the save prompt: leaves the screen without saving the edited text.
 */
class DiscardEditorListener implements DialogInterface.OnClickListener {

    final MemoContentActivity activity;

    DiscardEditorListener(MemoContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The default back handling, so the save prompt is not asked again.
        MemoContentActivity.callSuperOnBackPressed(activity);
    }
}
