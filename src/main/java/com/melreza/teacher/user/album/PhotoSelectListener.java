/*
 * Keeps a photo's grid position. When the user chooses to view it, starts AlbumActivity with that
 * index and the fragment's photo list as extras.
 */
package com.melreza.teacher.user.album;

import android.content.Intent;

import com.melreza.teacher.widget.PhotoPickDialog;

/**
 * "View" of a selected photo: the album viewer opens at that photo.
 */
class PhotoSelectListener implements PhotoPickDialog.OnViewListener {

	final AlbumFragment fragment;
	final int position;

	PhotoSelectListener(AlbumFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onView() {
		Intent intent = new Intent(fragment.getActivity(), AlbumActivity.class);
		intent.putExtra("index", position);
		// The list is read when the tap happens, not when the listener is made, so later uploads
		// or deletes are included.
		intent.putExtra("album", fragment.photoList.getList());
		fragment.startActivity(intent);
	}
}
