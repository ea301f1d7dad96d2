/*
 * Text-change listener for the chat input box. It keeps the activity it was created for, and none
 * of its three callbacks acts on an edit.
 */
package com.melreza.teacher.message.chat;

import android.text.Editable;
import android.text.TextWatcher;

/** 监听内容输入框的变化。
 */
class ChatInputWatcher implements TextWatcher {
    final ChatListActivity activity;

    ChatInputWatcher(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
