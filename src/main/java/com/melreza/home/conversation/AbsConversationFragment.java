/*
 * Shows a pull-to-refresh list of conversations fetched page by page from the server and opens a
 * screen for a tapped row. The list drives loading by calling loadPage, and each request callback
 * forwards start, end, success, completion or failure back to the list so it can track the task.
 * Tapping a row of type chat opens the message list; any other type opens the system list. Either
 * way, the item is passed as the conversationItemBean extra.
 */
package com.melreza.home.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvebex.library.basic.widget.ptr.PtrListView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.melreza.bean.ConversationItem;
import com.melreza.bean.ConversationListResult;
import com.melreza.basic.BasicFragment;
import com.melreza.conversation.message.MessageConversationListActivity;
import com.melreza.conversation.system.SystemConversationListActivity;
import com.melreza.teacher.R;

/**
 * 会话列表基类
 */
public class AbsConversationFragment extends BasicFragment implements
        AdapterView.OnItemClickListener, PtrListView.OnPtrTaskListener {

    private PtrListView listView;

    @Override
    public void initView() {
        setContentLayout(R.layout.fragment_conversation);
        setTitleText("会话列表");
        listView = (PtrListView) findView(R.id.listview);
        listView.setOnPtrTaskListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listView.setAdapter(new ConversationAdapter(getActivity()));
        // Called after the adapter is set, so the first page loads into it.
        listView.refresh();
    }

    @Override
    public AsyncTask<?, ?, ?> loadPage(int page) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        // Page size is fixed at 20, and the list's page number is passed through unchanged.
        params.put("pagesize", "20");
        // Returns the running task to the list.
        return request("http://api.app.example/message/status_list", params, ConversationListResult.class);
    }

    @Override
    public void onRequestStart(int id) {
        listView.notifyTaskStart();
    }

    @Override
    public void onRequestEnd(int id) {
        listView.notifyTaskEnd();
    }

    @Override
    public void onRequestSuccess(int id, Object data) {
        // The parsed ConversationListResult is handed to the list.
        listView.notifyTaskSuccess(data);
    }

    @Override
    public void onRequestCompleted(int id, Object data) {
        // 请求完成后自动停止刷新
        super.onRequestCompleted(id, data);
        listView.notifyTaskComplete();
    }

    @Override
    public void onRequestFailed(int id, Throwable error) {
        // 请求失败后自动停止刷新
        super.onRequestFailed(id, error);
        listView.notifyTaskComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 会话列表点击事件：chat为消息会话，其余为系统会话
        ConversationItem conversationItem = (ConversationItem) listView.getItemAtPosition(position);
        // The type must be non-null here, since equals is called on it.
        if (conversationItem.getConversationType().equals("chat")) {
            Intent intent = new Intent(getActivity(), MessageConversationListActivity.class);
            intent.putExtra("conversationItemBean", conversationItem);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), SystemConversationListActivity.class);
            intent.putExtra("conversationItemBean", conversationItem);
            startActivity(intent);
        }
    }

}
