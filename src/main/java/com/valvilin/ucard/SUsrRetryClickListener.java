/*
 * Retries loading the meeting members when the error dialog shown by the member list callback is
 * confirmed.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

class SUsrRetryClickListener implements DialogInterface.OnClickListener {
    final SUsrListCallback callback;

    SUsrRetryClickListener(SUsrListCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.fetchMembers();
    }
}
