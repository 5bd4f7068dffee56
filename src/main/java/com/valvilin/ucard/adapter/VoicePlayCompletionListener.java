/*
 * When playback ends, releases and clears the player's MediaPlayer, then calls stopPlaying, which
 * skips its own release because the field is now null.
 */
package com.valvilin.ucard.adapter;

import android.media.MediaPlayer;

class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {

	final VoiceMessagePlayer player;

	VoicePlayCompletionListener(VoiceMessagePlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.mediaPlayer.release();
		player.mediaPlayer = null;
		player.stopPlaying();

	}
}
