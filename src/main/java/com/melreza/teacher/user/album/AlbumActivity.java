/*
 * Shows a serializable list of photos from the launching intent as a swipeable pager, starting at
 * a given index and keeping the title in step with the current page. initData reads the extras
 * after initView has created the pager; with no extras at all the screen closes at once.
 */
package com.melreza.teacher.user.album;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.melreza.teacher.bean.PhotoItemBean;
import com.melreza.teacher.bean.PhotoListBean;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.R;

import java.util.ArrayList;

/**
 * Full-screen photo viewer. The album comes from the "album" extra.
 */
public class AlbumActivity extends BasisActivity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private PhotoPagerAdapter photoAdapter;
	private int startIndex;
	private boolean isExit = false;

	@Override
	public void initView() {
		setContentView(R.layout.activity_album);
		setTitle(R.string.album);
		showBackButton();

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Bundle extra = getIntent().getExtras();
		if (extra == null) {
			finish();
			return;
		}
		// A missing index starts at the first photo; the value is not checked against the list
		// size.
		startIndex = extra.getInt("index", 0);// 默认从0开始
		isExit = extra.getBoolean("isExit", false);

		PhotoListBean albumListBean = new PhotoListBean();
		albumListBean.setList((ArrayList<PhotoItemBean>) extra.getSerializable("album"));
		if (albumListBean.getList() != null) {
			photoAdapter = new PhotoPagerAdapter(this, albumListBean, isExit);
			viewPager.setAdapter(photoAdapter);
			viewPager.setCurrentItem(startIndex);
			// The title counts from one: index 2 in a list of 5 photos shows 3/5.
			setTitle("相册(" + (startIndex + 1) + "/" + photoAdapter.getCount() + ")");
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Runs on every page change, so the counter follows swipes as well as the initial
		// setCurrentItem.
		setTitle("相册(" + (position + 1) + "/" + photoAdapter.getCount() + ")");
	}
}
