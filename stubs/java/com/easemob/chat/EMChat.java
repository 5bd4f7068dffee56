// Stand-in for the Easemob chat SDK's EMChat: starts the in-memory chat store on the app's Context (broadcasts and files go through it).
package com.easemob.chat;

import android.content.Context;

import com.easemob.util.EMLog;

public class EMChat {

	private static final EMChat instance = new EMChat();

	private Context appContext;

	public static EMChat getInstance() {
		return instance;
	}

	/** Once a process: starts with no user signed in, no conversations and no groups. */
	public void init(Context context) {
		appContext = context.getApplicationContext();
		EMChatManager.getInstance().init(appContext);
		EMGroupManager.getInstance().init();
	}

	/** Debug mode lets EMLog.d and EMLog.v through. */
	public void setDebugMode(boolean debugMode) {
		EMLog.debugMode = debugMode;
	}

	public Context getAppContext() {
		return appContext;
	}
}
