/*
 * Base schedule screen that holds two ScheduleListFragment pages in a ViewPager, with waiting
 * first and confirm second. Tapping a tab label jumps to its page, and scrolling moves the
 * indicator. Activity results go to the current page before the normal handling. Subclasses add a
 * top-right button with this fragment as its listener and react by overriding onTopRightClick.
 */
package com.melreza.home.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melreza.basic.BasicFragment;
import com.melreza.schedule.ScheduleListFragment;
import com.melreza.teacher.R;
import com.melreza.widget.IndicatorView;

import java.util.ArrayList;

public class AbsScheduleFragment extends BasicFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private IndicatorView indicator;
	private TextView waitingTab;
	private TextView confirmTab;
	
	private ViewPager viewPager;
	private SchedulePagerAdapter pagerAdapter;
	
	@Override
	public void initViews() {
		setContentView(R.layout.fragment_schedule);
		setTitle(R.string.home_course);
		
	    waitingTab = (TextView) findViewById(R.id.tv_waiting);
	    waitingTab.setOnClickListener(this);
	    
	    confirmTab = (TextView) findViewById(R.id.tv_confirm);
	    confirmTab.setOnClickListener(this);
		
	    indicator = (IndicatorView) findViewById(R.id.indicator);
	    
		viewPager = (ViewPager) findViewById(R.id.viewpager_schedule);
		// A limit of 2 exceeds the single neighbour either page has, so both pages stay created
		// while switching.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		ArrayList<ScheduleListFragment> fragments = new ArrayList<ScheduleListFragment>();
		
		ScheduleListFragment waitingFragment = new ScheduleListFragment();
		waitingFragment.setDataType(ScheduleListFragment.dataTypeWait);
		fragments.add(waitingFragment);
		
		ScheduleListFragment over = new ScheduleListFragment();
		over.setDataType(ScheduleListFragment.dataTypeConfirm);
		fragments.add(over);
		
		// Uses the child fragment manager because the pages are nested inside this fragment.
		pagerAdapter = new SchedulePagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			// Page indexes follow the order the fragments were added in initData: 0 is waiting, 1
			// is confirm.
			viewPager.setCurrentItem(1);
			break;
			
		case R.id.tv_waiting:
			viewPager.setCurrentItem(0);
			break;
			
		case R.id.tv_top_right:
			// There is no break here; control continues into default, which only breaks.
			onTopRightClick();
		default:
			break;
		}
	}
	
	protected void onTopRightClick() {}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Passes the fractional position so the indicator follows the swipe, for example page 0
		// with offset 0.5 when halfway to page 1.
		indicator.setScrollPosition(position, positionOffset);
	}
	
	@Override
	public void onPageSelected(int position) {
		
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the visible page so a screen it started can report back. A null
		// page is skipped, and the normal handling still runs afterwards.
		ScheduleListFragment f = pagerAdapter.getFragment(viewPager.getCurrentItem());
		if (f != null) {
			f.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
