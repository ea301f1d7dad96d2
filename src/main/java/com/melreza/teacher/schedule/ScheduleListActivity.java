/*
 * Hosts four tabs of the teacher's course list, each backed by its own ScheduleListFragment with
 * one STATUS_ value. initView wires the tab views. initData, which needs those views, either
 * recovers the fragments by tag after a restore or creates them. onClick keeps one tab selected
 * and shows its fragment under the tag that initData looks up, so the tag strings in both places
 * must stay the same.
 */
package com.melreza.teacher.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisFragmentActivity;

/**
 * 我的课程 - 按课程类型分为四个标签页
 */
public class ScheduleListActivity extends BasisFragmentActivity implements View.OnClickListener {

	private TextView allTab;
	private TextView classTab;
	private TextView alreadyTab;
	private TextView confirmTab;
	
	/**
	 * There is one fragment per tab, created or recovered once in initData and reused on each tab
	 * switch.
	 */
	private ScheduleListFragment allFragment;
	private ScheduleListFragment classFragment;
	private ScheduleListFragment alreadyFragment;
	private ScheduleListFragment confirmFragment;
	
	@Override
	public void initView() {
		super.initView();
		
		setContentView(R.layout.activity_schedule_list);
		setTitle(R.string.my_schedule);
		initBackButton();
		
		setFragmentContainer(R.id.fl_content);
		
		allTab = (TextView) findViewById(R.id.tv_all);
		allTab.setOnClickListener(this);
		
		classTab = (TextView) findViewById(R.id.tv_class);
		classTab.setOnClickListener(this);
		
		confirmTab = (TextView) findViewById(R.id.tv_confirm);
		confirmTab.setOnClickListener(this);
		
		alreadyTab = (TextView) findViewById(R.id.tv_already);
		alreadyTab.setOnClickListener(this);
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		if (savedInstanceState != null) {
			// Tags are the STATUS_ values as strings, the same ones onClick passes to
			// showFragment; for example, the wait tab's fragment is found under "2".
			allFragment = (ScheduleListFragment) findFragment(String.valueOf(ScheduleListFragment.STATUS_ALL));
			classFragment = (ScheduleListFragment) findFragment(String.valueOf(ScheduleListFragment.STATUS_WAIT));
			confirmFragment = (ScheduleListFragment) findFragment(String.valueOf(ScheduleListFragment.STATUS_CONFIRM));
			alreadyFragment = (ScheduleListFragment) findFragment(String.valueOf(ScheduleListFragment.STATUS_FINISH));
		}
		// A tab whose fragment was not found by tag gets a new fragment with its status. This
		// covers a first start and a tab that was never shown before the restore.
		// It is marked visible so that it loads once shown.
		if (allFragment == null)
		{
			allFragment = new ScheduleListFragment();
			allFragment.setType(ScheduleListFragment.STATUS_ALL);
			allFragment.setUserVisibleHint(true);
		}
		if (classFragment == null)
		{
			classFragment = new ScheduleListFragment();
			classFragment.setType(ScheduleListFragment.STATUS_WAIT);
			classFragment.setUserVisibleHint(true);
		}
		if (confirmFragment == null)
		{
			confirmFragment = new ScheduleListFragment();
			confirmFragment.setType(ScheduleListFragment.STATUS_CONFIRM);
			confirmFragment.setUserVisibleHint(true);
		}
		if (alreadyFragment == null)
		{
			alreadyFragment = new ScheduleListFragment();
			alreadyFragment.setType(ScheduleListFragment.STATUS_FINISH);
			alreadyFragment.setUserVisibleHint(true);
		}
		
		// Only a fresh start selects a tab here: the wait tab, through the same path as a tap.
		// After a restore no tab is selected here.
		if (savedInstanceState == null) onClick(classTab);
	}
	
	@Override
	public void onClick(View v) {
		// All four are cleared first so that only the tapped tab stays selected.
		allTab.setSelected(false);
		classTab.setSelected(false);
		confirmTab.setSelected(false);
		alreadyTab.setSelected(false);
		
		switch (v.getId()) {
		case R.id.tv_all:
			allTab.setSelected(true);
			// The tag is the fragment's status as a string, for example "1" for all, which
			// initData uses to find it after a restore.
			showFragment(allFragment, String.valueOf(ScheduleListFragment.STATUS_ALL));
			break;
		case R.id.tv_class:
			classTab.setSelected(true);
			showFragment(classFragment, String.valueOf(ScheduleListFragment.STATUS_WAIT));
			break;
		case R.id.tv_confirm:
			confirmTab.setSelected(true);
			showFragment(confirmFragment, String.valueOf(ScheduleListFragment.STATUS_CONFIRM));
			break;
		case R.id.tv_already:
			alreadyTab.setSelected(true);
			showFragment(alreadyFragment, String.valueOf(ScheduleListFragment.STATUS_FINISH));
			break;
		}
	}
	
}
