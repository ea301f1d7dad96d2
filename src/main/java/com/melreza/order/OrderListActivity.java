/*
 * Shows the teacher's orders in four tabbed pages: all, to pay, in progress and finished. Each
 * page is an OrderListFragment of the matching type. The starting page comes from the "type"
 * extra, tab clicks jump to a page, and swipes move the indicator.
 */
package com.melreza.order;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melreza.basic.BasicFragmentActivity;
import com.melreza.teacher.R;
import com.melreza.widget.IndicatorView;

import java.util.ArrayList;

public class OrderListActivity extends BasicFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	private View allTab;
	private View obligationTab;
	private View progressTab;
	private TextView finishTab;
	
	private IndicatorView indicator;
	private ViewPager viewPager;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_order_list);
		setTitle(R.string.my_order);
		initBackButton();
		
		allTab = findViewById(R.id.tv_all);
		allTab.setOnClickListener(this);
		
		obligationTab = findViewById(R.id.tv_obligation);
		obligationTab.setOnClickListener(this);
		
		progressTab = findViewById(R.id.tv_progress);
		progressTab.setOnClickListener(this);
		
		finishTab = (TextView) findViewById(R.id.tv_finish);
		finishTab.setOnClickListener(this);
		
		indicator = (IndicatorView) findViewById(R.id.indicator);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// With four pages, a limit of 4 covers the three neighbours any page can have, so every
		// page is kept once created.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Defaults to the first tab when no extras arrive. getInt also returns 0 when the "type"
		// key is absent.
		int tabIndex = 0;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The extra holds an OrderListFragment type. It works as a page index because TYPE_ALL
			// to TYPE_OVER are 0 to 3 and the pages are added in that order.
			tabIndex = bundle.getInt("type");
		}
		
		ArrayList<OrderListFragment> fragments = new ArrayList<OrderListFragment>();
		
		OrderListFragment all = new OrderListFragment();
		all.setType(OrderListFragment.TYPE_ALL);
		fragments.add(all);
		
		OrderListFragment payment = new OrderListFragment();
		payment.setType(OrderListFragment.TYPE_PAY);
		fragments.add(payment);
		
		OrderListFragment doing = new OrderListFragment();
		doing.setType(OrderListFragment.TYPE_DOING);
		fragments.add(doing);
		
		OrderListFragment over = new OrderListFragment();
		over.setType(OrderListFragment.TYPE_OVER);
		fragments.add(over);
		
		// Uses the activity's support fragment manager since the pages sit directly in this
		// activity.
		viewPager.setAdapter(new OrderViewPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(tabIndex);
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
			
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Feeds the position plus its fraction so the indicator tracks the swipe, for example page
		// 2 with 0.25 while dragging toward page 3.
		indicator.setScrollPosition(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {

	}

}
