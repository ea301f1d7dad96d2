/*
 * Supplies a fixed list of SchoolOrderRegistrationListFragment pages to a ViewPager. The count is
 * the list size and position n returns the n-th fragment, so the list order built by the activity
 * is the tab order.
 */
package com.melreza.order.school.details;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class SchoolOrderRegistrationViewPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<SchoolOrderRegistrationListFragment> fragments;

	public SchoolOrderRegistrationViewPagerAdapter(FragmentManager fm,
			ArrayList<SchoolOrderRegistrationListFragment> fragments) {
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
