/*
 * Shows a swipeable guide of four pages: initView sets the layout and finds the ViewPager, and
 * initData inflates the page layouts in order and hands them to ViewPagerAdapter, which wires each
 * page's exit button to GuideEnterListener.
 */
package com.melreza.teacher.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisFragmentActivity;

import java.util.ArrayList;

public class GuideActivity extends BasisFragmentActivity {

	private ViewPager viewPager;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_guide);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// viewPager is assigned in initView, so this depends on initView having run first.
		LayoutInflater li = getLayoutInflater();
		ArrayList<View> views = new ArrayList<View>();
		views.add(li.inflate(R.layout.item_guide_first_viewpager, null));
		views.add(li.inflate(R.layout.item_guide_second_viewpager, null));
		views.add(li.inflate(R.layout.item_guide_third_viewpager, null));
		views.add(li.inflate(R.layout.item_guide_fourth_viewpager, null));
		viewPager.setAdapter(new ViewPagerAdapter(this, views));
	}

}
