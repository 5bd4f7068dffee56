/*
 * OK-button handler for the alert that LoadMembersCallback shows on failure; it reloads members
 * through that callback's activity.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

/**
 * 读成员失败后，重新读取
 * 
 */
class RetryLoadListener implements DialogInterface.OnClickListener {

    RetryLoadListener(LoadMembersCallback loadMembersCallback) {
        owner = loadMembersCallback;
    }

    final LoadMembersCallback owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.loadMembers();
    }
}
