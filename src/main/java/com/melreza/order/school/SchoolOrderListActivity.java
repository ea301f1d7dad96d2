/*
 * Hosts the four school-order lists in a swipeable pager, with a tab row and a sliding indicator.
 * initView wires the tabs and the pager. initData then builds one SchoolOrderListFragment per
 * status, in tab order: all, obligation, progress, finish. As a result, page index, tab index and
 * the fragment TYPE constants all match. Tab clicks jump the pager to that index, and
 * onPageScrolled passes the pager's position and offset to the indicator.
 */
package com.melreza.order.school;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melreza.basic.BasicFragmentActivity;
import com.melreza.teacher.R;
import com.melreza.widget.IndicatorView;

import java.util.ArrayList;

/**
 * 培训机构订单
 */
public class SchoolOrderListActivity extends BasicFragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private View tabAll;
	private View tabObligation;
	private View tabProgress;
	private View tabFinish;
	private IndicatorView indicator;
	private ViewPager viewPager;

	@Override
	public void initView() {
		setContentView(R.layout.activity_school_order_list);
		setTitle(R.string.school_order);

		showTitleBack();

		tabAll = findViewById(R.id.tv_all);
		tabAll.setOnClickListener(this);

		tabObligation = findViewById(R.id.tv_obligation);
		tabObligation.setOnClickListener(this);

		tabProgress = findViewById(R.id.tv_progress);
		tabProgress.setOnClickListener(this);

		tabFinish = findViewById(R.id.tv_finish);
		tabFinish.setOnClickListener(this);

		indicator = (IndicatorView) findViewById(R.id.indicator);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// A limit of 4 is more than the 3 neighbours any of the four pages has, so every page
		// stays alive once created and its list is not rebuilt when swiping.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		ArrayList<SchoolOrderListFragment> fragments = new ArrayList<SchoolOrderListFragment>();

		SchoolOrderListFragment f0 = new SchoolOrderListFragment();
		f0.setType(SchoolOrderListFragment.TYPE_ALL);
		fragments.add(f0);

		SchoolOrderListFragment f1 = new SchoolOrderListFragment();
		f1.setType(SchoolOrderListFragment.TYPE_OBLIGATION);
		fragments.add(f1);

		SchoolOrderListFragment f2 = new SchoolOrderListFragment();
		f2.setType(SchoolOrderListFragment.TYPE_PROGRESS);
		fragments.add(f2);

		SchoolOrderListFragment f3 = new SchoolOrderListFragment();
		f3.setType(SchoolOrderListFragment.TYPE_FINISH);
		fragments.add(f3);

		viewPager.setAdapter(new SchoolOrderViewPagerAdapter(getSupportFragmentManager(), fragments));

		// The caller may choose the starting tab with an int extra "type", using the same 0 to 3
		// numbering; with no extras the first tab is shown.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			viewPager.setCurrentItem(0);
		} else {
			viewPager.setCurrentItem(bundle.getInt("type"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_all:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_obligation:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_progress:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tv_finish:
			viewPager.setCurrentItem(3);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		indicator.setScrollPosition(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
