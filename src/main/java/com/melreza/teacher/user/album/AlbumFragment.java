/*
 * Manages one album page: it lists the user's photos of one type from the server in a grid, and a
 * grid tap opens a photo picker to add, replace, view or delete a photo. Loading waits until the
 * fragment both has its views and is visible, tracked by two flags set from initData and
 * setUserVisibleHint. List, upload and delete results arrive in onSuccess keyed by request code,
 * and upload and delete act on the photo stored by the last grid tap.
 */
package com.melreza.teacher.user.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.bean.PhotoListBean;
import com.melreza.teacher.bean.PhotoItemBean;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.basis.BasisFragment;
import com.melreza.teacher.R;
import com.melreza.teacher.widget.PhotoPickDialog;
import com.melreza.teacher.widget.PhotoPickDialog.OnCropResultListener;
import com.melreza.teacher.widget.PhotoPickDialog.OnDeleteListener;

import java.io.File;

public class AlbumFragment extends BasisFragment implements AdapterView.OnItemClickListener, OnCropResultListener, OnDeleteListener {
	/**
	 * Chosen by setAlbumType before the fragment loads; any value other than TYPE_CERTIFICATES is
	 * sent to the server as teaching.
	 */
	public static final int TYPE_CERTIFICATES = 0;
	public static final int TYPE_TEACHING = 1;

	private static final int REQUEST_LIST = 1;
	private static final int REQUEST_UPLOAD = 2;
	private static final int REQUEST_DELETE = 3;

	private int albumType;
	private GridView gridView;

	PhotoListBean photoList;
	private AlbumGridAdapter gridAdapter;

	private PhotoPickDialog imagePicker;
	private PhotoItemBean selectedPhoto;

	public void setAlbumType(int type) {
		albumType = type;
	}

	@Override
	public void initView() {
		setContentView(R.layout.item_album_viewpager);
		gridView = (GridView) findView(R.id.gridview);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Both must be true for loadPhotoList to run; whichever of initData or setUserVisibleHint
	 * happens last starts the load, and each later visible hint reloads the list.
	 */
	private boolean viewCreated = false;
	private boolean isVisibleToUser = false;

	@Override
	public void initData(Bundle savedInstanceState) {
		imagePicker = new PhotoPickDialog(this, this);
		// Restores the picker's pending temp file after recreation, so a result that arrives after
		// the fragment is rebuilt can still be handled.
		if (savedInstanceState != null) imagePicker.setTempFile((File) savedInstanceState.getSerializable("tempFile"));
		viewCreated = true;
		if (isVisibleToUser)
			loadPhotoList();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		if (viewCreated && this.isVisibleToUser)
			loadPhotoList();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("tempFile", imagePicker.getTempFile());
	}

	private void loadPhotoList() {
		HttpParams params = new HttpParams();
		if (albumType == TYPE_CERTIFICATES)
			params.put("type", "certificates");
		else
			params.put("type", "teaching");
		request("http://api.tutorapp.example/user/get_photos_list", params, PhotoListBean.class, REQUEST_LIST);
	}

	@Override
	public void onCropped(File file) {
		HttpParams params = new HttpParams("http://api.tutorapp.example/user/upload_photos", HttpParams.HttpMethod.UPLOAD);
		params.put("file", file);
		// With a tapped photo the upload carries its file_id, and onSuccess then treats the result
		// as replacing that photo; without one it adds a new photo.
		if (selectedPhoto != null)
			params.put("file_id", selectedPhoto.getFileId());
		if (albumType == TYPE_CERTIFICATES)
			params.put("type", "certificates");
		else
			params.put("type", "teaching");
		createRequest(params, null, PhotoItemBean.class, REQUEST_UPLOAD);
	}

	@Override
	public void onDelete() {
		if (selectedPhoto != null) {
			HttpParams params = new HttpParams();
			params.put("file_id", selectedPhoto.getFileId());
			request("http://api.tutorapp.example/user/del_photos", params, REQUEST_DELETE);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object response) {
		switch (requestCode) {
		case REQUEST_LIST:
			// Builds a fresh adapter on each load; the host activity receives the list tip for its
			// top-right dialog, and the cast requires the host to be EditAlbumActivity.
			photoList = (PhotoListBean) response;
			gridAdapter = new AlbumGridAdapter(getActivity(), photoList);
			gridView.setAdapter(gridAdapter);
			EditAlbumActivity activity = (EditAlbumActivity) getActivity();
			if (activity != null)
				activity.showTopMenu(photoList.getListTip());
			break;
		case REQUEST_UPLOAD:
			if (photoList != null) {
				PhotoItemBean uploadResponse = (PhotoItemBean) response;
				Toast.makeText(getActivity(), uploadResponse.getStatusInfo(), Toast.LENGTH_SHORT).show();
				// Replacing in place keeps the photo's grid position; a new upload is appended at
				// the end of the list.
				if (selectedPhoto != null) {
					selectedPhoto.setFileId(uploadResponse.getFileId());
					selectedPhoto.setFileUrl(uploadResponse.getFileUrl());
				} else
					photoList.getList().add(uploadResponse);
				gridAdapter.notifyDataSetChanged();
			}
			break;
		case REQUEST_DELETE:
			if (photoList != null) {
				BasisBean deleteResponse = (BasisBean) response;
				Toast.makeText(getActivity(), deleteResponse.getStatusInfo(), Toast.LENGTH_SHORT).show();
				// Removes the photo chosen at the last tap, which must still be the one whose
				// file_id was sent in the delete request.
				photoList.getList().remove(selectedPhoto);
				gridAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When the adapter gives no item for this position, view and delete are turned off, so the
		// picker can only supply a new photo for upload.
		selectedPhoto = gridAdapter.getPhotoItem(position);
		if (selectedPhoto == null) {
			imagePicker.setViewListener(null);
			imagePicker.setDeleteListener(null);
		} else {
			imagePicker.setViewListener(new PhotoSelectListener(this, position));
			imagePicker.setDeleteListener(this);
		}
		imagePicker.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker sees results first and reports whether it consumed them; only unconsumed
		// results reach the base class.
		boolean isCapture = false;
		if (imagePicker != null)
			isCapture = imagePicker.onActivityResult(requestCode, resultCode, data);
		if (!isCapture)
			super.onActivityResult(requestCode, resultCode, data);
	}
}
