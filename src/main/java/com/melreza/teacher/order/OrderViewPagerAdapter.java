/*
 * Gives a pager the fragments from a list supplied at construction; each page index is used
 * directly as a list index, and the page count is the list size.
 */
package com.melreza.teacher.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melreza.teacher.basis.BasisFragment;

import java.util.ArrayList;

/**
 * Fragment列表适配器
 */
public class OrderViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BasisFragment> fragments;

    public OrderViewPagerAdapter(FragmentManager fm, ArrayList<BasisFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public Fragment getItem(int index) {
        return fragments.get(index);
    }

    public int getCount() {
        return this.fragments.size();
    }

}
