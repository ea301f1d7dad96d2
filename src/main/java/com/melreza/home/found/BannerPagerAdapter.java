/*
 * Feeds banner images to a ViewPager and reports taps to FoundFragment through
 * BannerClickListener. With more than one banner it reports an effectively endless count and maps
 * each position back with modulo, so swiping wraps around.
 */
package com.melreza.home.found;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melreza.bean.Banner;
import com.melreza.basic.BasicApp;
import com.melreza.basic.ImageLoader;
import com.melreza.teacher.R;
import com.melreza.widget.AvatarView;

import java.util.ArrayList;

/**
 * 广告banner
 */
public class BannerPagerAdapter extends PagerAdapter{

	ArrayList<Banner> banners;
	private LayoutInflater inflater;
	FoundFragment foundFragment;

	public BannerPagerAdapter(FoundFragment foundFragment, ArrayList<Banner> banners) {
		// When the fragment has no activity, every field stays null, and getCount returns 0.
		if (foundFragment.getActivity() != null) {
			this.foundFragment = foundFragment;
			this.inflater = LayoutInflater.from(foundFragment.getActivity());
			this.banners = banners;
		}
	}

	@Override
	public int getCount() {
		if (banners != null) {
			// For example, 3 banners give a count of Integer.MAX_VALUE, and position 7 shows
			// banner 7 % 3 = 1; a single banner gives a count of 1.
			return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
		}
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.item_banner_viewpager, null);
		AvatarView avatarView = (AvatarView) view.findViewById(R.id.image);
		avatarView.setOnClickListener(new BannerClickListener(this, position));
		ImageLoader.display(avatarView, banners.get(position % banners.size()).getImage(),
				BasicApp.screenWidth, (int) (BasicApp.screenWidth / 2.667));
		container.addView(view, 0);

		return view;
	}

}
