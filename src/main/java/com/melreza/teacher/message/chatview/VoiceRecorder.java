/*
 * Records AMR voice clips from the microphone into an app cache folder and names cached downloads
 * in the same folder. start prepares a MediaRecorder, sets the recording flag and launches an
 * AmplitudeTask that posts levels to the handler until the flag drops; stop cancels and deletes
 * the file, while stopAndGetDuration keeps it and returns its length in whole seconds.
 */
package com.melreza.teacher.message.chatview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.belvebex.library.basis.gadget.FileNames;
import com.melreza.teacher.basis.BasisApp;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * @类描述：语音录音器，使用MediaRecorder录制音频
 */
public class VoiceRecorder {

	static final String DIR_NAME = "voice";
	static final String EXTENSION = ".amr";

	/**
	 * Read by the AmplitudeTask thread as its loop condition.
	 */
	boolean recording = false;
	MediaRecorder recorder;
	// 最大音量的显示回调
	Handler handler;
	private long startTime;
	private File outputFile;
	private String outputPath = null;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 开始录音，返回录音文件的路径
	 */
	public String start(Context context) {
		outputFile = null;
		try {
			// Only IOException is handled below; it releases the recorder and makes start return
			// null.
			recorder = new MediaRecorder();
			// 设置音频输入源
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// 设置输出格式
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			// 设置编码格式
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			recorder.setAudioChannels(1);
			recorder.setAudioSamplingRate(8000);
			recorder.setAudioEncodingBitRate(64);
			// 设置输出路径
			outputPath = newVoiceFile(context).getAbsolutePath();
			outputFile = new File(outputPath);
			recorder.setOutputFile(outputFile.getAbsolutePath());
			recorder.prepare();
			// Set before the amplitude thread is started, so its first loop check passes.
			recording = true;
			recorder.start();
		} catch (IOException e) {
			recorder.release();
			recorder = null;
			recording = false;
			outputFile = null;
			return null;
		}
		new Thread(new AmplitudeTask(this)).start();
		// Taken after the thread launch and used as the base for stopAndGetDuration.
		startTime = (new Date()).getTime();
		return outputFile != null ? outputFile.getAbsolutePath() : null;
	}

	/**
	 * 停止录音并删除录音文件
	 */
	public void stop() {
		// Cancel path: the recorded file is deleted. A RuntimeException from stop() is
		// ignored, the recorder is still released, and the flag is still cleared.
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
			}
			recorder.release();
			recorder = null;

			if (outputFile != null && outputFile.exists() && !outputFile.isDirectory()) {
				outputFile.delete();
			}
			recording = false;
		}
	}

	public int stopAndGetDuration() {
		int seconds = 0;
		if (recorder != null) {
			// Cleared first so the amplitude loop exits; unlike stop, the file is kept.
			recording = false;
			recorder.stop();
			recorder.release();
			recorder = null;
			// The elapsed milliseconds are divided by 1000 as an int, so 2999 ms gives 2; with no
			// active recorder the result is 0.
			seconds = (int) ((new Date()).getTime() - startTime) / 1000;
		}
		return seconds;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Releases a recorder that was never stopped.
		if (recorder != null) {
			recorder.release();
		}
	}

	public boolean isRecording() {
		return recording;
	}

	public String getOutputPath() {
		return outputPath;
	}

	public static File newVoiceFile(Context context) {
		File dir = getStorageDir(context, DIR_NAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Named from the logged-in user's id and the current time in milliseconds.
		String fileName = BasisApp.loginBean.getUserInfo().getId() + "_" + System.currentTimeMillis();
		return new File(dir, fileName + EXTENSION);
	}

	public static File getVoiceFile(Context context, String url) {
		File dir = getStorageDir(context, DIR_NAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// VoicePlayer.play checks this file's existence before downloading, and the download is
		// written to this same path.
		String filename = BasisApp.loginBean.getUserInfo().getId() + "_" + FileNames.forUrl(url);
		return new File(dir, filename + EXTENSION);
	}

	private static File getStorageDir(Context context, String subPath) {
		String cacheDir;
		// External cache is used when storage is mounted or removable and the external cache dir
		// is available; otherwise the internal cache is used.
		File externalCacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || isStorageRemovable()) {
			externalCacheDir = resolveCacheDir(context);
		}
		if (externalCacheDir != null) {
			cacheDir = externalCacheDir.getPath();
		} else {
			cacheDir = context.getCacheDir().getPath();
		}
		// Both cases end in a voice subfolder of the chosen cache directory.
		return new File(cacheDir + File.separator + subPath);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static boolean isStorageRemovable() {
		// Before Gingerbread the storage is assumed removable.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Environment.isExternalStorageRemovable() : true;
	}

	@SuppressLint("NewApi")
	private static File resolveCacheDir(Context context) {
		File cacheDir;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			// Before Froyo the app-specific external cache path is built by hand.
			final String cacheDirName = "/Android/data/" + context.getPackageName() + "/cache/";
			cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDirName);
		} else {
			// This can return null when external storage is unavailable, which sends getStorageDir
			// to the internal cache.
			cacheDir = context.getExternalCacheDir();
		}
		return cacheDir;
	}
}
