// Stand-in for the Easemob chat SDK's EMGroupManager: the chat groups, held in memory (the "server" and the local copy are one).
// Groups that the far side holds are put in with createOrUpdateLocalGroup(EMGroup); removeUserFromGroup on the signed-in
// user tells the GroupChangeListeners, as the server would.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private final List<GroupChangeListener> listeners = new CopyOnWriteArrayList<GroupChangeListener>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	synchronized void init() {
		groups.clear();
		listeners.clear();
	}

	public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		EMGroup group = groups.get(groupId);
		if (group == null) {
			throw new EaseMobException("group " + groupId + " not found");
		}
		return group;
	}

	/** Stores the group; a group already known keeps the user's blocking of it. */
	public synchronized void createOrUpdateLocalGroup(EMGroup group) {
		EMGroup old = groups.put(group.getGroupId(), group);
		if (old != null) {
			group.msgBlocked = old.msgBlocked;
		}
	}

	/** The group as held locally, or null. */
	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	/** Groups live in memory already; there is nothing to read back. */
	public void loadAllGroups() {
	}

	/** The signed-in user receives no more messages of this group; its owner may not do this. */
	public synchronized void blockGroupMessage(String groupId) throws EaseMobException {
		EMGroup group = getGroupFromServer(groupId);
		if (group.getOwner() != null && group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
			throw new EaseMobException("group owner cannot block group messages");
		}
		group.msgBlocked = true;
	}

	public synchronized void unblockGroupMessage(String groupId) throws EaseMobException {
		getGroupFromServer(groupId).msgBlocked = false;
	}

	synchronized boolean isMsgBlocked(String groupId) {
		EMGroup group = groups.get(groupId);
		return group != null && group.msgBlocked;
	}

	public void addGroupChangeListener(GroupChangeListener listener) {
		listeners.add(listener);
	}

	public void removeGroupChangeListener(GroupChangeListener listener) {
		listeners.remove(listener);
	}

	/** Takes a member out of the group; when that is the signed-in user the group goes and the listeners are told. */
	public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		EMGroup group;
		boolean self = username.equals(EMChatManager.getInstance().getCurrentUser());
		synchronized (this) {
			group = getGroupFromServer(groupId);
			group.removeMember(username);
			if (self) {
				groups.remove(groupId);
			}
		}
		if (self) {
			for (GroupChangeListener listener : listeners) {
				listener.onUserRemoved(groupId, group.getGroupName());
			}
		}
	}
}
