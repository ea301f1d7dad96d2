package com.melreza.user.album;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melreza.basic.BasicFragmentActivity;
import com.melreza.teacher.R;
import com.melreza.widget.IndicatorView;
import com.melreza.widget.TipPopupWindow;

import java.util.ArrayList;

/**
 * Two album tabs, certificates and teaching scenes, shown in a pager with a sliding indicator. The
 * top-right button shows a tip supplied by a loaded album.
 */
public class AlbumActivity extends BasicFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private TextView certTab;
	private TextView sceneTab;
	private IndicatorView indicator;
	private ViewPager viewPager;

	private TipPopupWindow topRightMenu;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_album);
		setTitle(R.string.album);
		showBackButton();
		setRightButton(R.drawable.ic_tip, this);

		certTab = (TextView) findViewById(R.id.tv_cert);
		certTab.setOnClickListener(this);
		sceneTab = (TextView) findViewById(R.id.tv_scene);
		sceneTab.setOnClickListener(this);
		indicator = (IndicatorView) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The limit is above the page count, so both album pages stay attached and keep their
		// views when switching tabs.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void loadData(Bundle savedInstanceState) {
		ArrayList<AlbumFragment> fragmentList = new ArrayList<AlbumFragment>();
		AlbumFragment certFragment = new AlbumFragment();
		// List order fixes the page positions: 0 is certificates and 1 is teaching, matching the
		// tab clicks in onClick.
		certFragment.setAlbumType(AlbumFragment.TYPE_CERTIFICATES);
		fragmentList.add(certFragment);
		AlbumFragment sceneFragment = new AlbumFragment();
		sceneFragment.setAlbumType(AlbumFragment.TYPE_TEACHING);
		fragmentList.add(sceneFragment);

		viewPager.setAdapter(new AlbumViewPagerAdapter(getSupportFragmentManager(), fragmentList));
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cert:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_scene:
			viewPager.setCurrentItem(1);
			break;
		case R.id.iv_top_right:
			// The popup exists only after a fragment's list response has supplied a tip. Until
			// then the tap does nothing.
			if (topRightMenu != null)
				topRightMenu.showBelow(findViewById(R.id.ll_top_bar));
			break;
		}
	}

	/**
	 * One popup is reused. The most recent tip replaces the earlier text.
	 */
	public void showTopMenu(String msg) {
		if (topRightMenu == null)
			topRightMenu = new TipPopupWindow(this, msg);
		else
			topRightMenu.setTip(msg);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The indicator follows the drag. For example, position 0 with offset 0.5 puts it halfway
		// between the tabs.
		indicator.setScrollOffset(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {

	}
}
