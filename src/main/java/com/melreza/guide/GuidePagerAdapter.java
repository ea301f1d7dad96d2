/*
 * Serves a fixed list of prebuilt views to a ViewPager, adding a view to the container when the
 * pager asks for it and removing it when the pager drops it. It also hooks a TasteClickListener
 * onto any page that holds a taste view.
 */
package com.melreza.guide;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.melreza.teacher.R;

import java.util.ArrayList;

/**
 * 引导页PageAdapter
 */
public class GuidePagerAdapter extends PagerAdapter {

	Activity activity;
	private ArrayList<View> views;

	public GuidePagerAdapter(Activity activity, ArrayList<View> views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the view itself, so an identity check is enough to match them.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// Only pages whose layout contains the taste view get the listener; on the other pages the
		// lookup returns null and they are skipped.
		View btnTaste = view.findViewById(R.id.taste);
		if (btnTaste != null) {
			btnTaste.setOnClickListener(new TasteClickListener(this));
		}
		container.addView(view);
		return view;
	}
}
