/*
 * Hosts four tab fragments in one container and switches between them on tab clicks, with the
 * message tab as the default. On a fresh start, intent extras steer startup: finish closes the
 * activity, and logout opens login under request 1. onActivityResult then either builds the tabs
 * or finishes. startHome launches this activity with CLEAR_TOP and the finish extra.
 */
package com.melreza.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melreza.basic.BasicApp;
import com.melreza.home.conversation.ConversationFragment;
import com.melreza.home.found.FoundFragment;
import com.melreza.home.me.MeFragment;
import com.melreza.home.schedule.ScheduleFragment;
import com.melreza.teacher.R;
import com.melreza.user.login.LoginActivity;

/**
 * 首页
 */
public class HomeActivity extends AbsHomeActivity implements View.OnClickListener {
	// 返回按键按下时间
	private long lastBackPressTime;
	// UI控件
	private View messageTab, courseTab, foundTab, meTab;
	// Fragment
	private ConversationFragment conversationFragment;// 会话
	private ScheduleFragment scheduleFragment;// 日程
	private FoundFragment foundFragment;// 拉求找到
	private MeFragment meFragment;

	@Override
	public void initView() {
		setContentView(R.layout.activity_home);

		setFragmentContainer(R.id.fl_content);

		messageTab = findViewById(R.id.ll_message);// 会话
		messageTab.setOnClickListener(this);

		courseTab = findViewById(R.id.ll_course);// 日程
		courseTab.setOnClickListener(this);

		foundTab = findViewById(R.id.ll_found);// 拉求找到
		foundTab.setOnClickListener(this);

		meTab = findViewById(R.id.ll_me);// 我
		meTab.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// Extras are acted on only for a fresh start; after a recreate, the saved fragments are
		// restored instead.
		if (extras != null && savedInstanceState == null) {
			if (extras.getBoolean("finish")) {
				finish();
			} else if (extras.getBoolean("logout")) {
				// Fragments are not built yet; onActivityResult builds them once login returns.
				startActivityForResult(new Intent(this, LoginActivity.class), 1);
			} else {
				initFragments(savedInstanceState);
			}
		} else {
			initFragments(savedInstanceState);
		}
	}

	/**
	 * 
	 * 初始化Fragment
	 * 
	 */
	private void initFragments(Bundle savedInstanceState) {
		// On a recreate the fragments already exist, so they are looked up to avoid duplicates;
		// only the missing ones are created below.
		if (savedInstanceState != null) {
			conversationFragment = findFragment(ConversationFragment.class);
			scheduleFragment = findFragment(ScheduleFragment.class);
			foundFragment = findFragment(FoundFragment.class);
			meFragment = findFragment(MeFragment.class);
		}
		if (conversationFragment == null) {
			conversationFragment = new ConversationFragment();
		}
		if (scheduleFragment == null) {
			scheduleFragment = new ScheduleFragment();
		}
		if (foundFragment == null) {
			foundFragment = new FoundFragment();
		}
		if (meFragment == null) {
			meFragment = new MeFragment();
		}

		// Routing through onClick sets the selected tab and the shown fragment together.
		messageTab.performClick();// 初始化主页，触发此句

	}

	@Override
	public void onClick(View v) {
		// 全都设置为非选中
		messageTab.setSelected(false);
		courseTab.setSelected(false);
		foundTab.setSelected(false);
		meTab.setSelected(false);

		switch (v.getId()) {
			case R.id.ll_message:
				messageTab.setSelected(true);
				showFragment(conversationFragment);
				break;
			case R.id.ll_course:
				courseTab.setSelected(true);
				showFragment(scheduleFragment);
				break;
			case R.id.ll_found:
				foundTab.setSelected(true);
				showFragment(foundFragment);
				break;
			case R.id.ll_me:
				meTab.setSelected(true);
				showFragment(meFragment);
				break;
			default:
				break;
		}
	}

	/**
	 * 
	 * 从其他页面返回首页
	 * 
	 */
	public static void startHome(Activity activity) {
		BasicApp.onEnterHome();
		Intent homeIntent = new Intent(activity, HomeActivity.class);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		homeIntent.putExtra("finish", true);
		activity.startActivity(homeIntent);
	}

	@Override
	public void onBackPressed() {
		if (getCurrentFragment() instanceof ConversationFragment) {
			// 3秒内按两次返回键退出应用
			if (System.currentTimeMillis() - lastBackPressTime <= 3000L) {
				finish();
			} else {
				lastBackPressTime = System.currentTimeMillis();
				showToast("再按一次退出应用");
			}
		} else {
			// 单击事件，home消息按钮
			messageTab.performClick();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the login started for logout. A successful login builds fresh tabs, because
		// initFragments skips the lookup when given null; any other result closes home.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				initFragments(null);
			} else {
				finish();
			}
		} else {
			// Other request codes go to the base class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
