package com.valvilin.ucard.adapter;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	PlaybackCompletionListener(PlaybackState playbackState) {
		this.playbackState = playbackState;
	}

	final PlaybackState playbackState;

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Release and clear the player before notifying, so the callback never sees a released
		// player.
		playbackState.player.release();
		playbackState.player = null;

		playbackState.onPlaybackFinished();
	}

}
