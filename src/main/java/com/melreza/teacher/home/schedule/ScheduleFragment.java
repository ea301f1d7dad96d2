/*
 * Shows a three-page schedule screen. initView wires three tab views, an indicator and a
 * ViewPager, and initData must run after it to fill the pager with three ScheduleListFragment
 * pages of different status types. Tab clicks move the pager, pager scrolling moves the indicator,
 * and page selection marks the matching tab. Because of this, tab index, page index and list order
 * must all stay aligned as 0, 1 and 2. Activity results reach the current page before the default
 * handling.
 */
package com.melreza.teacher.home.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisFragment;
import com.melreza.teacher.order.OrderViewPagerAdapter;
import com.melreza.teacher.schedule.ScheduleListFragment;
import com.melreza.teacher.widget.IndicatorView;

import java.util.ArrayList;

public class ScheduleFragment extends BasisFragment implements ViewPager.OnPageChangeListener,View.OnClickListener {
	
	private View classTab;
	private View confirmTab;
	private View alreadyTab;
	private IndicatorView indicator;
	private ViewPager viewPager;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.fragment_schedule);
		
		
		setTitleRes(R.string.my_schedule);
		
		classTab = findView(R.id.tv_class);
		classTab.setOnClickListener(this);
		confirmTab = findView(R.id.tv_confirm);
		confirmTab.setOnClickListener(this);
		alreadyTab = findView(R.id.tv_already);
		alreadyTab.setOnClickListener(this);
		indicator = (IndicatorView) findView(R.id.indicator);

		viewPager = (ViewPager) findView(R.id.viewpager_schedule);
		// A limit of 3 covers more than the neighbours any of the three pages has, so every page
		// is kept rather than rebuilt when the user switches tabs.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		viewPager.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		// Insertion order fixes each page's index: the waiting page is 0, the confirm page is 1
		// and the finished page is 2. These indices must match the cases in onClick and
		// onPageSelected.
		ArrayList<BasisFragment> list = new ArrayList<BasisFragment>();
		
		// 授课
		ScheduleListFragment classFragment = new ScheduleListFragment();
		classFragment.setType(ScheduleListFragment.STATUS_WAIT);
		list.add(classFragment);
		
		// 待确认
		ScheduleListFragment confirmFragment = new ScheduleListFragment();
		confirmFragment.setType(ScheduleListFragment.STATUS_CONFIRM);
		list.add(confirmFragment);
		
		// 已上课
		ScheduleListFragment alreadyFragment = new ScheduleListFragment();
		alreadyFragment.setType(ScheduleListFragment.STATUS_FINISH);
		list.add(alreadyFragment);
		
		viewPager.setAdapter(new OrderViewPagerAdapter(getFragmentManager(), list));
		viewPager.setCurrentItem(0);
		indicator.setCurrentItem(0);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_class:
			viewPager.setCurrentItem(0,true);
			break;
		case R.id.tv_confirm:
			viewPager.setCurrentItem(1,true);
			break;
		case R.id.tv_already:
			viewPager.setCurrentItem(2,true);
			break;
		}
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Passes the fractional position to the indicator. For example, position 1 with offset 0.5
		// places it halfway between the second and third tab.
		indicator.scrollToOffset(position, positionOffset);
	}

	
	@Override
	public void onPageSelected(int position) {
		// All three tabs are cleared first so that only the new page's tab ends up marked. A
		// position outside 0 to 2 leaves none selected.
		classTab.setSelected(false);
		confirmTab.setSelected(false);
		alreadyTab.setSelected(false);
		
		switch (position) {
		case 0:
			classTab.setSelected(true);
			break;
		case 1:
			confirmTab.setSelected(true);
			break;
		case 2:
			alreadyTab.setSelected(true);
			break;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to getCurrentFragment() before the default handling.
		getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		
		super.onActivityResult(requestCode, resultCode, data);
	}

}
