/*
 * Shows the teacher's message list in a pull-to-refresh list. Its pages come from a paged HTTP
 * request built in createTask, and the outcome is handed back to the list through onSuccess,
 * onFailure and onTaskError. initData registers this fragment as the push receiver's static
 * refresh listener, so a push calls refresh; onDestroy removes that registration. Tapping an item
 * zeroes its unread count and opens either the system message screen or a chat screen. Both
 * screens return under request code 41, and an OK result reloads the list.
 */
package com.melreza.teacher.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisFragment;
import com.melreza.teacher.bean.MessageItemBean;
import com.melreza.teacher.bean.MessageListBean;
import com.melreza.teacher.message.chat.ChatListActivity;
import com.melreza.teacher.message.system.SystemActivity;
import com.melreza.teacher.push.JPushReceiver;

public class MessageListFragment extends BasisFragment implements AdapterView.OnItemClickListener,PullToRefreshListView.OnPtrTaskListener,JPushReceiver.RefreshListener {

	private PullToRefreshListView listView;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.fragment_message_list);
		setTitleRes(R.string.my_message);
		
		listView = (PullToRefreshListView) findView(R.id.listview);
		listView.setOnPtrTaskListener(this);
		listView.setOnItemClickListener(this);
	}
	

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		JPushReceiver.setRefreshListener(this);
		
		listView.setListAdapter(new MessageListAdapter(getActivity()));
		listView.refresh();
	}


	@Override
	public AsyncTask<?, ?, ?> createTask(int page) {
		HttpParams params = new HttpParams();
		// Each request asks for one page of 20 items; page is the number the list passes in.
		params.put("page", page);
		params.put("pagesize", 20);
		params.put("user_type", "teacher");
		return request("http://api.teacher-app.example/message/index", params, MessageListBean.class);
	}

	
	@Override
	public boolean canLoadMore(int page) {
		return listView.isLoadingMore();
	}

	
	@Override
	public boolean canRefresh(int page) {
		return listView.isRefreshing();
	}

	
	@Override
	public void onSuccess(int taskId, Object data) {
		listView.onLoadSuccess(data);
	}

	
	@Override
	public void onFailure(int taskId, Object data) {
		super.onFailure(taskId, data);
		// Both failure paths end the list's loading state after the base handling runs.
		listView.finishLoading();
	}
	

	@Override
	public void onTaskError(int taskId, Throwable t) {
		super.onTaskError(taskId, t);
		listView.finishLoading();
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		MessageItemBean bean = (MessageItemBean) listView.getListAdapter().getItem(position);
		// The unread count is cleared on the bean and the adapter redrawn before leaving, so the
		// row shows no unread messages even if no reload follows.
		bean.setUnreadCount(0);
		listView.getListAdapter().notifyDataSetChanged();
		
		// Only the type "system" opens the system screen. Every other type opens a chat keyed by
		// the sender's id and display name.
		if (bean.getMsgType().equals("system")) {
			startActivityForResult(new Intent(getActivity(), SystemActivity.class), 41);
		} else {
			Intent intent = new Intent(getActivity(), ChatListActivity.class);
			intent.putExtra("userId", bean.getSendUserId());
			intent.putExtra("userName", bean.getShowName());
			startActivityForResult(intent, 41);
		}
	}
	
	
	@Override
	public void refresh() {
		listView.refresh();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener is held statically by JPushReceiver, so it is cleared here to stop refresh
		// calls reaching a destroyed fragment.
		JPushReceiver.setRefreshListener((JPushReceiver.RefreshListener)null);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only code 41 is handled here, and only an OK result triggers a reload. Any other code
		// goes to the default handling.
		if (requestCode == 41) {
			if(resultCode == Activity.RESULT_OK){
				listView.refresh();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
