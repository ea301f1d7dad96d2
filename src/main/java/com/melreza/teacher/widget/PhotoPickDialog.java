/*
 * Bottom dialog that lets the user take a photo or pick one from the gallery, gets it cropped, and
 * hands the resulting file to OnCropResultListener; optional delete and view buttons forward to
 * their own listeners. Each show() names a new temp file in the cache's camera folder, and both
 * the capture and the crop write to that same file. Results arrive in the host's onActivityResult,
 * which must pass them to this dialog's onActivityResult. A capture result starts the crop, and a
 * crop result reports the file.
 */
package com.melreza.teacher.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.belvebex.library.basis.gadget.StorageUtils;
import com.melreza.teacher.R;

import java.io.File;

/**
 * 照片拾取对话框，选取相机/相册，可以裁剪，包含删除
 */
public class PhotoPickDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Request codes this dialog recognizes in onActivityResult; the host must not reuse them for
	 * other requests.
	 */
	private static final int REQUEST_CAMERA = 1001;
	private static final int REQUEST_CROP = 1002;
	private Activity activity;
	private Fragment fragment;
	/**
	 * Only the name is kept; the file always lives in cameraDir.
	 */
	private String tempFileName;
	// 照相文件临时存放在缓存目录
	private File cameraDir;
	private OnCropResultListener photoListener;
	private Button deleteButton;
	private Button viewButton;
	private TextView messageView;
	private OnDeleteListener deleteListener;
	private OnViewListener viewListener;
	private String message;
	/**
	 * -1 means no ratio; the aspect extras are sent only when both values are set.
	 */
	private int aspectX = -1;
	private int aspectY = -1;

	public PhotoPickDialog(Activity activity, OnCropResultListener listener) {
		super(activity, R.style.DialogTransparent);
		this.activity = activity;
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.DialogAnim);

		// Created up front so that the parent folder of the capture and crop targets exists.
		cameraDir = StorageUtils.getDiskCacheFile(activity, "camera");
		if (!cameraDir.exists()) {
			cameraDir.mkdirs();
		}
		this.photoListener = listener;
	}

	/**
	 * Results are requested through the fragment, so they reach its onActivityResult rather than
	 * the activity's.
	 */
	public PhotoPickDialog(Fragment fragment, OnCropResultListener listener) {
		super(fragment.getActivity(), R.style.DialogTransparent);
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.DialogAnim);

		cameraDir = StorageUtils.getDiskCacheFile(activity, "camera");
		if (!cameraDir.exists()) {
			cameraDir.mkdirs();
		}
		this.photoListener = listener;
	}

	public void setDeleteListener(OnDeleteListener listener) {
		deleteListener = listener;
	}

	public void setViewListener(OnViewListener listener) {
		viewListener = listener;
	}

	/**
	 * 设置裁剪宽高比，x:y 即 宽:高
	 */
	public void setAspectRatio(int x, int y) {
		aspectX = x;
		aspectY = y;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Null until show() or setTempFile has supplied a name.
	 */
	public File getTempFile() {
		return tempFileName != null ? new File(cameraDir, tempFileName) : null;
	}

	/**
	 * show() assigns a fresh name, so a name set here is replaced unless it is set after show();
	 * null is ignored.
	 */
	public void setTempFile(File file) {
		if (file != null) {
			tempFileName = file.getName();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(activity).inflate(R.layout.dlg_camera, null);
		view.setMinimumWidth(10000);
		setContentView(view);

		messageView = (TextView) findViewById(R.id.tv_content);
		deleteButton = (Button) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);

		findViewById(R.id.btn_camera).setOnClickListener(this);
		findViewById(R.id.btn_album).setOnClickListener(this);

		viewButton = (Button) findViewById(R.id.btn_view);
		viewButton.setOnClickListener(this);

		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void show() {
		super.show();
		// A new timestamped name on each show keeps a later capture from reusing the previous
		// result file.
		tempFileName = "temp_" + System.currentTimeMillis() + ".jpg";

		// The buttons and the message appear only when their listener or text was supplied before
		// show().
		if (deleteListener == null) {
			deleteButton.setVisibility(View.GONE);
		} else {
			deleteButton.setVisibility(View.VISIBLE);
		}

		if (viewListener == null) {
			viewButton.setVisibility(View.GONE);
		} else {
			viewButton.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(message)) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		}
	}

	@Override
	public void onClick(View v) {
		// Dismisses first for every button; btn_cancel has no case, so dismissing is all it does.
		dismiss();
		switch (v.getId()) {
		case R.id.btn_delete:
			if (deleteListener != null) {
				deleteListener.onDelete();
			}
			break;
		case R.id.btn_camera:
			launchCamera();
			break;
		case R.id.btn_album:
			pickFromAlbum();
			break;
		case R.id.btn_view:
			if (viewListener != null) {
				viewListener.onView();
			}
			break;
		}
	}

	/**
	 * 拍摄，结果返回后再裁剪
	 */
	private void launchCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Any leftover file of the same name is removed before the camera writes to it.
		File file = new File(cameraDir, tempFileName);
		if (file.exists()) {
			file.delete();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		if (fragment != null) {
			fragment.startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			activity.startActivityForResult(intent, REQUEST_CAMERA);
		}
	}

	private void launchCrop(Intent data) {
		// Crops the captured file in place: input and output are the same Uri, and return-data
		// false makes the result land in the file rather than in the Intent.
		Uri uri = Uri.fromFile(new File(cameraDir, tempFileName));

		// 裁剪
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		if (aspectX != -1 && aspectY != -1) {
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
		}
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		if (fragment != null) {
			fragment.startActivityForResult(intent, REQUEST_CROP);
		} else {
			activity.startActivityForResult(intent, REQUEST_CROP);
		}

	}

	/**
	 * 从相册拾取并裁剪
	 */
	private void pickFromAlbum() {
		// The gallery picker is asked to crop as well, so its result comes back under REQUEST_CROP
		// and skips launchCrop.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		if (aspectX != -1 && aspectY != -1) {
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
		}
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraDir, tempFileName)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		if (fragment != null) {
			fragment.startActivityForResult(intent, REQUEST_CROP);
		} else {
			activity.startActivityForResult(intent, REQUEST_CROP);
		}
	}

	/**
	 * 处理拍摄/选取/裁剪响应结果
	 * 
	 * @return 是否是处理结果
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns true only for this dialog's codes with RESULT_OK; a cancelled capture or crop
		// returns false and calls no listener.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				launchCrop(data);
				return true;
			} else if (requestCode == REQUEST_CROP) {
				if (photoListener != null) {
					// The file is the temp file named at show(), now holding the cropped image.
					photoListener.onCropped(new File(cameraDir, tempFileName));
				}
				return true;
			}
		}
		return false;
	}

	public interface OnViewListener {
		public void onView();
	}

	public interface OnDeleteListener {
		public void onDelete();
	}

	public interface OnCropResultListener {
		public void onCropped(File tempFile);
	}
}
