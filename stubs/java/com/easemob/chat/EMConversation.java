// Stand-in for the Easemob chat SDK's EMConversation: the messages with one user or group, the page of them in memory, and the unread count.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMConversation {

	private final String username;
	/** Every message kept for this conversation, oldest first (the SDK's database). */
	private final List<EMMessage> stored = new ArrayList<EMMessage>();
	/** The newest stored messages, the ones a chat screen shows; older ones come in by loadMore. */
	private final List<EMMessage> messages = Collections.synchronizedList(new ArrayList<EMMessage>());
	private int unreadMsgCount;

	EMConversation(String username) {
		this.username = username;
	}

	/** The other user, or the group id. */
	public String getUserName() {
		return username;
	}

	public synchronized int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public synchronized void resetUnreadMsgCount() {
		for (EMMessage message : stored) {
			message.unread = false;
		}
		unreadMsgCount = 0;
	}

	/** The messages in memory, oldest first; loadMoreMsgFromDB puts older ones at its front. */
	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public int getMsgCount() {
		return messages.size();
	}

	/** The message at a position in memory; a message read this way is no longer unread. */
	public synchronized EMMessage getMessage(int position) {
		EMMessage message = messages.get(position);
		if (message.unread) {
			message.unread = false;
			unreadMsgCount--;
		}
		return message;
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMMessage message : stored) {
			if (message.getMsgId().equals(msgId)) {
				return message;
			}
		}
		return null;
	}

	public synchronized void addMessage(EMMessage message) {
		if (stored.contains(message)) {
			return;
		}
		stored.add(message);
		messages.add(message);
		if (message.unread) {
			unreadMsgCount++;
		}
	}

	public synchronized void removeMessage(String msgId) {
		EMMessage message = getMessage(msgId);
		if (message != null) {
			stored.remove(message);
			messages.remove(message);
			if (message.unread) {
				unreadMsgCount--;
			}
		}
	}

	/**
	 * Up to pageSize stored messages just older than startMsgId, oldest first, also put at the front
	 * of getAllMessages(). Empty when startMsgId is the oldest one or unknown.
	 */
	public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		int end = stored.indexOf(getMessage(startMsgId));
		if (end < 0) {
			return new ArrayList<EMMessage>();
		}
		List<EMMessage> page = new ArrayList<EMMessage>(stored.subList(Math.max(0, end - pageSize), end));
		messages.addAll(0, page);
		return page;
	}

	/** As loadMoreMsgFromDB, for a group conversation. */
	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
		return loadMoreMsgFromDB(startMsgId, pageSize);
	}

	/** Reads the conversation back from the store: only the newest page stays in memory. */
	synchronized void reload(int pageSize) {
		messages.clear();
		messages.addAll(stored.subList(Math.max(0, stored.size() - pageSize), stored.size()));
	}
}
