/*
 * Calls the chat manager's asyncFetchMessage for the player's message off the main thread. Once
 * that call returns, it refreshes the player's adapter on the main thread.
 */
package com.valvilin.ucard.adapter;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

class FetchMessagesTask extends AsyncTask<Void, Void, Void> {

	FetchMessagesTask(VoiceMessagePlayer playbackState) {
		this.playbackState = playbackState;
	}

	final VoiceMessagePlayer playbackState;

	protected Void doInBackground(Void... unused) {

		EMChatManager.getInstance().asyncFetchMessage(this.playbackState.message);

		return null;
	}

	protected void onPostExecute(Void unused) {

		super.onPostExecute(unused);

		this.playbackState.adapter.notifyDataSetChanged();

	}

}
