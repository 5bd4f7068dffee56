/*
 * Attached to the OK button of RefreshMembersCallback's failure alert; pressing it calls
 * loadMembers on the activity held by that callback.
 */
package com.valvilin.ucard;

import android.content.DialogInterface;

/**
 * 刷新群成员失败后，重新刷新
 * 
 */
class RetryRefreshListener implements DialogInterface.OnClickListener {

    RetryRefreshListener(RefreshMembersCallback refreshMembersCallback) {
        owner = refreshMembersCallback;
    }

    final RefreshMembersCallback owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.loadMembers();
    }
}
