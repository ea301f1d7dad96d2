/*
 * Turns a photo list into pager pages, each showing the image at that position's file URL through
 * the app-wide bitmapHandler. The pager's page key is the view itself, which isViewFromObject
 * relies on.
 */
package com.melreza.teacher.user.album;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvebex.library.bitmap.view.DisplayView;
import com.belvebex.photoview.PhotoView;
import com.melreza.teacher.bean.PhotoListBean;
import com.melreza.teacher.basis.BasisApp;

/**
 * Each page is a new PhotoView, and it is removed from the container when destroyed.
 */
public class PhotoPagerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private PhotoListBean albumBean;
	Activity activity;
	boolean isExit;

	public PhotoPagerAdapter(Activity activity, PhotoListBean albumBean, boolean isExit) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.albumBean = albumBean;
		this.isExit = isExit;
	}

	@Override
	public int getCount() {
		// A null bean or list counts as zero pages, so the pager shows nothing rather than
		// failing.
		return albumBean != null && albumBean.getList() != null ? albumBean.getList().size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every page stale, so notifyDataSetChanged rebuilds all pages instead of keeping
		// old views at shifted positions.
		return PagerAdapter.POSITION_NONE;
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
		final PhotoView photoView = new PhotoView(container.getContext());

		// The position must lie within the list; the image arrives through the loader, so the view
		// can stay blank until it does.
		BasisApp.bitmapHandler.loadBitmap(new DisplayView(photoView, albumBean.getList().get(position).getFileUrl()));

		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}
}
