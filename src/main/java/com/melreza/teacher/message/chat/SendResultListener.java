/*
 * Handles the result of one sendMessage request for a single chat item. On a parsed response with
 * status code 200 the item becomes status 2; any other reply or a transport failure makes it
 * status 3. The adapter is refreshed either way so the row shows the new state.
 */
package com.melreza.teacher.message.chat;

import android.app.Activity;

import com.belvebex.library.http.OnProgressListener;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.bean.ChatItemBean;

/** 发送结果的监听器。
 */
class SendResultListener extends OnProgressListener {
    final ChatListActivity activity;
    private final ChatItemBean bean;

    SendResultListener(ChatListActivity activity, ChatItemBean chatItem) {
        super();
        this.activity = activity;
        this.bean = chatItem;
    }

    @Override
    public void onSuccess(int requestType, String content) {
        // A null result, from an unparsable reply, counts as failure.
        BasisBean result = (BasisBean) activity.parseResponse(content, null);
        if (result != null && result.getStatusCode() == 200) {
            bean.setStatus(2);
            // Marks the activity's result as RESULT_OK once a message has been sent.
            activity.setResult(Activity.RESULT_OK);
            activity.messageAdapter.notifyDataSetChanged();
        } else {
            bean.setStatus(3);
            activity.messageAdapter.notifyDataSetChanged();
            // Also passes the failed result to the activity's failure handling.
            activity.onResponseFailure(requestType, result);
        }
    }

    @Override
    public void onFailure(int requestType, Throwable t) {
        bean.setStatus(3);
        activity.messageAdapter.notifyDataSetChanged();
    }
}
