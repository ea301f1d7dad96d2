/*
 * Plays one voice clip at a time for the chat list: play resolves a URL to a cached file,
 * downloading it first when absent, and startPlayback drives a MediaPlayer while telling the
 * adapter which row is playing. Both the completion listener and stopPlayback release the player
 * and clear the adapter's selection.
 */
package com.melreza.teacher.message.chatview;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.belvebex.library.http.HttpHandler;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.message.chat.ChatAdapter;

import java.io.File;

/**
 * @类描述：语音播放器，使用MediaPlayer播放语音文件
 */
public class VoicePlayer {

	MediaPlayer mediaPlayer;

	private HttpHandler downloader = HttpHandler.create();
	private ChatAdapter callback;
	Activity activity;

	public VoicePlayer(Activity activity, ChatAdapter callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void play(int position, String url) {
		// Only http(s) URLs go through the cache; anything else is taken as a local file path.
		if (url.startsWith("http")) {
			File voiceFile = VoiceRecorder.getVoiceFile(activity, url);
			if (voiceFile.exists()) {
				startPlayback(position, voiceFile.getAbsolutePath());
			} else {
				HttpParams params = new HttpParams(url, HttpParams.HttpMethod.DOWNLOAD);
				params.setDownloadFile(voiceFile);
				downloader.httpTask(params, new VoiceDownloadListener(this, position, voiceFile));
			}
		} else {
			startPlayback(position, url);
		}
	}

	public void startPlayback(int position, String filename) {
		// Stopping first also clears the adapter's selection before the new row is selected.
		if (mediaPlayer != null) {
			stopPlayback();
		}
		File file = new File(filename);
		// A missing file does nothing further, though any earlier clip has already been stopped.
		if (file.exists()) {
			callback.setSelectedPosition(position);
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			mediaPlayer = new MediaPlayer();
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			// Audio is routed to the speaker on the ring stream.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			try {
				mediaPlayer.setDataSource(filename);
				mediaPlayer.prepare();
				mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
				mediaPlayer.start();
			} catch (Exception e) {
				Toast.makeText(activity, "播放失败，请重试", Toast.LENGTH_SHORT).show();
				mediaPlayer.release();
				mediaPlayer = null;
				callback.clearSelection();
			}
		}
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		callback.clearSelection();
	}

}
