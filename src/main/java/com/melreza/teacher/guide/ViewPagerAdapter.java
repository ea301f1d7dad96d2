/*
 * Pager adapter over a fixed list of prebuilt page views: each page is added to the pager when
 * instantiated, identified by the view object itself, and removed but kept in the list when
 * destroyed, so it can be added again later.
 */
package com.melreza.teacher.guide;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.melreza.teacher.R;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;
	Activity activity;

	public ViewPagerAdapter(Activity activity, ArrayList<View> views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Any page holding iv_taste gets a fresh GuideEnterListener each time it is instantiated,
		// replacing the earlier one.
		View taste = views.get(position).findViewById(R.id.iv_taste);
		if (taste != null) {
			taste.setOnClickListener(new GuideEnterListener(this));
		}
		container.addView(views.get(position));
		return views.get(position);
	}

}
