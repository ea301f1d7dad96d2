/*
 * Click handler that deletes one achievement: it reaches the list activity through the adapter and
 * passes the achievement's id.
 */
package com.melreza.teacher.user.setting.achievement;

import android.view.View;

import com.melreza.teacher.bean.AchievementItemBean;

class DeleteClickListener implements View.OnClickListener {

	final AchievementAdapter adapter;
	private final AchievementItemBean bean;

	DeleteClickListener(AchievementAdapter adapter, AchievementItemBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// The id is read from the bean at click time, not copied when the listener is built.
		adapter.activity.deleteAchievement(bean.getId());
	}
}
