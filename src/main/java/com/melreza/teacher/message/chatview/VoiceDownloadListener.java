/*
 * Completes a voice download started by VoicePlayer.play: it remembers the list position and
 * target file, then plays the file on success or shows a toast on failure.
 */
package com.melreza.teacher.message.chatview;

import android.widget.Toast;

import com.belvebex.library.http.OnProgressListener;

import java.io.File;

/**
 * @类描述：语音的下载监听
 */
class VoiceDownloadListener extends OnProgressListener {

	final VoicePlayer player;
	private final int position;
	private final File file;

	VoiceDownloadListener(VoicePlayer player, int position, File file) {
		super();
		this.player = player;
		this.position = position;
		this.file = file;
	}

	@Override
	public void onSuccess(int statusCode, String result) {
		// Plays the saved local file for the same row that asked for it.
		player.startPlayback(position, file.getAbsolutePath());
	}

	@Override
	public void onFailure(int statusCode, Throwable exception) {
		exception.printStackTrace();
		Toast.makeText(player.activity, "语音文件下载失败", Toast.LENGTH_SHORT).show();
	}

}
