/*
 * Shows the registrations of one school class in four pager tabs (all, unpaid, paid, cancelled)
 * with a sliding indicator. initView wires the tabs and the pager. initData reads the class id and
 * starting tab from the intent and builds one fragment per status in that order. The fragments are
 * not handed the class id; they ask this activity through getClassId, so they must be hosted here.
 */
package com.melreza.order.school.details;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melreza.basic.BasicFragmentActivity;
import com.melreza.teacher.R;
import com.melreza.widget.IndicatorView;

import java.util.ArrayList;

/**
 * 培训机构订单-报名列表
 */
public class SchoolOrderRegistrationListActivity extends BasicFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private View tabAll;
	private View tabObligation;
	private View tabPaid;
	private View tabCancel;
	private IndicatorView indicator;
	private ViewPager viewPager;

	private String classId;

	@Override
	public void initView() {
		setContentView(R.layout.activity_school_order_registration_list);
		setTitle(R.string.school_registration_info);

		showTitleBack();

		tabAll = findViewById(R.id.tv_all);
		tabAll.setOnClickListener(this);

		tabObligation = findViewById(R.id.tv_obligation);
		tabObligation.setOnClickListener(this);

		tabPaid = findViewById(R.id.tv_paid);
		tabPaid.setOnClickListener(this);

		tabCancel = findViewById(R.id.tv_cancel);
		tabCancel.setOnClickListener(this);

		indicator = (IndicatorView) findViewById(R.id.indicator);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// With four pages, a limit of 4 keeps all of them alive once created, so swiping back does
		// not reload a list.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Defaults to tab 0 when there are no extras; a missing "type" key also reads as 0.
		int type = 0;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("type");
			classId = bundle.getString("schoolId");
		}

		ArrayList<SchoolOrderRegistrationListFragment> list = new ArrayList<SchoolOrderRegistrationListFragment>();

		SchoolOrderRegistrationListFragment f000 = new SchoolOrderRegistrationListFragment();
		f000.setType(SchoolOrderRegistrationListFragment.TYPE_ALL);
		list.add(f000);

		SchoolOrderRegistrationListFragment f001 = new SchoolOrderRegistrationListFragment();
		f001.setType(SchoolOrderRegistrationListFragment.TYPE_OBLIGATION);
		list.add(f001);

		SchoolOrderRegistrationListFragment f002 = new SchoolOrderRegistrationListFragment();
		f002.setType(SchoolOrderRegistrationListFragment.TYPE_PAID);
		list.add(f002);

		SchoolOrderRegistrationListFragment f003 = new SchoolOrderRegistrationListFragment();
		f003.setType(SchoolOrderRegistrationListFragment.TYPE_CANCEL);
		list.add(f003);

		viewPager.setAdapter(new SchoolOrderRegistrationViewPagerAdapter(getSupportFragmentManager(), list));
		viewPager.setCurrentItem(type);
	}

	/**
	 * Read by each SchoolOrderRegistrationListFragment when it builds a page request; null if the
	 * intent carried no extras.
	 */
	public String getClassId() {
		return classId;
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
		case R.id.tv_paid:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tv_cancel:
			viewPager.setCurrentItem(3);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Gives the indicator the page and its fractional offset; for example, 1 and 0.5 mean
		// midway between tabs 1 and 2.
		indicator.setScrollPosition(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
