// Stand-in for the Easemob chat SDK's GroupChangeListener: told when the signed-in user leaves a group against their will.
package com.easemob.chat;

public interface GroupChangeListener {

	/** The signed-in user was removed from the group. */
	void onUserRemoved(String groupId, String groupName);

	/** The group was dissolved by its owner. */
	void onGroupDestroy(String groupId, String groupName);
}
