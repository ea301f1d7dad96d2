/*
 * Click handler for the guide's exit button that leaves the guide for the home screen through the
 * adapter's activity.
 */
package com.melreza.teacher.guide;

import android.content.Intent;
import android.view.View;

import com.melreza.teacher.R;
import com.melreza.teacher.home.HomeActivity;

class GuideEnterListener implements View.OnClickListener {

	final ViewPagerAdapter adapter;

	GuideEnterListener(ViewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 启动HomeActivity
		Intent i = new Intent(adapter.activity, HomeActivity.class);
		// Copying the extras passes flags such as update on to HomeActivity.initData.
		i.putExtras(adapter.activity.getIntent());
		adapter.activity.startActivity(i);
		adapter.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		adapter.activity.finish(); // 结束引导页
	}

}
