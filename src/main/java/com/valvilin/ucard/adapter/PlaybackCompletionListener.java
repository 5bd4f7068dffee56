/*
 * When a voice clip finishes, it releases the shared player's MediaPlayer, clears that reference,
 * and then calls stopPlaying on the shared player state.
 */
package com.valvilin.ucard.adapter;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	PlaybackCompletionListener(VoiceMessagePlayer playbackState) {
		this.playbackState = playbackState;
	}

	final VoiceMessagePlayer playbackState;

	@Override
	public void onCompletion(MediaPlayer mp) {
		playbackState.mediaPlayer.release();
		playbackState.mediaPlayer = null;

		playbackState.stopPlaying();
	}

}
