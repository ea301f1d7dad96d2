/*
 * Shows one certificate entry other than the first list row and uploads a new photo for it.
 * bindData renders the bean from the intent: it loads the server photo, sets the description and
 * the status overlay, and shows the submit button unless the status is 1. A photo picked through
 * PhotoPickDialog arrives in onCropped. submit uploads it with the entry's id, and the reply's URL
 * and status are copied into the existing bean, rendered again and reported with RESULT_OK.
 */
package com.melreza.teacher.user.certificate.upload;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.bitmap.view.DisplayView;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.ApiUrls;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.CertificateItemBean;
import com.melreza.teacher.user.album.PhotoActivity;
import com.melreza.teacher.widget.PhotoPickDialog;
import com.melreza.teacher.widget.RoundImageView;

import java.io.File;

public class PaperActivity extends BasisActivity implements View.OnClickListener,
		PhotoPickDialog.OnCropResultListener, PhotoPickDialog.OnViewListener {
	private View rightButton;
	private RoundImageView photoView;
	private View tipLayout;
	private ImageView tipIcon;
	private TextView tipText;
	private TextView descText;
	private PhotoPickDialog cameraDialog;
	private CertificateItemBean itemBean;
	private File photoFile;
	private int photoWidth, photoHeight;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_paper);
		showBackButton();
		showRightButton(R.drawable.ic_tick, this);
		rightButton = findViewById(R.id.iv_topbar_right);
		// The button is hidden and unclickable until bindData decides from the status whether
		// submitting is allowed.
		rightButton.setVisibility(View.INVISIBLE);
		rightButton.setOnClickListener(null);
		// Half the short screen side: a 1080px side gives a 540px square for the frame, the image
		// and the tip overlay.
		photoWidth = BasisApp.screenShortSide / 2;
		photoHeight = photoWidth;
		View photoLayout = findViewById(R.id.fl_card);
		LinearLayout.LayoutParams photoParams = (LinearLayout.LayoutParams) photoLayout.getLayoutParams();
		photoParams.width = photoWidth;
		photoParams.height = photoHeight;
		photoLayout.setLayoutParams(photoParams);
		photoView = (RoundImageView) findViewById(R.id.iv_card);
		FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) photoView
				.getLayoutParams();
		imageParams.width = photoWidth;
		imageParams.height = photoHeight;
		photoView.setLayoutParams(imageParams);
		photoView.setCornerRadius(10.0F);
		photoView.setOnClickListener(this);
		tipLayout = findViewById(R.id.ll_card_tip);
		FrameLayout.LayoutParams tipParams = (FrameLayout.LayoutParams) tipLayout.getLayoutParams();
		tipParams.width = photoWidth;
		tipParams.height = photoHeight;
		tipLayout.setLayoutParams(tipParams);
		tipIcon = (ImageView) findViewById(R.id.iv_card_tip);
		tipText = (TextView) findViewById(R.id.tv_card_tip);
		descText = (TextView) findViewById(R.id.tv_content);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
		} else {
			itemBean = (CertificateItemBean) extras.get("certificateItemBean");
			setTitle(itemBean.getTitle());
			// bindData runs before the dialog exists; it does not touch cameraDialog.
			bindData();
			cameraDialog = new PhotoPickDialog(this, this);
			if (savedInstanceState != null) {
				cameraDialog.setTempFile((File) savedInstanceState.get("CameraDialog_filePath"));
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the dialog's temp file is saved, and initData restores it under the same key.
		outState.putSerializable("CameraDialog_filePath", cameraDialog.getTempFile());
	}

	private void bindData() {
		String photoUrl = null;
		// An empty file URL leaves photoUrl null, so the add-photo drawable is set after the load
		// call.
		if (!TextUtils.isEmpty(itemBean.getFileUrl())) {
			photoUrl = ApiUrls.buildImageUrl(itemBean.getFileUrl(), photoWidth, photoHeight);
		}
		DisplayView displayView = new DisplayView(photoView, photoUrl);
		displayView.setLoadingDrawable(ApiUrls.getDefaultAvatar(this));
		displayView.setFailureDrawable(ApiUrls.getPlaceholderAvatar(this));
		BasisApp.bitmapHandler.loadBitmap(displayView);
		if (photoUrl == null) {
			photoView.setImageResource(R.drawable.img_certificate_add);
		}
		descText.setText(itemBean.getDesc());
		// The overlay follows the same rules as in CardActivity: -1 and unknown values hide it, 0
		// shows text only, and 1 and 2 add an icon.
		switch (itemBean.getStatus()) {
			case -1:
				tipLayout.setVisibility(View.GONE);
				break;
			case 0:
				tipLayout.setVisibility(View.VISIBLE);
				tipIcon.setVisibility(View.GONE);
				tipText.setText("正在审核中");
				tipText.setTextColor(0xFFFFFFFF);
				break;
			case 2:
				tipLayout.setVisibility(View.VISIBLE);
				tipIcon.setVisibility(View.VISIBLE);
				tipIcon.setImageResource(R.drawable.img_auth_failure);
				tipText.setText("审核不通过");
				tipText.setTextColor(0xFFFC191D);
				break;
			case 1:
				tipLayout.setVisibility(View.VISIBLE);
				tipIcon.setVisibility(View.VISIBLE);
				tipIcon.setImageResource(R.drawable.img_auth_success);
				tipText.setText("审核通过");
				tipText.setTextColor(0xFF1FC623);
				break;
			default:
				tipLayout.setVisibility(View.GONE);
				break;
		}
		// an approved certificate can no longer be submitted
		if (itemBean.getStatus() == 1) {
			rightButton.setVisibility(View.INVISIBLE);
			rightButton.setOnClickListener(null);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_card:
				// Approved entries only open the viewer. Otherwise the pick dialog opens, with a
				// view listener only when a server URL exists.
				if (itemBean.getStatus() == 1) {
					onView();
				} else {
					if (TextUtils.isEmpty(itemBean.getFileUrl())) {
						cameraDialog.setViewListener(null);
					} else {
						cameraDialog.setViewListener(this);
					}
					cameraDialog.show();
				}
				break;
			case R.id.iv_topbar_right:
				submit();
				break;
		}
	}

	private void submit() {
		// Unlike CardActivity, this screen needs a newly picked file even when a server photo
		// already exists.
		if (photoFile == null) {
			Toast.makeText(this, "请选择证件照片", Toast.LENGTH_SHORT).show();
		} else {
			HttpParams httpParams = new HttpParams("https://api.tutorapp.example/user/upload_credentials",
					HttpParams.HttpMethod.UPLOAD);
			// type_id comes from the bean's id, the only field of the entry that is sent besides
			// the file.
			httpParams.put("type_id", itemBean.getId());
			httpParams.put("file", photoFile);
			// Null headers: startRequest adds the common ones.
			startRequest(httpParams, null, CertificateItemBean.class, 0);
		}
	}

	@Override
	public void onCropped(File photoFile) {
		this.photoFile = photoFile;
		// Clearing the URL and setting status -1 before bindData shows the add drawable and hides
		// the overlay; the local file is then loaded into the same view.
		itemBean.setFileUrl("");
		itemBean.setStatus(-1);
		bindData();
		BasisApp.bitmapHandler.loadBitmap(new DisplayView(photoView, photoFile.getAbsolutePath()));
	}

	@Override
	public void onResponseSuccess(int id, Object object) {
		// Only the file URL and status are copied from the reply, so the title, id and description
		// passed in by the list stay on the existing bean.
		CertificateItemBean newBean = (CertificateItemBean) object;
		itemBean.setFileUrl(newBean.getFileUrl());
		itemBean.setStatus(newBean.getStatus());
		Toast.makeText(this, newBean.getStatusInfo(), Toast.LENGTH_SHORT).show();
		bindData();
		// RESULT_OK makes CertificateActivity refresh its list when this screen returns.
		setResult(RESULT_OK);
	}

	@Override
	public void onView() {
		Intent intent = new Intent(this, PhotoActivity.class);
		intent.putExtra("title", itemBean.getTitle());
		intent.putExtra("photo", itemBean.getFileUrl());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pick dialog handles the result first; super runs only when the dialog's method
		// returns false.
		if (!cameraDialog.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
