/*
 * Keeps one instance per application context over a private preferences file named
 * NotificationSettings. Each getter reads its key on every call with true as the default. Each
 * setter writes one key with apply.
 */
package com.valvilin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天消息提醒设置（通知、声音、振动、扬声器播放），保存在 SharedPreferences，默认全部开启。
 */
public final class NotificationSettings {

	/**
	 * Guarded by the class lock that getInstance holds.
	 */
	private static NotificationSettings instance;

	private final Context context;

	private final SharedPreferences prefs;

	private NotificationSettings(Context context) {
		// Held so getInstance can tell whether the application context has changed.
		this.context = context;
		prefs = context.getSharedPreferences("NotificationSettings", Context.MODE_PRIVATE);
	}

	/** 每个应用进程一份；应用对象换了（如测试里重建应用）就跟着换。 */
	public static synchronized NotificationSettings getInstance(Context context) {
		// Using the application context keeps the singleton from holding an Activity; the identity
		// comparison below decides reuse.
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			instance = new NotificationSettings(appContext);
		}
		return instance;
	}

	public boolean isNotifyEnabled() {
		return prefs.getBoolean("notify", true);
	}

	public boolean isSoundEnabled() {
		return prefs.getBoolean("sound", true);
	}

	public boolean isVibrateEnabled() {
		return prefs.getBoolean("vibrate", true);
	}

	public boolean isSpeakerEnabled() {
		return prefs.getBoolean("speaker", true);
	}

	public void setNotifyEnabled(boolean enabled) {
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// getter called right after sees the new value.
		prefs.edit().putBoolean("notify", enabled).apply();
	}

	public void setSoundEnabled(boolean enabled) {
		prefs.edit().putBoolean("sound", enabled).apply();
	}

	public void setVibrateEnabled(boolean enabled) {
		prefs.edit().putBoolean("vibrate", enabled).apply();
	}

	public void setSpeakerEnabled(boolean enabled) {
		prefs.edit().putBoolean("speaker", enabled).apply();
	}
}
