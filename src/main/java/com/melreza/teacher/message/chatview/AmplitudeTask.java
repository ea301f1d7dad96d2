/*
 * While the recorder's recording flag stays set, posts its peak amplitude to the recorder's
 * handler every 100 ms.
 */
package com.melreza.teacher.message.chatview;

import android.os.Message;
import android.os.SystemClock;

/**
 * @类描述：语音录制最大音量的获取
 */
class AmplitudeTask implements Runnable {
	final VoiceRecorder recorderHolder;

	AmplitudeTask(VoiceRecorder holder) {
		this.recorderHolder = holder;
	}

	@Override
	public void run() {
		try {
			Message message = null;
			while (recorderHolder.recording) {
				message = new Message();
				// Scales 0–32767 to 0–13: 16384*13/32767 gives 6.
				message.what = recorderHolder.recorder.getMaxAmplitude() * 13 / 0x7FFF;
				recorderHolder.handler.sendMessage(message);
				SystemClock.sleep(100);
			}
		} catch (Exception e) {
		}
	}
}
