/*
 * Backs the photo grid of one album from a PhotoListBean held by reference. The cell count is the
 * photo count, plus one extra cell while that count is below the bean's limit. getPhotoItem
 * returns null for that extra cell, and getView uses the null to draw the add image instead of
 * loading a photo.
 */
package com.melreza.teacher.user.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvebex.library.bitmap.view.DisplayView;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.ApiUrls;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.PhotoItemBean;
import com.melreza.teacher.bean.PhotoListBean;

import java.util.ArrayList;

/**
 * The photos of one album, then an add tile while the upload limit is not reached.
 */
class AlbumGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private PhotoListBean photoList;

	AlbumGridAdapter(Context context, PhotoListBean photoList) {
		inflater = LayoutInflater.from(context);
		this.photoList = photoList;
		// uploads and deletes change this list in place
		if (photoList.getList() == null) {
			photoList.setList(new ArrayList<PhotoItemBean>());
		}
	}

	@Override
	public int getCount() {
		int size = photoList.getList().size();
		// For example, 3 photos with limit 9 gives 4 cells, and 9 photos with limit 9 gives 9, so
		// the add tile is gone once the limit is reached.
		return size < photoList.getLimit() ? size + 1 : size;
	}

	/**
	 * The photo at the position, or null for the add tile.
	 */
	PhotoItemBean getPhotoItem(int position) {
		// Any position at or past the list size yields null, so callers must null-check before
		// using the item.
		return position < photoList.getList().size() ? photoList.getList().get(position) : null;
	}

	@Override
	public Object getItem(int position) {
		return getPhotoItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled view keeps its old image view, and each branch below sets a new image on
			// it.
			convertView = inflater.inflate(R.layout.item_photo_list, parent, false);
		}
		ImageView photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
		PhotoItemBean item = getPhotoItem(position);
		if (item == null) {
			photoView.setImageResource(R.drawable.img_photo_add);
		} else {
			// The stored file url goes through ApiUrls.getImageUrl before loading.
			BasisApp.bitmapHandler.loadBitmap(new DisplayView(photoView, ApiUrls.getImageUrl(item.getFileUrl())));
		}
		return convertView;
	}
}
