// Stand-in for the Easemob chat SDK's EMChatOptions: how new messages are announced and voice is played.
package com.easemob.chat;

public class EMChatOptions {

	private boolean notifyBySoundAndVibrate = true;
	private boolean noticeBySound = true;
	private boolean noticedByVibrate = true;
	private boolean useSpeaker = true;
	private OnMessageNotifyListener notifyText;
	private OnNotificationClickListener notificationClickListener;

	/** Whether new messages are announced by a notification at all. */
	public void setNotifyBySoundAndVibrate(boolean notifyBySoundAndVibrate) {
		this.notifyBySoundAndVibrate = notifyBySoundAndVibrate;
	}

	public boolean getNotifyBySoundAndVibrate() {
		return notifyBySoundAndVibrate;
	}

	public void setNoticeBySound(boolean noticeBySound) {
		this.noticeBySound = noticeBySound;
	}

	public boolean getNoticedBySound() {
		return noticeBySound;
	}

	public void setNoticedByVibrate(boolean noticedByVibrate) {
		this.noticedByVibrate = noticedByVibrate;
	}

	public boolean getNoticedByVibrate() {
		return noticedByVibrate;
	}

	/** Voice messages play on the loudspeaker (true) or the earpiece. */
	public void setUseSpeaker(boolean useSpeaker) {
		this.useSpeaker = useSpeaker;
	}

	public boolean getUseSpeaker() {
		return useSpeaker;
	}

	public void setNotifyText(OnMessageNotifyListener notifyText) {
		this.notifyText = notifyText;
	}

	public OnMessageNotifyListener getNotifyText() {
		return notifyText;
	}

	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		this.notificationClickListener = listener;
	}

	public OnNotificationClickListener getOnNotificationClickListener() {
		return notificationClickListener;
	}
}
