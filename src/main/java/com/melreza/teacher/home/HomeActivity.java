/*
 * Home screen with five tabs, each shown as a fragment in fl_content. initView wires the tab
 * views, and initData creates or recovers the fragments, opens the find tab and reads launch
 * flags: update starts a version check whose UpdateBean result arrives in onSuccess, and isFinish
 * closes the activity. Tabs other than find need BasisApp.loginBean, otherwise the login screen
 * opens. Back leaves other tabs for find, and on find needs a second press within three seconds,
 * tracked by exitPending.
 */
package com.melreza.teacher.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.basis.BasisFragmentActivity;
import com.melreza.teacher.bean.UpdateBean;
import com.melreza.teacher.home.found.FoundFragment;
import com.melreza.teacher.home.me.MeFragment;
import com.melreza.teacher.home.order.OrderFragment;
import com.melreza.teacher.home.schedule.ScheduleFragment;
import com.melreza.teacher.message.MessageListFragment;
import com.melreza.teacher.widget.ConfirmDialog;

public class HomeActivity extends BasisFragmentActivity implements Handler.Callback, View.OnClickListener {

	private OrderFragment orderFragment;
	private ScheduleFragment scheduleFragment;
	private FoundFragment foundFragment;
	private MeFragment meFragment;
	private MessageListFragment messageFragment;

	private View orderTab, classTab, findTab, messageTab, meTab;
	private ImageView messageTip;

	private Handler handler = new Handler(this);
	private boolean exitPending = false;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_home);
		setFragmentContainer(R.id.fl_content);
		orderTab = findViewById(R.id.ll_order);
		orderTab.setOnClickListener(this);
		classTab = findViewById(R.id.ll_class);
		classTab.setOnClickListener(this);
		findTab = findViewById(R.id.ll_find);
		findTab.setOnClickListener(this);
		messageTab = findViewById(R.id.ll_message);
		messageTip = (ImageView) findViewById(R.id.iv_message_tip);
		messageTab.setOnClickListener(this);
		meTab = findViewById(R.id.ll_me);
		meTab.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// After a restore, fragments found by class are reused; every one still null is then
		// created fresh.
		if (savedInstanceState != null) {
			orderFragment = findFragment(OrderFragment.class);
			scheduleFragment = findFragment(ScheduleFragment.class);
			foundFragment = findFragment(FoundFragment.class);
			meFragment = findFragment(MeFragment.class);
			messageFragment = findFragment(MessageListFragment.class);
		}
		if (orderFragment == null) {
			orderFragment = new OrderFragment();
		}
		if (scheduleFragment == null) {
			scheduleFragment = new ScheduleFragment();
		}
		if (foundFragment == null) {
			foundFragment = new FoundFragment();
		}
		if (messageFragment == null) {
			messageFragment = new MessageListFragment();
		}
		if (meFragment == null) {
			meFragment = new MeFragment();
		}
		// The find tab skips the login check in onClick, so it opens even when nobody is logged
		// in.
		onClick(findTab);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// With both flags set, update wins and isFinish is ignored here.
			if (bundle.getBoolean("update")) {
				HttpParams params = new HttpParams();
				params.put("client_type", "android");
				params.put("user_type", "teacher");
				request("https://api.tutoring.example/other/check_update", params, UpdateBean.class);
			} else if (bundle.getBoolean("isFinish")) {
				this.finish();
			}
		}
	}

	/**
	 * 已启动的Activity被再次唤起时，会回调这个函数
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Together with initData, this closes the activity on isFinish whether the relaunch reuses
		// this instance or creates a new one.
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.getBoolean("isFinish")) {
			this.finish();
			return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BasisApp.setJPushAlias();
	}

	/**
	 * These helpers route through onClick so the login check and tab highlighting also apply.
	 */
	public void showOrder() {
		onClick(orderTab);
	}

	public void showClass() {
		onClick(classTab);
	}

	public void showMe() {
		onClick(meTab);
	}

	public void setMessageTip(int newTip) {
		// Zero or negative counts hide the tip with GONE.
		if (newTip > 0) {
			messageTip.setVisibility(View.VISIBLE);
		} else {
			messageTip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Without login, the tab states stay as they were and no fragment changes.
		if (v.getId() != R.id.ll_find && BasisApp.loginBean == null) {
			startLoginActivity();
			return;
		}
		orderTab.setSelected(false);
		classTab.setSelected(false);
		findTab.setSelected(false);
		messageTab.setSelected(false);
		meTab.setSelected(false);
		switch (v.getId()) {
		case R.id.ll_order:
			orderTab.setSelected(true);
			showFragment(orderFragment, null);
			break;
		case R.id.ll_class:
			classTab.setSelected(true);
			showFragment(scheduleFragment, null);
			break;
		case R.id.ll_find:
			findTab.setSelected(true);
			showFragment(foundFragment, null);
			break;
		case R.id.ll_message:
			messageTab.setSelected(true);
			showFragment(messageFragment, null);
			break;
		case R.id.ll_me:
			meTab.setSelected(true);
			showFragment(meFragment, null);
			break;
		}
	}

	@Override
	public boolean canRefresh(int action) {
		return true;
	}

	@Override
	public boolean canLoadMore(int action) {
		return true;
	}

	@Override
	public void onSuccess(int action, Object object) {
		// The update check is the one request this class sends, so the result is cast to
		// UpdateBean; a version code equal to or below BasisApp.versionCode means there is nothing
		// to offer.
		UpdateBean updateBean = (UpdateBean) object;
		if (updateBean.getVersionCode() <= BasisApp.versionCode) {
			return;
		}
		// Skipping the dialog while finishing avoids attaching a window to a closing activity.
		if (!isFinishing()) {
			ConfirmDialog confirmDialog = new ConfirmDialog(this, updateBean.getContent(), "马上升级", "取消", new UpdateDialogListener(this, updateBean));
			confirmDialog.setStyle(ConfirmDialog.STYLE_CONFIRM_EMPHASISED);
			// Not cancelable, so Back cannot dismiss it and the user must choose one of the two
			// buttons.
			confirmDialog.setCancelable(false);
			confirmDialog.show();
		}
	}

	public static void start(Activity responseActivity) {
		BasisApp.setJPushAlias();
		Intent intentToHome = new Intent(responseActivity, HomeActivity.class);
		// CLEAR_TOP removes activities above an existing HomeActivity in the task instead of
		// stacking a new one on top.
		intentToHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		responseActivity.startActivity(intentToHome);
	}

	@Override
	public void onBackPressed() {
		if (getCurrentFragment() instanceof FoundFragment) {
			if (!exitPending) {
				exitPending = true;
				Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
				// Message -1 arrives after 3000 ms and handleMessage resets exitPending, so only a
				// second press within three seconds exits.
				handler.sendEmptyMessageDelayed(-1, 3000L);
			} else {
				finish();
			}
		} else {
			onClick(findTab);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		exitPending = false;
		return false;
	}

}
