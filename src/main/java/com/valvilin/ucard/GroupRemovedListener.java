/*
 * Reacts when the chat SDK reports this user removed from a group by posting a UserRemovedRunnable
 * to the UI thread, which shows a toast and may finish screens.
 */
package com.valvilin.ucard;

import com.easemob.chat.GroupReomveListener;

class GroupRemovedListener extends GroupReomveListener {

	final DiscussChatActivity activity;

	GroupRemovedListener(DiscussChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUserRemoved(String groupId, String groupName) {
		activity.runOnUiThread(new UserRemovedRunnable(this, groupId));
	}

	@Override
	public void onGroupDestroy(String groupId, String groupName) {
	}

}
