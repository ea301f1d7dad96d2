/*
 * Shows two privacy switches, real-name display and being searchable, set from the logged-in
 * user's info, and syncs each tap with the server. A tap flips the switch at once and sends status
 * 1 for on or 2 for off, so the flipped state is the pending value. On success that state is
 * copied into BasisApp.loginBean and saved. On a failure response or a task error, the switch for
 * that request is flipped back.
 */
package com.melreza.teacher.user.privacy;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.UserInfoBean;

/**
 * 隐私设置
 */
public class PrivacyActivity extends BasisActivity implements OnClickListener {

	/** 请求码，设置真实姓名 */
	private static final int REQUEST_SET_REAL_NAME = 1;

	/** 请求码，设置是否可被搜索 */
	private static final int REQUEST_SET_SEARCH = 2;

	private ImageView ivRealName;

	private ImageView ivSearch;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_privacy);
		setTitle(R.string.privacy_setting);
		showBackButton();

		ivRealName = (ImageView) findViewById(R.id.iv_display_name);
		ivRealName.setOnClickListener(this);

		ivSearch = (ImageView) findViewById(R.id.iv_display_data);
		ivSearch.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Without a login there is no user info to read, so openLogin is called and the switches
		// are left unset.
		if (BasisApp.loginBean == null) {
			openLogin();
		} else {
			UserInfoBean bean = BasisApp.loginBean.getUserInfo();
			if (bean.isSearchAble()) {
				ivSearch.setSelected(true);
			} else {
				ivSearch.setSelected(false);
			}
			if (bean.isShowRealName()) {
				ivRealName.setSelected(true);
			} else {
				ivRealName.setSelected(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_display_name:
			toggleRealName();
			break;

		case R.id.iv_display_data:
			toggleSearch();
			break;

		default:
			break;
		}
	}

	/** 设置真实姓名开关 */
	private void toggleRealName() {
		HttpParams params = new HttpParams();
		// The switch changes before the server replies. The state after this flip is both the
		// value sent and the value stored on success.
		if (ivRealName.isSelected()) {
			ivRealName.setSelected(false);
			params.put("status", "2");
		} else {
			ivRealName.setSelected(true);
			params.put("status", "1");
		}
		request("http://api.teachapp.example/teacher/set_is_show_realname", params, REQUEST_SET_REAL_NAME);
	}

	/** 设置是否可被搜索开关 */
	private void toggleSearch() {
		HttpParams params = new HttpParams();
		if (ivSearch.isSelected()) {
			ivSearch.setSelected(false);
			params.put("status", "2");
		} else {
			ivSearch.setSelected(true);
			params.put("status", "1");
		}
		request("http://api.teachapp.example/user/set_is_search", params, REQUEST_SET_SEARCH);
	}

	@Override
	public void onResponseSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case REQUEST_SET_REAL_NAME:
			// The switch already holds the requested value, so it is copied as-is into the cached
			// user info.
			BasisApp.loginBean.getUserInfo().setShowRealName(
					ivRealName.isSelected());
			break;

		case REQUEST_SET_SEARCH:
			BasisApp.loginBean.getUserInfo().setSearchAble(ivSearch.isSelected());
			break;

		default:
			break;
		}
		// This runs for any request code, so the login data is saved after every successful reply.
		BasisApp.loginBean.save(this);
	}

	@Override
	public void onResponseFailure(int requestCode, Object result) {
		// The base handler runs first, then the optimistic flip is undone by inverting the switch
		// that this request belongs to.
		super.onResponseFailure(requestCode, result);
		switch (requestCode) {
		case REQUEST_SET_REAL_NAME:
			if (ivRealName.isSelected()) {
				ivRealName.setSelected(false);
			} else {
				ivRealName.setSelected(true);
			}
			break;

		case REQUEST_SET_SEARCH:
			if (ivSearch.isSelected()) {
				ivSearch.setSelected(false);
			} else {
				ivSearch.setSelected(true);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onTaskError(int requestCode, Throwable e) {
		// Applies the same rollback as a failure response, for requests that ended in an error
		// instead of a reply.
		super.onTaskError(requestCode, e);
		switch (requestCode) {
		case REQUEST_SET_REAL_NAME:
			if (ivRealName.isSelected()) {
				ivRealName.setSelected(false);
			} else {
				ivRealName.setSelected(true);
			}
			break;

		case REQUEST_SET_SEARCH:
			if (ivSearch.isSelected()) {
				ivSearch.setSelected(false);
			} else {
				ivSearch.setSelected(true);
			}
			break;

		default:
			break;
		}
	}

}
