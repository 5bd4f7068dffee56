// Stand-in for the Easemob chat SDK's EMGroup: a chat group, its owner and members, and whether the signed-in user blocks its messages.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

	private final String groupId;
	private String groupName;
	private String owner;
	private final List<String> members = new ArrayList<String>();
	boolean msgBlocked;

	public EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public synchronized List<String> getMembers() {
		return new ArrayList<String>(members);
	}

	public synchronized void addMember(String username) {
		if (!members.contains(username)) {
			members.add(username);
		}
	}

	public synchronized void removeMember(String username) {
		members.remove(username);
	}

	public boolean getMsgBlocked() {
		return msgBlocked;
	}
}
