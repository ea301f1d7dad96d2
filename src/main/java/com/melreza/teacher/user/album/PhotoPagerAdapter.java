package com.melreza.user.album;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.belvebex.library.photo.PhotoDraweeView;
import com.melreza.bean.AlbumListBean;
import com.melreza.basic.ImageLoader;

/**
 * Each page is a new PhotoDraweeView, and it is removed from the container when destroyed.
 */
public class PhotoPagerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private AlbumListBean albumBean;
	Activity activity;
	boolean isExit;

	public PhotoPagerAdapter(Activity activity, AlbumListBean albumBean, boolean isExit) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.albumBean = albumBean;
		this.isExit = isExit;
	}

	@Override
	public int getCount() {
		// A null album or list counts as zero pages rather than throwing.
		return albumBean != null && albumBean.getList() != null ? albumBean.getList().size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
		// keeping old ones.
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
		final PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());

		PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
		controllerBuilder.setUri(Uri.parse(ImageLoader.getImageUrl(albumBean.getList().get(position).getFileUrl(), -1, -1)));
		controllerBuilder.setOldController(photoView.getController());
		controllerBuilder.setControllerListener(new PhotoLoadingListener(this, photoView));
		photoView.setOnPhotoTapListener(new PhotoTapListener(this));
		photoView.setController(controllerBuilder.build());

		// The view is added before it is returned, and it is its own key, which is what
		// isViewFromObject compares.
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}
}
