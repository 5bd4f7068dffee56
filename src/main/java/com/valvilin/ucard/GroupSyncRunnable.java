/*
 * Fetches the editor's group from the chat server into activity.emGroup, writes it to the local
 * store, then posts GroupSyncUiRunnable to the UI thread. Any exception skips the UI update.
 */
package com.valvilin.ucard;

import com.easemob.chat.EMGroupManager;

class GroupSyncRunnable implements Runnable {

	final DiscussEditorActivity activity;

	GroupSyncRunnable(DiscussEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.emGroup = EMGroupManager.getInstance().getGroupFromServer(activity.discussGroup.getHx_id());
			// 更新和服务器的不同步状态到本地
			EMGroupManager.getInstance().createOrUpdateLocalGroup(activity.emGroup);
			activity.runOnUiThread(new GroupSyncUiRunnable(this));
		} catch (Exception e) {
		}
	}

}
