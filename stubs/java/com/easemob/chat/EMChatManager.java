// Stand-in for the Easemob chat SDK's EMChatManager: sign-in, conversations, sending and the SDK's broadcasts, all in memory, no network.
// Far side for runs and tests: receiveMessage(EMMessage) plays an incoming message (it lands in its conversation as unread
// and goes out as the new-message broadcast), disconnect(code) a dropped connection. Sign-in accepts any user with a
// non-empty name and password.
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	/** Messages a conversation keeps in memory when it is read back from the store. */
	private static final int PAGE_SIZE = 20;
	private static final int NOTIFICATION_ID = 341;
	private static final String CHANNEL_ID = "chat";

	private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private EMChatOptions options = new EMChatOptions();
	private Context context;
	private String currentUser;
	/** Senders and messages announced since a chat screen was last resumed. */
	private final Set<String> notifiedFrom = new HashSet<String>();
	private int notifiedCount;

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * From EMChat.init. Also listens, below every receiver of the app, for the new-message
	 * broadcast: one that no open chat screen aborted becomes a notification.
	 */
	synchronized void init(Context appContext) {
		context = appContext;
		conversations.clear();
		connectionListeners.clear();
		options = new EMChatOptions();
		currentUser = null;
		notifiedFrom.clear();
		notifiedCount = 0;
		IntentFilter filter = new IntentFilter(getNewMessageBroadcastAction());
		filter.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);
		BroadcastReceiver notifier = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				EMMessage message = getMessage(intent.getStringExtra("msgid"));
				if (message != null) {
					notifyNewMessage(message);
				}
			}
		};
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(notifier, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(notifier, filter);
		}
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + context.getPackageName();
	}

	public String getAckMessageBroadcastAction() {
		return "easemob.ackmsg." + context.getPackageName();
	}

	public String getDeliveryAckMessageBroadcastAction() {
		return "easemob.deliverymsg." + context.getPackageName();
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	/** Signs in at once; the connection listeners then hear onConnected. */
	public void login(String username, String password, EMCallBack callback) {
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			callback.onError(-1, "用户名或密码为空");
			return;
		}
		synchronized (this) {
			currentUser = username;
		}
		callback.onSuccess();
		for (EMConnectionListener listener : connectionListeners) {
			listener.onConnected();
		}
	}

	/** The far side: the server drops the connection (-1014: the account signed in on another device). */
	public void disconnect(int errorCode) {
		for (EMConnectionListener listener : connectionListeners) {
			listener.onDisconnected(errorCode);
		}
	}

	/** Signs out; the conversations stay stored. */
	public void logout() {
		synchronized (this) {
			currentUser = null;
		}
		activityResumed();
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** The conversation with a user or group, made empty when there is none yet. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/** Reads the conversations back from the store: each keeps its newest 20 messages in memory. */
	public synchronized void loadAllConversations() {
		for (EMConversation conversation : conversations.values()) {
			conversation.reload(PAGE_SIZE);
		}
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversations.values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	/**
	 * Puts the message in its conversation (once) and sends it: SUCCESS and onSuccess when signed
	 * in, FAIL and onError when not. A delivered one-to-one message is announced by the
	 * delivery-ack broadcast ("msgid", "from" = the receiver).
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		getConversation(conversationId(message)).addMessage(message);
		message.status = EMMessage.Status.INPROGRESS;
		if (getCurrentUser() == null) {
			message.status = EMMessage.Status.FAIL;
			if (callback != null) {
				callback.onError(-1, "未登录");
			}
			return;
		}
		message.status = EMMessage.Status.SUCCESS;
		if (callback != null) {
			callback.onSuccess();
		}
		if (message.getChatType() == EMMessage.ChatType.Chat && context != null) {
			broadcast(new Intent(getDeliveryAckMessageBroadcastAction())
					.putExtra("msgid", message.getMsgId())
					.putExtra("from", message.getTo()));
		}
	}

	/**
	 * The far side: a message from another user arrives (one-to-one to the signed-in user unless
	 * its receiver is set, a group's when its chat type is GroupChat and its receiver the group
	 * id). Messages of a blocked group are dropped. It lands unread in its conversation and the
	 * new-message broadcast goes out ("msgid", "from" = the sender, "type" = its Type ordinal).
	 */
	public void receiveMessage(EMMessage message) {
		message.direct = EMMessage.Direct.RECEIVE;
		message.unread = true;
		if (message.getTo() == null) {
			message.setReceipt(getCurrentUser());
		}
		if (message.getChatType() == EMMessage.ChatType.GroupChat
				&& EMGroupManager.getInstance().isMsgBlocked(message.getTo())) {
			return;
		}
		fetch(message);
		getConversation(conversationId(message)).addMessage(message);
		if (context != null) {
			broadcast(new Intent(getNewMessageBroadcastAction())
					.putExtra("msgid", message.getMsgId())
					.putExtra("from", message.getFrom())
					.putExtra("type", message.getType().ordinal()));
		}
	}

	/** Tells the sender the message was read; there is no far device to tell, so only a signed-in user is asked for. */
	public void ackMessageRead(String from, String msgId) throws EaseMobException {
		if (getCurrentUser() == null) {
			throw new EaseMobException("not logged in");
		}
	}

	public void setMessageListened(EMMessage message) {
		message.listened = true;
	}

	/** Fetches a received message's file: SUCCESS when it is here, FAIL when not. */
	public void asyncFetchMessage(EMMessage message) {
		fetch(message);
	}

	/** A chat screen is in front: the pending new-message notification goes and the count starts again. */
	public void activityResumed() {
		synchronized (this) {
			notifiedFrom.clear();
			notifiedCount = 0;
		}
		if (context != null) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		}
	}

	private static String conversationId(EMMessage message) {
		if (message.getChatType() == EMMessage.ChatType.GroupChat || message.direct == EMMessage.Direct.SEND) {
			return message.getTo();
		}
		return message.getFrom();
	}

	private static void fetch(EMMessage message) {
		if (message.getBody() instanceof FileMessageBody) {
			String localUrl = ((FileMessageBody) message.getBody()).getLocalUrl();
			message.status = localUrl != null && new File(localUrl).isFile()
					? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
		} else {
			message.status = EMMessage.Status.SUCCESS;
		}
	}

	/** Ordered, so that the open chat screen can abort it (before EMChat.init there is no one to tell). */
	private void broadcast(Intent intent) {
		context.sendOrderedBroadcast(intent, null);
	}

	/** Shows the notification the options describe, with the app's texts and click target. */
	private void notifyNewMessage(EMMessage message) {
		if (!options.getNotifyBySoundAndVibrate()) {
			return;
		}
		int senders;
		int count;
		synchronized (this) {
			notifiedFrom.add(message.getFrom());
			senders = notifiedFrom.size();
			count = ++notifiedCount;
		}
		OnMessageNotifyListener texts = options.getNotifyText();
		String title = texts == null ? null : texts.onSetNotificationTitle(message);
		String label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		if (title == null) {
			title = label;
		}
		String ticker = texts == null ? String.valueOf(message.getBody()) : texts.onNewMessageNotify(message);
		String text = texts == null ? ticker : texts.onLatestMessageNotify(message, senders, count);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		int icon = context.getApplicationInfo().icon;
		int defaults = (options.getNoticedBySound() ? Notification.DEFAULT_SOUND : 0)
				| (options.getNoticedByVibrate() ? Notification.DEFAULT_VIBRATE : 0);
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(title)
				.setTicker(ticker)
				.setContentText(text)
				.setDefaults(defaults)
				.setAutoCancel(true)
				.setWhen(message.getMsgTime());
		OnNotificationClickListener click = options.getOnNotificationClickListener();
		if (click != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, 0, click.onNotificationClick(message),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
