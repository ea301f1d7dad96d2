/*
 * Shows the order screen as four OrderListFragment pages in a ViewPager, one per type (all, pay,
 * doing, over), with a tab row and a sliding indicator kept in step with the pager. Tab clicks set
 * the pager page, and pager callbacks move the indicator during scrolls and mark the selected tab.
 * The page order in initData, the tabs in onClick and the cases in onPageSelected must all match,
 * since each uses indices 0 to 3.
 */
package com.melreza.teacher.home.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisFragment;
import com.melreza.teacher.order.OrderListFragment;
import com.melreza.teacher.order.OrderViewPagerAdapter;
import com.melreza.teacher.widget.IndicatorView;

import java.util.ArrayList;

public class OrderFragment extends BasisFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private View allTab;
	private View paymentTab;
	private View executionTab;
	private View finishTab;
	private IndicatorView tabIndicator;
	private ViewPager orderPager;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.fragment_order);
		setTitleRes(R.string.my_order);
		allTab = findView(R.id.tv_all);
		allTab.setOnClickListener(this);
		paymentTab = findView(R.id.tv_payment);
		paymentTab.setOnClickListener(this);
		executionTab = findView(R.id.tv_execution);
		executionTab.setOnClickListener(this);
		finishTab = findView(R.id.tv_finish);
		finishTab.setOnClickListener(this);
		tabIndicator = (IndicatorView) findView(R.id.indicator);
		orderPager = (ViewPager) findView(R.id.viewpager);
		// A limit of 4 covers the three neighbours any page can have, so none of the four lists is
		// destroyed when moving between tabs.
		orderPager.setOffscreenPageLimit(4);
		orderPager.setOnPageChangeListener(this);
		orderPager.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		ArrayList<BasisFragment> fragments = new ArrayList<BasisFragment>();
		OrderListFragment all = new OrderListFragment();
		all.setType(OrderListFragment.TYPE_ALL);
		fragments.add(all);

		OrderListFragment payment = new OrderListFragment();
		payment.setType(OrderListFragment.TYPE_PAY);
		fragments.add(payment);
		
		OrderListFragment execution = new OrderListFragment();
		execution.setType(OrderListFragment.TYPE_DOING);
		fragments.add(execution);

		OrderListFragment finish = new OrderListFragment();
		finish.setType(OrderListFragment.TYPE_OVER);
		fragments.add(finish);
		
		// Fragments go in tab order, so page index n is the list for tab n.
		orderPager.setAdapter(new OrderViewPagerAdapter(getFragmentManager(), fragments));
		orderPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_all:
			// true animates the switch, and onPageSelected then updates the tab highlight.
			orderPager.setCurrentItem(0, true);
			break;
		case R.id.tv_payment:
			orderPager.setCurrentItem(1, true);
			break;
		case R.id.tv_execution:
			orderPager.setCurrentItem(2, true);
			break;
		case R.id.tv_finish:
			orderPager.setCurrentItem(3, true);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Passes the left page index and the fraction scrolled toward the next page, so halfway
		// from tab 1 to tab 2 gives 1 and 0.5.
		tabIndicator.scrollToOffset(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		// All tabs are cleared first so exactly one stays selected. An index outside 0 to 3 leaves
		// none selected.
		allTab.setSelected(false);
		paymentTab.setSelected(false);
		executionTab.setSelected(false);
		finishTab.setSelected(false);
		switch (position) {
		case 0:
			allTab.setSelected(true);
			break;
		case 1:
			paymentTab.setSelected(true);
			break;
		case 2:
			executionTab.setSelected(true);
			break;
		case 3:
			finishTab.setSelected(true);
			break;
		}
	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The current page's list gets the result first, and the base class handles it afterwards.
		getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
