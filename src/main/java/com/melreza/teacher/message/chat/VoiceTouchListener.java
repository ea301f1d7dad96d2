/*
 * Handles push-to-talk on the voice area. A press starts recording and shows the hint layer.
 * Moving above the view's top edge switches the hint to release-to-cancel. Lifting sends the
 * recording through sendVoiceRecord, or discards it if the finger is above the top edge; a
 * cancelled gesture always discards it. The wake lock taken on press is released on each of these
 * endings.
 */
package com.melreza.teacher.message.chat;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.melreza.teacher.R;

/** 监听语音控件的触摸。
 * 负责开始录音、取消录音、发送录音等操作。
 */
class VoiceTouchListener implements View.OnTouchListener {
    final ChatListActivity activity;

    VoiceTouchListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"ClickableViewAccessibility", "Wakelock"})
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean processed = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 开始录音。
                // Without mounted external storage only a toast appears. Returning false for the
                // down event means this view gets no more events for that gesture.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(activity, "发送语音需SDCard支持", Toast.LENGTH_SHORT).show();
                    break;
                }

                v.setPressed(true);
                activity.wakeLock.acquire();
                activity.voiceRecorder.start(activity);
                activity.voiceHintLayer.setVisibility(View.VISIBLE);
                activity.voiceHintText.setText(R.string.move_up_to_cancel);
                processed = true;
                break;

            case MotionEvent.ACTION_UP: // 结束录音。
                v.setPressed(false);

                if (activity.wakeLock.isHeld()) {
                    activity.wakeLock.release();
                }

                // y is relative to the view, so a negative value means the finger left through the
                // top edge. y = -15 discards the recording and y = 30 sends it.
                if (event.getY() < 0) { // 上滑取消录音。
                    activity.voiceRecorder.stop();
                    activity.voiceHintLayer.setVisibility(View.GONE);
                } else { // 发送录音。
                    // sendVoiceRecord releases the lock only if it is still held, and stops the
                    // recorder itself.
                    activity.sendVoiceRecord();
                }
                processed = true;
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getY() < 0) { // 上滑。
                    activity.voiceHintText.setText(R.string.release_to_cancel);
                } else { // 恢复正常状态。
                    activity.voiceHintText.setText(R.string.move_up_to_cancel);
                }
                processed = true;
                break;

            case MotionEvent.ACTION_CANCEL: // 手势被取消，取消录音。
                v.setPressed(false);

                if (activity.wakeLock.isHeld()) {
                    activity.wakeLock.release();
                }

                activity.voiceRecorder.stop();
                activity.voiceHintLayer.setVisibility(View.GONE);
                processed = true;
                break;

            default:
                break;
        }

        // Returning true for handled events keeps the rest of the gesture coming to this view.
        return processed;
    }
}
