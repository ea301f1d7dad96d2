/*
 * Serves a fixed, pre-built list of SchoolOrderListFragment pages to a ViewPager. The page count
 * is the list size and position n returns the n-th fragment, so the list order defines the tab
 * order.
 */
package com.melreza.order.school;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class SchoolOrderViewPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<SchoolOrderListFragment> fragments;

	public SchoolOrderViewPagerAdapter(FragmentManager fm, ArrayList<SchoolOrderListFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
