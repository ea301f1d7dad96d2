/*
 * Lets the user take or choose an image, crop it to a JPEG in a cache folder, upload it, and
 * return the server's image URL to the caller under the extra "photo". Each click picks a new file
 * name. The album path crops directly and comes back with REQUEST_CROP. The camera path first
 * writes the file under REQUEST_CAMERA, then hands that file to the system crop activity, which
 * writes back into the same file. fileName is kept in the saved instance state so the result can
 * still find the file if the activity is recreated while the camera or cropper runs.
 */
package com.melreza.teacher.user.index.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.belvebex.library.basis.gadget.StorageUtils;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.PhotoBean;
import com.melreza.teacher.widget.PhotoPickDialog;

import java.io.File;

/**
 * 裁剪一张图片，作为人物页背景展示
 */
public class ChangePhotoActivity extends BasisActivity implements View.OnClickListener,
		PhotoPickDialog.OnCropResultListener {

	/**
	 * Request codes that onActivityResult uses to tell a finished camera shot from a finished
	 * crop.
	 */
	private final static int REQUEST_CAMERA = 1001;
	private final static int REQUEST_CROP = 1002;

	private File photoDir;
	/**
	 * This name is shared between the launch of the camera, album or cropper and the later result,
	 * which rebuilds the same File from photoDir and this name.
	 */
	private String fileName;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_change_photo);
		setTitle(R.string.replace_the_album_cover);
		showBackButton();
		findViewById(R.id.ll_album).setOnClickListener(this);
		findViewById(R.id.ll_camera).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		photoDir = StorageUtils.getDiskCacheFile(this, "camera");
		// The camera and the album write into this folder but do not make it.
		photoDir.mkdirs();
		if (savedInstanceState != null) {
			fileName = savedInstanceState.getString("ChangePhotoActivity_fileName");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("ChangePhotoActivity_fileName", fileName);
	}

	@Override
	public void onClick(View v) {
		// A millisecond timestamp gives every click its own file, so one attempt does not reuse
		// the file of the one before.
		fileName = "temp_" + System.currentTimeMillis() + ".jpg";
		switch (v.getId()) {
		case R.id.ll_album:
			openAlbum();
			break;
		case R.id.ll_camera:
			openCamera();
			break;
		}
	}

	/**
	 * 打开相册
	 */
	private void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		// With return-data false, the cropped image is written to the EXTRA_OUTPUT file and not
		// returned as a bitmap in the Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoDir, fileName)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photoFile = new File(photoDir, fileName);
		// Any old file with this name is removed before the camera writes to it.
		if (photoFile.exists())
			photoFile.delete();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 拍照完成后裁剪图片
	 */
	private void cropImage(Intent data) {
		// The cropper reads the camera's file and writes its result back over that same file.
		Uri uri = Uri.fromFile(new File(photoDir, fileName));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);// no face detection
		startActivityForResult(intent, REQUEST_CROP);
	}

	@Override
	public void onCropped(File imageFile) {
		// A null or missing file, for example after a cropper that wrote nothing, shows a failure
		// toast and does not upload.
		if (imageFile != null && imageFile.exists()) {
			HttpParams params = new HttpParams("http://api.tutoring.example/teacher/upload_head_bg",
					HttpParams.HttpMethod.UPLOAD);
			params.put("file", imageFile);
			// The upload uses tag 0, and the response is parsed into a PhotoBean that
			// onResponseSuccess receives.
			startRequest(params, null, PhotoBean.class, 0);
		} else {
			Toast.makeText(this, "获取照片失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResponseSuccess(int tag, Object object) {
		PhotoBean bean = (PhotoBean) object;
		Intent data = new Intent();
		// The caller reads the uploaded image URL from the extra "photo".
		data.putExtra("photo", bean.getImage());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancel, go straight to the super call, and the
		// file is left alone.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAMERA:
				cropImage(data);
				break;
			case REQUEST_CROP:
				// The crop result is read from the file on disk and not from the data Intent.
				onCropped(new File(photoDir, fileName));
				break;
			default:
				// The return stops the super call below from running a second time for unknown
				// request codes.
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
