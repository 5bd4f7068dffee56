/*
 * Wraps android.util.Log; debugEnabled is read on every call, so changing it takes effect at once.
 */
package com.valvilin.util;

import android.util.Log;

import com.valvilin.ucard.api.AppConfig;

/**
 * 日志工具：调试信息只在 AppConfig.debugEnabled 开启时写出，错误总是写出。
 */
public final class LogUtil {

	public static void log(String tag, String msg) {
		// String.valueOf writes a null message as the text null instead of passing null to Log.
		if (AppConfig.debugEnabled)
			Log.v(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		if (AppConfig.debugEnabled)
			Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		if (AppConfig.debugEnabled)
			Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
