/*
 * Shows a swipeable guide built from three inflated layouts. initView binds the pager and initData
 * then gives it a GuidePagerAdapter, so initData relies on initView having run first.
 */
package com.melreza.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.melreza.basic.BaseActivity;
import com.melreza.teacher.R;

import java.util.ArrayList;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity {

	private ViewPager viewPager;

	@Override
	public void initView() {
		setContentView(R.layout.activity_guide);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		// The order of this list is the order the pager shows the pages, and each view is inflated
		// once and reused by the adapter.
		ArrayList<View> listViews = new ArrayList<View>();
		// Inflated with no parent, so the adapter can attach each page to the pager container
		// itself.
		listViews.add(inflater.inflate(R.layout.item_guide_first_viewpager, null));
		listViews.add(inflater.inflate(R.layout.item_guide_second_viewpager, null));
		listViews.add(inflater.inflate(R.layout.item_guide_third_viewpager, null));
		viewPager.setAdapter(new GuidePagerAdapter(this, listViews));
	}

}
