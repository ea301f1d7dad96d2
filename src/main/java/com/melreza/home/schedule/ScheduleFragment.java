/*
 * Schedule screen whose top-right button opens the class-arranging list for a result, which the
 * parent forwards to the current page.
 */
package com.melreza.home.schedule;

import android.content.Intent;

import com.melreza.schedule.arrange.ArrangeListActivity;
import com.melreza.teacher.R;

public class ScheduleFragment extends AbsScheduleFragment {
	
	@Override
	public void initViews() {
		super.initViews();
		setTopRightButton(R.string.schedule_class, this);
	}

	@Override
	protected void onTopRightClick() {
		startActivityForResult(new Intent(getActivity(), ArrangeListActivity.class), 1);
	}
	
}
