/*
 * Binds row_discuss_message rows to messages fetched by position from the conversation, keeping no
 * list of its own. getView lays out each row by direction: sent rows align right, hide the sender
 * and show a status from statusText, while received rows align left and show the sender. Voice
 * rows show their length, play animation and unread dot, and get a fresh VoiceMessagePlayer as
 * click listener. Every other type renders its body as smiley text.
 */
package com.valvilin.ucard.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.valvilin.app.R;
import com.valvilin.util.SmileUtils;

/**
 * The messages of a chat (a group room, or one user), read straight from its conversation (older
 * pages loaded into the conversation show after notifyDataSetChanged). Text shows its smileys,
 * voice plays on a click through VoiceMessagePlayer (one at a time in all chats); sent messages
 * show whether they are sending, failed, delivered or read.
 */
public class ChatMessageAdapter extends BaseAdapter {

	private final Activity activity;
	private final EMConversation conversation;
	/**
	 * Used only to build each VoiceMessagePlayer.
	 */
	private final String username;

	public ChatMessageAdapter(Activity activity, EMConversation conversation, String username) {
		this.activity = activity;
		this.conversation = conversation;
		this.username = username;
	}

	/** Redraws the list after a message came in or went out. */
	public void refresh() {
		notifyDataSetChanged();
	}

	public EMMessage getMessage(int position) {
		return conversation.getMessage(position);
	}

	@Override
	public int getCount() {
		// Read from the conversation on every call, so new or loaded messages count as soon as the
		// list redraws.
		return conversation.getMsgCount();
	}

	@Override
	public EMMessage getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so ids shift when messages are inserted before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No view holder: views are looked up on each bind, and both branches reset every view
			// they touch so a recycled row keeps nothing from its last message.
			convertView = LayoutInflater.from(activity).inflate(R.layout.row_discuss_message, parent, false);
		}
		EMMessage message = getMessage(position);
		boolean sent = message.direct == EMMessage.Direct.SEND;

		((LinearLayout) convertView).setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
		TextView senderView = (TextView) convertView.findViewById(R.id.tv_sender);
		senderView.setVisibility(sent ? View.GONE : View.VISIBLE);
		senderView.setText(message.getFrom());

		TextView statusView = (TextView) convertView.findViewById(R.id.tv_message_status);
		// Received rows get an empty status so a recycled sent row's status text is cleared.
		statusView.setText(sent ? statusText(message) : "");

		TextView textView = (TextView) convertView.findViewById(R.id.tv_message_text);
		View voiceLayout = convertView.findViewById(R.id.ll_voice);
		ImageView voiceIcon = (ImageView) convertView.findViewById(R.id.iv_voice);
		ImageView unreadView = (ImageView) convertView.findViewById(R.id.iv_unread_voice);

		if (message.getType() == EMMessage.Type.VOICE) {
			textView.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.VISIBLE);
			// The VOICE type check above is what lets this cast hold.
			VoiceMessageBody body = (VoiceMessageBody) message.getBody();
			((TextView) convertView.findViewById(R.id.tv_voice_length))
					.setText(activity.getString(R.string.discuss_chat_voice_length, body.getLength()));
			// 正在播放的语音在重绘后继续显示动画
			if (VoiceMessagePlayer.isPlaying && message.getMsgId().equals(VoiceMessagePlayer.playMsgId)) {
				// The animated drawable is picked by direction and then started by hand, since
				// setting it does not start it.
				voiceIcon.setImageResource(sent ? R.anim.voice_to_icon : R.anim.voice_from_icon);
				((AnimationDrawable) voiceIcon.getDrawable()).start();
			} else {
				voiceIcon.setImageResource(sent ? R.drawable.chatto_voice_playing
						: R.drawable.chatfrom_voice_playing);
			}
			// 收到而未听过的语音显示红点
			unreadView.setVisibility(!sent && !message.isListened() ? View.VISIBLE : View.INVISIBLE);
			// A new listener per bind ties the click to this message and these views, so a
			// recycled row never plays the message it showed before.
			voiceLayout.setOnClickListener(new VoiceMessagePlayer(message, voiceIcon, unreadView, this,
					activity, username));
		} else {
			voiceLayout.setVisibility(View.GONE);
			// Cleared so a voice row recycled as text no longer plays on a click.
			voiceLayout.setOnClickListener(null);
			unreadView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			// The shown text is the body's string form, with smiley codes turned into images.
			textView.setText(SmileUtils.getSmiledText(activity, String.valueOf(message.getBody())),
					TextView.BufferType.SPANNABLE);
		}
		return convertView;
	}

	private String statusText(EMMessage message) {
		// Order matters: a message still being created or sent shows sending, and an acked message
		// shows read before delivered is checked, so one both acked and delivered reads as read.
		if (message.status == EMMessage.Status.INPROGRESS || message.status == EMMessage.Status.CREATE) {
			return activity.getString(R.string.discuss_chat_sending);
		} else if (message.status == EMMessage.Status.FAIL) {
			return activity.getString(R.string.discuss_chat_send_failed);
		} else if (message.isAcked) {
			return activity.getString(R.string.discuss_chat_read);
		} else if (message.isDelivered) {
			return activity.getString(R.string.discuss_chat_delivered);
		}
		// A sent message neither acked nor delivered shows no status.
		return "";
	}
}
