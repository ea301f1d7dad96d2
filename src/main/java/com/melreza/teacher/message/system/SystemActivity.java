/*
 * Shows the teacher's system messages in a list, loading pages backward from the oldest message
 * loaded so far and appending pushed messages at the bottom. The first response creates the list,
 * attaches the adapter and registers for pushes; later responses insert older messages at the
 * front and stop paging once a page comes back empty. Each time the list settles at its top,
 * another page is requested. A rotating icon is shown while a request runs. Clicking an order
 * message opens its details, and the push listener is removed in onDestroy.
 */
package com.melreza.teacher.message.system;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.ChatItemBean;
import com.melreza.teacher.bean.SystemItemBean;
import com.melreza.teacher.bean.SystemListBean;
import com.melreza.teacher.order.details.OrderDetailsActivity;
import com.melreza.teacher.push.JPushReceiver;

public class SystemActivity extends BasisActivity implements SystemAdapter.OnMessageClickListener, JPushReceiver.MessageListener {
	
	private ListView listView;

	private View loadingView;
	
	private ImageView loadingIcon;

	private Animation loadingAnimation;
	
	private SystemAdapter adapter;
	
	private SystemListBean listBean;

	/**
	 * Cleared only when a later page comes back empty; the first response never clears it.
	 */
	private boolean hasMore = true;
	
	@Override
	public void initView() {
		super.initView();
		
		setContentView(R.layout.activity_system);
		
		setTitle("系统消息");
		
		showBackButton();
		
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnScrollListener(new LoadMoreScrollListener());
		
		loadingView = findViewById(R.id.fl_loading);
		loadingIcon = (ImageView) findViewById(R.id.iv_circle);
		// Two full turns every 2 seconds around the icon's center, repeating until onRequestFinish
		// clears it.
		loadingAnimation = new RotateAnimation(0, 360 * 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		loadingAnimation.setInterpolator(new LinearInterpolator());
		loadingAnimation.setDuration(2 * 1000);
		loadingAnimation.setRepeatCount(Animation.INFINITE);
		loadingAnimation.setRepeatMode(Animation.RESTART);
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		adapter = new SystemAdapter(this);
		adapter.setListener(this);
		
		// The first call has no listBean yet, so no last_id is sent.
		loadMessages();
	}

	public void loadMessages() {
		HttpParams httpParams = new HttpParams();
		httpParams.put("user_type", "teacher");
		
		// the first item is the oldest one loaded so far
		if (listBean != null && listBean.getList().size() > 0) {
			// After bindItem inserts an older page at the front, index 0 is again the oldest, so
			// each request asks for messages before it.
			httpParams.put("last_id", listBean.getList().get(0).getId());
		}
		
		// The parsed SystemListBean arrives in onResponseSuccess, and the loading view is driven
		// by onRequestStart and onRequestFinish.
		request("http://api.tutor-app.example/message/system", httpParams, SystemListBean.class);
	}

	@Override
	public boolean onRequestStart(int requestCode) {
		loadingView.setVisibility(View.VISIBLE);
		loadingIcon.startAnimation(loadingAnimation);
		return true;
	}
	
	@Override
	public boolean onRequestFinish(int requestCode) {
		loadingIcon.clearAnimation();
		loadingView.setVisibility(View.GONE);
		
		return true;
	}
	
	@Override
	public void onResponseSuccess(int requestCode, Object result) {
		SystemListBean bean = (SystemListBean) result;
		
		// Only the first response creates the list and attaches the adapter; the adapter shares
		// this bean, so later additions show up in it.
		if (listBean == null) {
			listBean = bean;
			
			adapter.setData(listBean);
			
			listView.setAdapter(adapter);
			
			// Registered only on the first success, since listBean stays set afterwards; onDestroy
			// removes it.
			JPushReceiver.addListener(this);
		} else {
			adapter.bindItem(bean);
			adapter.notifyDataSetChanged();
			
			// An empty or missing page ends paging for this screen.
			if (bean.getList() == null || bean.getList().size() == 0) {
				hasMore = false;
			}
		}
		
		if (bean.getList() != null) {
			// After N older items are inserted at the front, position N is the row that was on top
			// before, so the view stays on it; with 20 new items it selects row 20.
			listView.setSelection(bean.getList().size());
		}
	}
	
	@Override
	public void onTaskError(int requestCode, Throwable t) {
		super.onTaskError(requestCode, t);
	}

	private class LoadMoreScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loads more only when scrolling has stopped with the first row visible and paging has
			// not ended.
			if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && hasMore) {
				loadMessages();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {		}
		
	}
	
	@Override
	public void onMessage(ChatItemBean bean) {
		// A pushed chat message is copied field by field into a system item so the adapter can
		// show it.
		SystemItemBean itemBean = new SystemItemBean();
		itemBean.setId(bean.getId());
		itemBean.setShowName(bean.getShowName());
		itemBean.setImage(bean.getImage());
		itemBean.setContent(bean.getContent());
		itemBean.setMsgType(bean.getMsgType());
		itemBean.setTime(bean.getTime());
		itemBean.setTimeDesc(bean.getTimeDesc());
		itemBean.setContentType(bean.getContentType());
		itemBean.setOrderSn(bean.getOrderSn());
		
		if (listBean != null) {
			// Appended at the end as the newest message; without a loaded list it is not stored.
			listBean.getList().add(itemBean);
		}
		
		adapter.notifyDataSetChanged();
		
		// Scrolls to the newest row.
		listView.setSelection(listView.getCount() - 1);
		
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
		// getRingtone may return null, so the sound is skipped then.
		if (ringtone != null) {
			ringtone.play();
		}
	}

	@Override
	public String getChatUserId() {
		return "0";
	}

	@Override
	public void onMessageClick(SystemItemBean bean) {
		// Only order messages with a non-empty order number open details; calling equalsIgnoreCase
		// on the literal handles a null content type.
		if ("order".equalsIgnoreCase(bean.getContentType())
				&& !TextUtils.isEmpty(bean.getOrderSn())) {
			Intent intent = new Intent(this, OrderDetailsActivity.class);
			intent.putExtra("orderId", bean.getOrderSn());
			startActivity(intent);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		JPushReceiver.removeListener(this);
	}

}
