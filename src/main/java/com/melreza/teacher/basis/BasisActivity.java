/*
 * Abstract base for the teacher app's screens, built on the library BaseActivity. It wires up the
 * shared top bar, passes resume and pause to the JPush and Umeng analytics agents, and supplies
 * LoadingView as the loading overlay. Every request started through startRequest gets the common
 * headers from buildHeaders. Replies are parsed by parseResponse into a BasisBean, or a subclass
 * of it, carrying statusCode, statusInfo and resultData. handleResponse then sends code 200 to
 * onResponseSuccess, code 202 to the login screen, and any other code or a parse failure to
 * onResponseFailure.
 */
package com.melreza.teacher.basis;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.belvebex.library.basis.widget.ToggleOverlay;
import com.belvebex.library.basis.win.BaseActivity;
import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.HttpParams;
import com.belvebex.library.json.JSON;
import com.melreza.teacher.R;
import com.melreza.teacher.bean.AreaListBean;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.home.HomeActivity;
import com.melreza.teacher.user.login.LoginActivity;
import com.melreza.teacher.widget.LoadingView;
import com.umeng.analytics.MobclickAgent;

public abstract class BasisActivity extends BaseActivity {

	/**
	 * Shared by openLogin and onActivityResult to recognise the login result; both read this same
	 * static, so they stay in step.
	 */
	protected static int LOGIN_REQUEST_CODE = 214748364;

	/**
	 * Each top-bar helper looks up its view and does nothing if the current layout lacks it, so
	 * these helpers only take effect after the content view is set.
	 */
	public void showBackButton() {
		ImageView backView = (ImageView) findViewById(R.id.iv_topbar_left);
		if (backView != null) {
			backView.setVisibility(View.VISIBLE);
			backView.setImageResource(R.drawable.ic_back);
			backView.setOnClickListener(new TopbarBackListener(this));
		}
	}
	
	/**
	 * Uses the same left slot as showBackButton, only with a close icon. Its listener also calls
	 * onBackPressed, so the two buttons act the same.
	 */
	public void showCloseButton() {
		ImageView closeView = (ImageView) findViewById(R.id.iv_topbar_left);
		if (closeView != null) {
			closeView.setVisibility(View.VISIBLE);
			closeView.setImageResource(R.drawable.ic_close);
			closeView.setOnClickListener(new TopbarCloseListener(this));
		}
	}

	public void showRightButton(int resId, View.OnClickListener listener) {
		ImageView rightView = (ImageView) findViewById(R.id.iv_topbar_right);
		if (rightView != null) {
			rightView.setVisibility(View.VISIBLE);
			rightView.setImageResource(resId);
			rightView.setOnClickListener(listener);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		TextView titleView = (TextView) findViewById(R.id.tv_topbar_title);
		// Falls back to the window title when the layout has no top-bar title view.
		if (titleView == null) {
			super.setTitle(title);
		} else {
			titleView.setText(title);
		}
	}

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		// restore the cached area list when the activity is recreated
		if (savedInstanceState != null) {
			// Runs before super.onInitialize, so that call already sees the restored list. A list
			// already in memory is kept rather than read again.
			if (BasisApp.areaList == null) {
				BasisApp.areaList = AreaListBean.read(this);
			}
		}

		super.onInitialize(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The push and analytics agents are notified after super, the same order onPause uses.
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	public ToggleOverlay createToggleOverlay(View containerView) {
		return new LoadingView(this, containerView);
	}

	@Override
	public Object parseResponse(String jsonText, Class<?> clazz) {
		BasisBean bean = null;

		// Parses the outer envelope first, then parses its resultData text as clazz. With a null
		// clazz a plain BasisBean is used. With null or empty resultData, clazz is created through
		// its no-arg constructor. clazz must be a BasisBean subclass or the cast throws.
		try {
			BaseBean baseBean = JSON.parseObject(jsonText, BaseBean.class);

			if (clazz == null) {
				bean = new BasisBean();
			} else {
				if (baseBean.getResultData() == null
						|| baseBean.getResultData().length() == 0) {
					bean = (BasisBean) clazz.newInstance();
				} else {
					bean = (BasisBean) JSON.parseObject(
							baseBean.getResultData(), clazz);
				}
			}

			// The envelope fields are copied onto every result, so typed beans also expose the
			// status and the raw data.
			bean.setStatusCode(baseBean.getStatusCode());
			bean.setStatusInfo(baseBean.getStatusInfo());
			bean.setResultData(baseBean.getResultData());
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}

		return bean;
	}

	@Override
	public boolean handleResponse(int taskId, Object src) {
		if (src == null) {
			onResponseFailure(taskId, null);
		} else {
			BasisBean bean = (BasisBean) src;
			// A reply with statusCode 202 reaches neither onResponseSuccess nor onResponseFailure;
			// it only opens LoginActivity.
			if (bean.getStatusCode() == 200) {
				onResponseSuccess(taskId, src);
			} else if (bean.getStatusCode() == 202) {
				openLogin();
			} else {
				onResponseFailure(taskId, src);
			}
		}

		// Returns true for every outcome, including failures.
		return true;
	}

	@Override
	public void onResponseFailure(int taskId, Object tag) {
		// A null tag, which means the parse failed, shows nothing. Otherwise the server's
		// statusInfo is shown as a toast when it is present.
		if (tag != null) {
			BasisBean bean = (BasisBean) tag;
			if (bean.getStatusInfo() != null) {
				Toast.makeText(this, bean.getStatusInfo(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public RequestTask startRequest(HttpParams params, HttpHeader headers, Class<?> clazz, int tag) {
		// Adds the common headers on top of any the caller supplied, creating a header set when
		// none is passed.
		if (headers == null) {
			headers = new HttpHeader();
		}

		headers.addHeader(buildHeaders(params));

		return super.startRequest(params, headers, clazz, tag);
	}

	public HttpHeader buildHeaders(HttpParams httpParams) {
		HttpHeader headers = new HttpHeader();
		// The token header is sent only while BasisApp.loginBean is set, so requests made before
		// login carry no APP-TOKEN.
		if (BasisApp.loginBean != null) {
			headers.addHeader("APP-TOKEN", BasisApp.loginBean.getToken());
		}
		// Current time in whole seconds, so 12,345,678 ms becomes "12345".
		headers.addHeader("API-AUTHTIME", String.valueOf((System
				.currentTimeMillis() / 1000)));
		headers.addHeader("APP-TYPE", "1");
		headers.addHeader("APP-IMEI", BasisApp.imei);
		// Joins Build.BRAND and Build.DEVICE with a single space.
		headers.addHeader("APP-DEVICE",
				new StringBuilder(String.valueOf(android.os.Build.BRAND))
						.append(" ").append(android.os.Build.DEVICE).toString());
		headers.addHeader("APP-VERSION",
				String.valueOf(BasisApp.versionCode));
		headers.addHeader("APP-OS",
				String.valueOf(android.os.Build.VERSION.SDK_INT));
		headers.addHeader("APP-CLIENT-TYPE", "teacher");

		return headers;
	}

	public void openLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// Started for a result, so onActivityResult can tell a finished login from an abandoned
		// one.
		startActivityForResult(intent, LOGIN_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful login reloads the current screen. Any other result, including backing out,
		// opens HomeActivity. Other request codes go to the base class.
		if (requestCode == LOGIN_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				reload(null);
			} else {
				HomeActivity.start(this);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
