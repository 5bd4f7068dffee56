package com.valvilin.ucard;

import com.easemob.chat.GroupReomveListener;

class WorkPlanGroupRemoveListener extends GroupReomveListener {
    final WorkPlanChatActivity activity;

    WorkPlanGroupRemoveListener(WorkPlanChatActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onUserRemoved(String groupId, String groupName) {
        // The check and finish are posted to the UI thread; groupId is what gets compared with
        // chatUserId.
        activity.runOnUiThread(new WorkPlanUserRemovedRunnable(this, groupId));
    }

    @Override
    public void onGroupDestroy(String groupId, String groupName) {
    }
}
