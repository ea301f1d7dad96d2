/*
 * Cleans up after a finished clip.
 */
package com.melreza.teacher.message.chatview;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayer player;

	PlaybackCompletionListener(VoicePlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.mediaPlayer.release();
		// Nulling first makes stopPlayback skip stop() on the released player and only clear the
		// selection.
		player.mediaPlayer = null;
		player.stopPlayback();
	}
}
