/*
 * Reloads the meeting members when the error dialog of the member list callback is confirmed.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

class SUsrRetryClickListenerAlt implements DialogInterface.OnClickListener {
    final SUsrListCallbackAlt callback;

    SUsrRetryClickListenerAlt(SUsrListCallbackAlt callback) {
        this.callback = callback;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.fetchMembers();
    }
}
