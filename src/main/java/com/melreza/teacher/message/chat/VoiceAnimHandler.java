/*
 * Swaps the activity's microphone icon to voiceIcons[msg.what] on the thread that created it, the
 * main thread here.
 */
package com.melreza.teacher.message.chat;

import android.os.Handler;
import android.os.Message;

/** 显示录音音量动画的Handler。*/
class VoiceAnimHandler extends Handler {
    final ChatListActivity activity;

    VoiceAnimHandler(ChatListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.micIcon.setImageResource(ChatListActivity.voiceIcons[msg.what]);
    }
}
