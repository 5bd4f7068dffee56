// Stand-in for the Easemob chat SDK's EMLog: logs through android.util.Log; d and v only in debug mode (EMChat.setDebugMode).
package com.easemob.util;

import android.util.Log;

public class EMLog {

	public static boolean debugMode = false;

	public static void d(String tag, String msg) {
		if (debugMode) {
			Log.d(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (debugMode) {
			Log.v(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
