/*
 * Watches the chat connection. A disconnect with error code -1014 logs out of the chat SDK first
 * and then out of the app through AppUtils.logout with the application context. Any other code,
 * and every reconnect, is ignored.
 */
package com.valvilin.ucard;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.valvilin.util.AppUtils;

class ChatConnectionListener implements EMConnectionListener {

	final UcardApplication application;

	ChatConnectionListener(UcardApplication application) {
		this.application = application;
	}

	@Override
	public void onConnected() {}

	@Override
	public void onDisconnected(int errorCode) {
		// log out when disconnected with code -1014
		if (errorCode == -1014) {
			EMChatManager.getInstance()
				.logout();
			AppUtils.logout(application.getApplicationContext(), true);
		}
	}
}
