/*
 * Saves the memo from a dialog by passing the save button to the activity's own click handler, so
 * this takes the same path as tapping that button.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

import com.valvilin.app.R;

class SaveMemoClickListener implements DialogInterface.OnClickListener {
    final MemoContentActivity activity;

    SaveMemoClickListener(MemoContentActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onClick(activity.findViewById(R.id.btn_save_memo));
    }
}
