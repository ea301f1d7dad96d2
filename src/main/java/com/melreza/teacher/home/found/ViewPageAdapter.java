/*
 * Supplies banner image pages to the pager in FoundFragment and loops when there are two or more
 * banners. getCount then reports Integer.MAX_VALUE, and instantiateItem maps each position back
 * into the list with a modulo. Each page loads its image through BasisApp.bitmapHandler and gets a
 * BannerClickListener that calls back into the fragment.
 */
package com.melreza.teacher.home.found;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvebex.library.bitmap.view.DisplayView;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.basis.ApiUrls;
import com.melreza.teacher.bean.BannerBean;

import java.util.ArrayList;

public class ViewPageAdapter extends PagerAdapter {

	FoundFragment fragment;
	ArrayList<BannerBean> banners;
	private LayoutInflater inflater;

	public ViewPageAdapter(FoundFragment fragment, ArrayList<BannerBean> banners) {
		// Without an attached activity no inflater can be made, so every field stays null and
		// getCount returns 0.
		if (fragment.getActivity() != null) {
			this.fragment = fragment;
			inflater = LayoutInflater.from(fragment.getActivity());
			this.banners = banners;
		}
	}

	@Override
	public int getCount() {
		if (banners != null) {
			// A single banner is not looped and gives 1 page. Three banners give Integer.MAX_VALUE
			// pages, and position 7 shows banner 1.
			return (banners.size() > 1) ? Integer.MAX_VALUE : banners.size();
		} else {
			return 0;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object arg1) {
		return view == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.item_banner_viewpager, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		// The listener gets the raw pager position and reduces it itself when clicked.
		imageView.setOnClickListener(new BannerClickListener(this, position));
		BannerBean bean = banners.get(position % banners.size());
		DisplayView displayView = new DisplayView(imageView, bean.getImage());
		displayView.setLoadingDrawable(ApiUrls.getDefaultAvatar(BasisApp.instance));
		displayView.setFailureDrawable(ApiUrls.getPlaceholderAvatar(BasisApp.instance));
		BasisApp.bitmapHandler.loadBitmap(displayView);
		container.addView(view, 0);
		return view;
	}

}
