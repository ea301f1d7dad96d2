package com.melreza.user.album;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.belvebex.library.http.HttpParams;
import com.melreza.bean.AlbumListBean;
import com.melreza.basic.BaseActivity;
import com.melreza.teacher.R;

/**
 * Full-screen photo viewer. The album comes from the extras, or is fetched by teacherId when none
 * is passed.
 */
public class PhotoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private PhotoPagerAdapter photoAdapter;
	private int startIndex;
	private boolean isExit = false;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_photo);
		setTitle(R.string.album);
		showBackButton();

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void loadData(Bundle savedInstanceState) {
		Bundle extra = getIntent().getExtras();
		// Without extras there is nothing to show, so the screen closes.
		if (extra == null) {
			finish();
			return;
		}
		// The index is zero-based and the title adds 1. Index 2 of 5 photos shows "相册(3/5)".
		startIndex = extra.getInt("index", 0);// 默认从0开始
		isExit = extra.getBoolean("isExit", false);

		AlbumListBean albumListBean = (AlbumListBean) extra.get("albumListBean");
		if (albumListBean != null) {
			photoAdapter = new PhotoPagerAdapter(this, albumListBean, isExit);
			viewPager.setAdapter(photoAdapter);
			viewPager.setCurrentItem(startIndex);
			setTitle("相册(" + (startIndex + 1) + "/" + photoAdapter.getCount() + ")");
		} else {
			// If teacherId is absent, the request is sent with a null value.
			String teacherId = extra.getString("teacherId");
			HttpParams params = new HttpParams();
			params.put("teacher_id", teacherId);
			sendRequest("http://api.tutorapp.example/teacher/album_info", params, AlbumListBean.class);
		}
	}

	@Override
	public void onResponse(int requestCode, Object response) {
		// Only one request is ever sent, so requestCode is not checked.
		photoAdapter = new PhotoPagerAdapter(this, (AlbumListBean) response, isExit);
		viewPager.setAdapter(photoAdapter);
		viewPager.setCurrentItem(startIndex);
		setTitle("相册(" + (startIndex + 1) + "/" + photoAdapter.getCount() + ")");
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The title tracks the page. Position 0 of 4 shows "相册(1/4)".
		setTitle("相册(" + (position + 1) + "/" + photoAdapter.getCount() + ")");
	}
}
