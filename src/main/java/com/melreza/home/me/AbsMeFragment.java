/*
 * Keeps the shared account's user info current and lets subclasses redraw it. initData draws
 * whatever is cached, and each onResume requests fresh info for the current user type. A
 * successful reply is stored into BasicApp.account and saved, then drawn again through
 * refreshUserInfo. Nothing is stored or redrawn while no account is set.
 */
package com.melreza.home.me;

import android.os.Bundle;

import com.belvebex.library.http.HttpParams;
import com.melreza.bean.RegisterResponse;
import com.melreza.basic.BasicApp;
import com.melreza.basic.BasicFragment;

public class AbsMeFragment extends BasicFragment {

	@Override
	public void initData(Bundle savedInstanceState) {
		refreshUserInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadUserInfo();
	}

	private void loadUserInfo() {
		HttpParams params = new HttpParams();
		params.put("user_type", BasicApp.userType);
		request("http://api.tutoring.example/user/get_user_info", params, RegisterResponse.class);
	}
	
	@Override
	public void onTaskStart(int webTag) {

	}
	
	@Override
	public void onTaskEnd(int webTag) {

	}
	
	@Override
	public void onTaskSuccess(int webTag, Object result) {
		if (BasicApp.account != null) {
			RegisterResponse r = (RegisterResponse) result;
			BasicApp.account.setUserInfo(r.getUserInfo());
			BasicApp.account.save();
			refreshUserInfo();
		}
	}

	@Override
	public void onTaskFinished(int webTag, Object result) {

	}
	
	@Override
	public void onTaskFailed(int webTag, Throwable ex) {

	}
	
	/**
	 * Empty hook that subclasses override to draw the account's user info into their views.
	 */
	protected void refreshUserInfo() {}

}
