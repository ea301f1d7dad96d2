/*
 * Serves a fixed list of album fragments to a pager, one page per list entry, in list order.
 */
package com.melreza.user.album;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class AlbumViewPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<AlbumFragment> fragments;

	public AlbumViewPagerAdapter(FragmentManager fm, ArrayList<AlbumFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The position is an index into the given list, whose size also sets the page count.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
