/*
 * Edits and submits the first list entry: a choice between the card and passport buttons, a real
 * name, a document number and one photo. It receives the row's CertificateItemBean from the intent
 * and renders it in bindData. The user replaces the photo through PhotoPickDialog, whose crop
 * result lands in onCropped. submit checks the fields and uploads them, and the server's reply
 * replaces itemBean, is rendered again and sets RESULT_OK. Across recreation, the dialog's temp
 * file, the picked photo and the type choice are saved in onSaveInstanceState and read back in
 * initData.
 */
package com.melreza.teacher.user.certificate.upload;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.basis.gadget.DensityUtils;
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

public class CardActivity extends BasisActivity implements View.OnClickListener,
		PhotoPickDialog.OnCropResultListener, PhotoPickDialog.OnViewListener {
	private View rightButton;
	private View cardButton;
	private View passportButton;
	private EditText nameEdit;
	private EditText cardIdEdit;
	private RoundImageView photoView;
	private View tipLayout;
	private ImageView tipIcon;
	private TextView tipText;
	private TextView reasonText;
	private TextView descText;
	private PhotoPickDialog cameraDialog;
	/**
	 * itemBean is the screen's model: bindData, onClick and submit read it, and onCropped and
	 * onResponseSuccess change or replace it.
	 */
	private CertificateItemBean itemBean;
	/**
	 * Holds the cropped local photo and stays null until one is picked; submit uploads it.
	 */
	private File photoFile;
	private int photoWidth, photoHeight;
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_card);
		showBackButton();
		showRightButton(R.drawable.ic_tick, this);
		rightButton = findViewById(R.id.iv_topbar_right);
		cardButton = findViewById(R.id.tv_card);
		cardButton.setOnClickListener(this);
		passportButton = findViewById(R.id.tv_passport);
		passportButton.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		cardIdEdit = (EditText) findViewById(R.id.edit_card);
		// photoWidth is the short screen side minus 80dp, halved. On a 1080px side at density 3,
		// 80dp is 240px, which gives (1080 - 240) / 2 = 420px.
		float radius = DensityUtils.dipToPx(this, 80.0F);
		photoWidth = (int) ((BasisApp.screenShortSide - radius) / 2);
		photoHeight = photoWidth;
		View photoLayout = findViewById(R.id.fl_card);
		// The photo frame, the image inside it, the tip overlay and the sample image all get the
		// same square, so the overlay covers the photo exactly.
		LinearLayout.LayoutParams photoParams = (LinearLayout.LayoutParams) photoLayout.getLayoutParams();
		photoParams.width = photoWidth;
		photoParams.height = photoHeight;
		photoLayout.setLayoutParams(photoParams);
		photoView = (RoundImageView) findViewById(R.id.iv_card);
		FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) photoView.getLayoutParams();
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
		View sampleImage = findViewById(R.id.iv_sample);
		LinearLayout.LayoutParams sampleParams = (LinearLayout.LayoutParams) sampleImage.getLayoutParams();
		sampleParams.width = photoWidth;
		sampleParams.height = photoHeight;
		sampleImage.setLayoutParams(sampleParams);
		sampleImage.setOnClickListener(this);
		tipIcon = (ImageView) findViewById(R.id.iv_card_tip);
		tipText = (TextView) findViewById(R.id.tv_card_tip);
		reasonText = (TextView) findViewById(R.id.tv_prompt);
		descText = (TextView) findViewById(R.id.tv_tip);
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Without extras there is no bean to show, so the screen closes at once.
		if (extras == null) {
			finish();
		} else {
			itemBean = (CertificateItemBean) extras.get("certificateItemBean");
			setTitle(itemBean.getTitle());
			cameraDialog = new PhotoPickDialog(this, this);
			// On recreation the camera temp file, picked photo and type choice are restored after
			// bindData; the edit fields keep the text Android restores for them.
			bindData();
			if (savedInstanceState != null) {
				cameraDialog.setTempFile((File) savedInstanceState.get("CameraDialog_filePath"));
				File savedPhoto = (File) savedInstanceState.get("CardActivity_photoFile");
				if (savedPhoto != null) {
					// Calling onCropped again restores the preview and also clears the bean's URL
					// and sets status -1, as a fresh pick would.
					onCropped(savedPhoto);
				}
				boolean passport = savedInstanceState.getBoolean("CardActivity_passport");
				cardButton.setSelected(!passport);
				passportButton.setSelected(passport);
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in initData.
		outState.putSerializable("CameraDialog_filePath", cameraDialog.getTempFile());
		outState.putSerializable("CardActivity_photoFile", photoFile);
		outState.putBoolean("CardActivity_passport", passportButton.isSelected());
	}
	
	private void bindData() {
		// sortId 2 selects the passport button and any other value selects the card button, which
		// matches the sort_id that submit sends.
		if (itemBean.getSortId() == 2) {
			cardButton.setSelected(false);
			passportButton.setSelected(true);
		} else {
			cardButton.setSelected(true);
			passportButton.setSelected(false);
		}
		// The bean's name is used first; the logged-in user's real name is only a fallback when
		// the bean's name is empty.
		if (TextUtils.isEmpty(itemBean.getRealName())) {
			nameEdit.setText(BasisApp.loginBean.getUserInfo().getRealName());
		} else {
			nameEdit.setText(itemBean.getRealName());
		}
		cardIdEdit.setText(itemBean.getCardId());
		loadPhoto();
		// The status picks the overlay on the photo: -1 and unknown values hide it, 0 shows text
		// without an icon, and 1 and 2 show an icon with text.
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
		// an approved certificate can no longer be edited
		if (itemBean.getStatus() == 1) {
			rightButton.setVisibility(View.INVISIBLE);
			rightButton.setOnClickListener(null);
			cardButton.setEnabled(false);
			passportButton.setEnabled(false);
			cardIdEdit.setEnabled(false);
			nameEdit.setEnabled(false);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(this);
			cardButton.setEnabled(true);
			passportButton.setEnabled(true);
			cardIdEdit.setEnabled(true);
			nameEdit.setEnabled(true);
		}
		// Only status 2 shows the reason text.
		if (itemBean.getStatus() == 2) {
			reasonText.setVisibility(View.VISIBLE);
			reasonText.setText(itemBean.getReason());
		} else {
			reasonText.setVisibility(View.GONE);
		}
		descText.setText(itemBean.getDesc());
	}
	
	private void loadPhoto() {
		String photoUrl = null;
		// An empty file URL leaves photoUrl null, so the view gets no remote address and the
		// add-photo drawable is set below.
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
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_card:
				// An approved photo (status 1) can only be viewed. Otherwise the pick dialog
				// opens, and its view listener is set only when there is a server photo URL to
				// open.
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
			case R.id.iv_sample:
				Intent intent = new Intent(this, PhotoActivity.class);
				intent.putExtra("title", "参考示例");
				intent.putExtra("res", R.drawable.img_certificate_sample_large);
				startActivity(intent);
				break;
			case R.id.tv_card:
				// The two type buttons act as a pair: selecting one deselects the other.
				cardButton.setSelected(true);
				passportButton.setSelected(false);
				break;
			case R.id.tv_passport:
				cardButton.setSelected(false);
				passportButton.setSelected(true);
				break;
			case R.id.iv_topbar_right:
				submit();
				break;
		}
	}
	
	private void submit() {
		String name = nameEdit.getText().toString(), cardId = cardIdEdit.getText().toString();
		// Checks run in the order name, number, photo; the first failure shows its toast and
		// nothing is sent.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, R.string.card_name_hint, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(cardId)) {
			Toast.makeText(this, R.string.card_no_hint, Toast.LENGTH_SHORT).show();
		} else if (photoFile == null && TextUtils.isEmpty(itemBean.getFileUrl())) {
			Toast.makeText(this, "请选择上传证件图片", Toast.LENGTH_SHORT).show();
		} else {
			HttpParams httpParams = new HttpParams("https://api.tutorapp.example/teacher/upload_cardid_photo",
					HttpParams.HttpMethod.UPLOAD);
			httpParams.put("sort_id", cardButton.isSelected() ? 1 : 2);
			httpParams.put("realname", name);
			httpParams.put("cardid", cardId);
			// photoFile may be null here when the existing server photo is kept.
			httpParams.put("file", photoFile);
			// Request id 0; the reply is parsed as a CertificateItemBean for onResponseSuccess.
			startRequest(httpParams, null, CertificateItemBean.class, 0);
		}
	}
	
	@Override
	public void onResponseSuccess(int id, Object object) {
		// The whole bean is replaced by the server's copy, so bindData then shows the server's
		// status, name and number.
		itemBean = (CertificateItemBean) object;
		Toast.makeText(this, itemBean.getStatusInfo(), Toast.LENGTH_SHORT).show();
		bindData();
		// RESULT_OK makes CertificateActivity refresh its list when this screen returns.
		setResult(RESULT_OK);
	}
	
	@Override
	public void onCropped(File photoFile) {
		this.photoFile = photoFile;
		// Clearing the URL and setting status -1 means loadPhoto, the photo click and submit see
		// no server photo. loadPhoto then shows the add drawable, and the local file is loaded
		// into the same view after it.
		itemBean.setFileUrl("");
		itemBean.setStatus(-1);
		tipLayout.setVisibility(View.GONE);
		reasonText.setVisibility(View.GONE);
		loadPhoto();
		BasisApp.bitmapHandler.loadBitmap(new DisplayView(photoView, photoFile.getAbsolutePath()));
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
		// The dialog sees the result first; the default handling runs only when the dialog's
		// method returns false.
		if (!cameraDialog.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
