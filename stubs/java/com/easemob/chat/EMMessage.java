// Stand-in for the Easemob chat SDK's EMMessage: one chat message (kind, body, sender, receiver, state flags, string attributes).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}

	/** Chat is one-to-one (the conversation is the other user); GroupChat goes to the group in "to". */
	public enum ChatType {
		Chat, GroupChat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	/** CREATE until sent; a received file message is SUCCESS once its file is here, FAIL if not. */
	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	private static final AtomicLong ids = new AtomicLong();

	public Direct direct;
	public Status status = Status.CREATE;
	/** The receiver has read it (sent messages) / a read ack was sent (received ones). */
	public boolean isAcked;
	/** The receiver's device got it. */
	public boolean isDelivered;

	boolean unread;
	boolean listened;

	private final Type type;
	private ChatType chatType = ChatType.Chat;
	private MessageBody body;
	private String msgId;
	private String from;
	private String to;
	private long msgTime;
	private final Map<String, String> attributes = new HashMap<String, String>();

	EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		msgTime = System.currentTimeMillis();
		msgId = msgTime + "-" + ids.incrementAndGet();
		unread = direct == Direct.RECEIVE;
	}

	/** A message from the signed-in user; set its body, receiver and chat type, then send it. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND);
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	/** A message from someone else, for EMChatManager.receiveMessage; set its sender with setFrom. */
	public static EMMessage createReceiveMessage(Type type) {
		return new EMMessage(type, Direct.RECEIVE);
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	/** The receiver: a user name, or the group id for a group message. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public boolean isUnread() {
		return unread;
	}

	/** A received voice message has been played. */
	public boolean isListened() {
		return listened;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getStringAttribute(String name) throws EaseMobException {
		String value = attributes.get(name);
		if (value == null) {
			throw new EaseMobException("attribute " + name + " not found");
		}
		return value;
	}

	public String getStringAttribute(String name, String defaultValue) {
		String value = attributes.get(name);
		return value == null ? defaultValue : value;
	}
}
