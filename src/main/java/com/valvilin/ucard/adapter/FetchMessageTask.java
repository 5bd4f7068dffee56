/*
 * Calls the chat manager's asyncFetchMessage for the player's message off the UI thread. Once that
 * call returns, it redraws the player's list on the UI thread.
 */
package com.valvilin.ucard.adapter;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

class FetchMessageTask extends AsyncTask<Void, Void, Void> {

	final VoiceMessagePlayer player;

	FetchMessageTask(VoiceMessagePlayer player) {
		this.player = player;
	}

	/**
	 * 获取语音消息
	 */
	protected Void fetchMessage(Void... params) {
		EMChatManager.getInstance().asyncFetchMessage(player.message);
		return null;
	}

	/**
	 * 通知界面刷新显示
	 */
	protected void notifyAdapter(Void result) {
		super.onPostExecute(result);

		player.adapter.notifyDataSetChanged();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return fetchMessage(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		notifyAdapter(result);
	}

}
