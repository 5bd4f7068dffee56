/*
 * Retry handler for the member-list error dialog: it reaches the editor through the failed
 * callback and calls loadMembers to request the list again.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

class EditorMemberRetryListener implements DialogInterface.OnClickListener {
    final EditorMemberListCallback callback;
    EditorMemberRetryListener(EditorMemberListCallback callback) {
        this.callback = callback;
    }
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.loadMembers();
    }

}
