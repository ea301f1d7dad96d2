/*
 * Hosts two album pages, certificates first and teaching second, in a pager with tab labels, a
 * sliding indicator and a top-right tip dialog. Tabs switch pages by index, and the indicator
 * follows the pager's scroll. The tip text comes from AlbumFragment through showTopMenu once its
 * list has loaded.
 */
package com.melreza.teacher.user.album;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melreza.teacher.basis.BasisFragment;
import com.melreza.teacher.basis.BasisFragmentActivity;
import com.melreza.teacher.R;
import com.melreza.teacher.order.OrderViewPagerAdapter;
import com.melreza.teacher.widget.IndicatorView;
import com.melreza.teacher.widget.TipDialog;

import java.util.ArrayList;

public class EditAlbumActivity extends BasisFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private TextView certTab;
	private TextView sceneTab;
	private IndicatorView indicator;
	private ViewPager viewPager;

	private TipDialog topRightMenu;

	@Override
	public void initView() {
		setContentView(R.layout.activity_edit_album);
		setTitle(R.string.album);
		initBackButton();
		setRightButton(R.drawable.ic_me_tip, this);

		certTab = (TextView) findViewById(R.id.tv_card);
		certTab.setOnClickListener(this);
		sceneTab = (TextView) findViewById(R.id.tv_class);
		sceneTab.setOnClickListener(this);
		indicator = (IndicatorView) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// A limit of 4 exceeds the two pages, so neither fragment is destroyed while the other is
		// shown.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		ArrayList<BasisFragment> fragmentList = new ArrayList<BasisFragment>();
		AlbumFragment certFragment = new AlbumFragment();
		// The type must be set before the fragment loads, since it decides which album is
		// requested.
		certFragment.setAlbumType(AlbumFragment.TYPE_CERTIFICATES);
		fragmentList.add(certFragment);
		AlbumFragment sceneFragment = new AlbumFragment();
		sceneFragment.setAlbumType(AlbumFragment.TYPE_TEACHING);
		fragmentList.add(sceneFragment);

		viewPager.setAdapter(new OrderViewPagerAdapter(getSupportFragmentManager(), fragmentList));
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_card:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_class:
			viewPager.setCurrentItem(1);
			break;
		case R.id.iv_topbar_right:
			// Before any fragment has called showTopMenu there is no dialog, and the tap does
			// nothing.
			if (topRightMenu != null)
				topRightMenu.show();
			break;
		}
	}

	/**
	 * The most recent tip replaces the earlier one.
	 */
	public void showTopMenu(String msg) {
		topRightMenu = new TipDialog(this, msg, getString(R.string.ok), null);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Forwarded on every scroll step with the page index and swipe fraction, e.g. 0 and 0.5
		// midway from the first tab to the second.
		indicator.scrollToOffset(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {

	}
}
