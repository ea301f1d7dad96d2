/*
 * Serves a fixed list of fragments to a ViewPager. The page at each position is the fragment at
 * that index in the caller's list, and the page count is the list size.
 */
package com.melreza.teacher.others.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melreza.teacher.basis.BasisFragment;

import java.util.ArrayList;

public class SearchViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<BasisFragment> fragments;

    public SearchViewPagerAdapter(FragmentManager fm, ArrayList<BasisFragment> fragments) {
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
