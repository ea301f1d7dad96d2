/*
 * Lets the logged-in teacher edit the profile held in BasisApp.loginBean. initView finds views and
 * wires clicks to onClick; initData restores saved state, fills the fields through bindUserInfo
 * and bindFeatureCounts, then attaches the text watcher. Non-text choices (sex, address, ability)
 * are read from editInfo, which onSaveInstanceState serializes together with the camera temp file
 * so a recreated screen keeps them. Network replies arrive in onResponseSuccess keyed by task id:
 * list replies are cached and open a choice dialog, a save reply replaces loginBean and closes the
 * screen, and an avatar reply updates the stored image.
 */
package com.melreza.teacher.user.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.bitmap.view.DisplayView;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.ApiUrls;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.AbilityBean;
import com.melreza.teacher.bean.AvatarBean;
import com.melreza.teacher.bean.EducationListBean;
import com.melreza.teacher.bean.IdentityListBean;
import com.melreza.teacher.bean.LoginBean;
import com.melreza.teacher.bean.UserInfoBean;
import com.melreza.teacher.user.setting.achievement.AchievementListActivity;
import com.melreza.teacher.user.setting.address.AddressActivity;
import com.melreza.teacher.user.setting.address.AddressInfo;
import com.melreza.teacher.user.setting.description.DescriptionActivity;
import com.melreza.teacher.user.setting.feature.EditFeatureActivity;
import com.melreza.teacher.user.setting.past.PastListActivity;
import com.melreza.teacher.user.setting.signature.SignatureActivity;
import com.melreza.teacher.widget.ChoiceDialog;
import com.melreza.teacher.widget.ConfirmDialog;
import com.melreza.teacher.widget.PhotoPickDialog;

import java.io.File;

public class UserSettingActivity extends BasisActivity implements View.OnClickListener, PhotoPickDialog.OnCropResultListener {

	/**
	 * Task ids tell apart the responses arriving in onResponseSuccess.
	 */
	private static final int TASK_SAVE_INFO = 1;
	private static final int TASK_EDUCATION_LIST = 2;
	private static final int TASK_IDENTITY_LIST = 3;
	private static final int TASK_UPLOAD_AVATAR = 4;
	
	private ImageView avatarView;
	private EditText nameEdit;
	private EditText nicknameEdit;
	private TextView manView;
	private TextView womanView;
	private View positionLayout;
	private TextView positionText;
	private View educationLayout;
	TextView educationText;
	private EditText collegesEdit;
	private EditText professionalEdit;
	private View seniorityLayout;
	TextView seniorityText;
	private View identityLayout;
	TextView identityText;
	private TextView moreTip;
	private TextView signatureText;
	private TextView introductionText;
	private TextView featureText;
	private TextView achievementsText;
	private TextView pastText;
	
	/**
	 * Replaced by the restored copy in initData; bindUserInfo then fills only members still at -1
	 * or null from the server data, so choices made before recreation win.
	 */
	EditInfoState editInfo = new EditInfoState();
	
	private PhotoPickDialog cameraDialog;
	
	private ChoiceDialog seniorityDialog;
	private SeniorityAdapter seniorityAdapter;
	
	/**
	 * Set by the sex buttons and by an address result; when true, a back press asks whether to
	 * save.
	 */
	boolean changed = false;
	
	@Override
	public void initView() {
		super.initView();
		
		// Must come before the findViewById calls below, which return null until the layout is
		// set.
		setContentView(R.layout.activity_user_setting);
		setTitle(R.string.basic_data);
		
		showBackButton();
		
		// The tick button's clicks reach onClick as R.id.iv_topbar_right and trigger saveInfo.
		showRightButton(R.drawable.ic_tick, this);
		
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		avatarView.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		nicknameEdit = (EditText) findViewById(R.id.edit_nickname);
		manView = (TextView) findViewById(R.id.tv_man);
		manView.setOnClickListener(this);
		womanView = (TextView) findViewById(R.id.tv_woman);
		womanView.setOnClickListener(this);
		positionLayout = findViewById(R.id.ll_position);
		positionLayout.setOnClickListener(this);
		positionText = (TextView) findViewById(R.id.tv_position);
		educationLayout = findViewById(R.id.ll_education);
		educationLayout.setOnClickListener(this);
		educationText = (TextView) findViewById(R.id.tv_education);
		collegesEdit = (EditText) findViewById(R.id.edit_colleges);
		professionalEdit = (EditText) findViewById(R.id.edit_professional);
		seniorityLayout = findViewById(R.id.ll_seniority);
		seniorityLayout.setOnClickListener(this);
		seniorityText = (TextView) findViewById(R.id.tv_seniority);
		identityLayout = findViewById(R.id.ll_identity);
		identityLayout.setOnClickListener(this);
		identityText = (TextView) findViewById(R.id.tv_identity);
		moreTip = (TextView) findViewById(R.id.tv_more_tip);
		
		findViewById(R.id.ll_signature).setOnClickListener(this);
		signatureText = (TextView) findViewById(R.id.tv_signature);
		findViewById(R.id.ll_introduction).setOnClickListener(this);
		introductionText = (TextView) findViewById(R.id.tv_introduction);
		findViewById(R.id.ll_feature).setOnClickListener(this);
		featureText = (TextView) findViewById(R.id.tv_feature);
		findViewById(R.id.ll_achievements).setOnClickListener(this);
		achievementsText = (TextView) findViewById(R.id.tv_achievements);
		findViewById(R.id.ll_past).setOnClickListener(this);
		pastText = (TextView) findViewById(R.id.tv_past);
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		// Restoring the temp file right after construction lets the dialog find the file it was
		// using before the activity was recreated.
		cameraDialog = new PhotoPickDialog(this, this);
		// A 1:1 ratio gives a square avatar crop.
		cameraDialog.setAspectRatio(1, 1);
		if (savedInstanceState != null) {
			cameraDialog.setTempFile((File) savedInstanceState.get("CameraDialog_filePath"));
		}
		
		moreTip.setText("以下内容较多，建议通过电脑网页填写！");
		
		// Without a login the fields stay unbound and no watchers are attached, since bindUserInfo
		// reads loginBean.
		if (BasisApp.loginBean == null) {
			openLogin();
		} else {
			if (savedInstanceState != null) {
				editInfo = (EditInfoState) savedInstanceState.get("UserSettingActivity_EditInfoBean");
			}
			bindUserInfo();
			bindFeatureCounts();
			
			// Watchers are added after bindUserInfo has set the texts, so that programmatic
			// filling does not reach them as edits.
			nameEdit.addTextChangedListener(textWatcher);
			nicknameEdit.addTextChangedListener(textWatcher);
			collegesEdit.addTextChangedListener(textWatcher);
			professionalEdit.addTextChangedListener(textWatcher);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Keys here must match those read back in initData.
		outState.putSerializable("UserSettingActivity_EditInfoBean", editInfo);
		
		if (cameraDialog != null) {
			outState.putSerializable("CameraDialog_filePath", cameraDialog.getTempFile());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			cameraDialog.show();
			break;
			
		case R.id.ll_identity:
			// The identity list comes from the local cache first; the server is asked only when
			// nothing is cached or its timeout lies before now.
			if (identityList == null) {
				identityList = IdentityListBean.read(this);
			}
			
			if (identityList == null || identityList.getTimeOut() < System.currentTimeMillis()) {
				HttpParams params = new HttpParams();
				params.put("module", "identity");
				
				// The reply returns as TASK_IDENTITY_LIST, which caches the list and opens the
				// dialog.
				request("https://api.teacher-app.example/other/get_category", params, IdentityListBean.class, TASK_IDENTITY_LIST);
			} else {
				// An existing dialog is reused; only a fresh fetch rebuilds it.
				if (identityDialog == null) {
					showIdentityDialog();
				} else {
					identityDialog.show();
				}
			}
			break;
		
		case R.id.ll_seniority:
			// Built on first click and reused, unlike the education and identity dialogs that each
			// fetch rebuilds.
			if (seniorityDialog == null) {
				seniorityAdapter = new SeniorityAdapter(this);
				seniorityDialog = new ChoiceDialog(this, seniorityAdapter, new SeniorityPickListener(this));
				seniorityDialog.setTitle("选择教龄");
				seniorityDialog.setContentVisible(false);
			}
			seniorityDialog.show();
			break;
			
		// Codes 1 and 2 are what bindUserInfo maps back to man and woman.
		case R.id.tv_man:
			changed = true;
			editInfo.sex = 1;
			manView.setSelected(true);
			womanView.setSelected(false);
			break;
			
		case R.id.tv_woman:
			changed = true;
			editInfo.sex = 2;
			manView.setSelected(false);
			womanView.setSelected(true);
			break;
			
		case R.id.ll_position:
			Intent addressIntent = new Intent(this, AddressActivity.class);
			addressIntent.putExtra("address", editInfo.address);
			// Request code 3 is the one onActivityResult reads the chosen AddressInfo back from.
			startActivityForResult(addressIntent, 3);
			break;
			
		case R.id.ll_education:
			if (educationList == null) {
				educationList = EducationListBean.read(this);
			}
			
			// Same cache-then-fetch flow as identity, with the reply arriving as
			// TASK_EDUCATION_LIST.
			if (educationList == null || educationList.getTimeOut() < System.currentTimeMillis()) {
				HttpParams params = new HttpParams();
				params.put("module", "education");
				
				request("https://api.teacher-app.example/other/get_category", params, EducationListBean.class, TASK_EDUCATION_LIST);
			} else {
				if (educationDialog == null) {
					showEducationDialog();
				} else {
					educationDialog.show();
				}
			}
			break;
			
		case R.id.ll_signature:
			Intent signatureIntent = new Intent(this,SignatureActivity.class);
			signatureIntent.putExtra("content", BasisApp.loginBean.getUserInfo().getSignature());
			// Request code 1 is shared with the other detail screens; any result for it refreshes
			// the counts via bindFeatureCounts.
			startActivityForResult(signatureIntent, 1);
			break;
			
		case R.id.ll_introduction:
			Intent introduceIntent = new Intent(this,DescriptionActivity.class);
			introduceIntent.putExtra("content", BasisApp.loginBean.getUserInfo().getDescription());
			startActivityForResult(introduceIntent, 1);
			break;
			
		case R.id.ll_feature:
			startActivityForResult(new Intent(this,EditFeatureActivity.class), 1);
			break;
			
		case R.id.ll_past:
			startActivityForResult(new Intent(this,PastListActivity.class), 1);
			break;
			
		case R.id.ll_achievements:
			startActivityForResult(new Intent(this,AchievementListActivity.class), 1);
			break;
			
		case R.id.iv_topbar_right:
			saveInfo();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Loads the avatar from the image path in loginBean, with separate drawables while loading and
	 * on failure; called again after an upload to show the new image.
	 */
	private void loadAvatar() {
		DisplayView view = new DisplayView(avatarView, ApiUrls.getImageUrl(BasisApp.loginBean.getUserInfo().getImage()));
		view.setLoadingDrawable(ApiUrls.getDefaultAvatar(UserSettingActivity.this));
		view.setFailureDrawable(ApiUrls.getPlaceholderAvatar(UserSettingActivity.this));
		BasisApp.bitmapHandler.loadBitmap(view);
	}

	/**
	 * Fills the form from the server profile, except where editInfo already holds a value restored
	 * from saved state.
	 */
	private void bindUserInfo() {
		UserInfoBean userInfo = BasisApp.loginBean.getUserInfo();
		loadAvatar();
		
		SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
		nameBuilder.append(userInfo.getRealName());
		// For a verified user the field is locked and a suffix appended; the span colors from the
		// end of the real name to the end, e.g. a 3-character name colors indices 3 to 16 for the
		// 13-character suffix.
		if (BasisApp.loginBean.getUserInfo().isCredential()) {
			nameEdit.setEnabled(false);
			nameBuilder.append("(已通过身份认证不能修改)");
			int color = getResources().getColor(R.color.color_I);
			nameBuilder.setSpan(new ForegroundColorSpan(color), userInfo.getRealName().length(), 
					nameBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			nameEdit.setEnabled(true);
		}
		nameEdit.setText(nameBuilder);
		nicknameEdit.setText(userInfo.getNickName());
		
		// -1 means nothing was restored, so the server's sex id is taken; 0 then clears both
		// buttons and any value other than 1 selects woman.
		if (editInfo.sex < 0) {
			editInfo.sex = userInfo.getSexId();
		}
		if (editInfo.sex == 0) {
			manView.setSelected(false);
			womanView.setSelected(false);
		} else if (editInfo.sex == 1) {
			manView.setSelected(true);
			womanView.setSelected(false);
		} else {
			manView.setSelected(false);
			womanView.setSelected(true);
		}
		
		// Built from the server location and coordinates only when no address was restored or
		// picked.
		if (editInfo.address == null) {
			editInfo.address = new AddressInfo();
			editInfo.address.address = userInfo.getLocation();
			editInfo.address.latitude = userInfo.getLatitude();
			editInfo.address.longitude = userInfo.getLongitude();
		}
		positionText.setText(editInfo.address.address);
		
		if (editInfo.ability == null) {
			editInfo.ability = userInfo.getAbility();
		}
		
		// An empty AbilityBean stands in when the server has none, so the getters below and
		// saveInfo have an object to call; its null ids then make saveInfo ask for education and
		// identity.
		if (editInfo.ability == null) {
			editInfo.ability = new AbilityBean();
		}
		
		// Names are set only when present, leaving the layout's default text otherwise.
		if (editInfo.ability.getEducationName() != null) {
			educationText.setText(editInfo.ability.getEducationName());
		}
		collegesEdit.setText(editInfo.ability.getSchool());
		professionalEdit.setText(editInfo.ability.getProfessional());
		// Seniority is stored as text: "5" shows 5年, an unparsable value counts as 1 and shows 1年,
		// and anything outside 0 to 30, such as "31" or "-2", shows 30年以上.
		if (editInfo.ability.getSeniority() != null) {
			Integer seniority;
			try {
				seniority = Integer.valueOf(editInfo.ability.getSeniority());
			} catch (NumberFormatException e) {
				seniority = 1;
			}
    		if (seniority >= 0 && seniority <= 30) {
    			seniorityText.setText(seniority + "年");
    		} else {
    			seniorityText.setText("30年以上");
    		}
		}
		
		if (editInfo.ability.getIdentityName() != null) {
			identityText.setText(editInfo.ability.getIdentityName());
		}
	}
	
	/**
	 * Summarises the detail sections from loginBean: signature and description show 已填写 when
	 * non-empty, and feature, result and past counts show as 已有N个 with N colored; an empty list or
	 * zero count shows nothing. Runs again whenever a request-code-1 screen returns.
	 */
	private void bindFeatureCounts() {
		UserInfoBean userInfo = BasisApp.loginBean.getUserInfo();
		
		if (!TextUtils.isEmpty(userInfo.getSignature())) {
			signatureText.setText("已填写");
		} else {
			signatureText.setText("");
		}
		
		if (!TextUtils.isEmpty(userInfo.getDescription())) {
			introductionText.setText("已填写");
		} else {
			introductionText.setText("");
		}
		
		int color = getResources().getColor(R.color.color_H);
		
		if (userInfo.getFeatureList() != null
				&& userInfo.getFeatureList().size() > 0) {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append("已有");
			// start is 2 after 已有, so for 3 features the span covers index 2 to 3, the digit only.
			int start = builder.length();
			builder.append(String.valueOf(userInfo.getFeatureList().size()));
			builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), 
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append("个");
			
			featureText.setText(builder);
		} else {
			featureText.setText("");
		}
		
		if (userInfo.getResultsCount() > 0) {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append("已有");
			int start = builder.length();
			builder.append(String.valueOf(userInfo.getResultsCount()));
			builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), 
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append("个");
			
			achievementsText.setText(builder);
		} else {
			achievementsText.setText("");
		}
		
		if (userInfo.getPastCount() > 0) {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append("已有");
			int start = builder.length();
			builder.append(String.valueOf(userInfo.getPastCount()));
			builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), 
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append("个");
			
			pastText.setText(builder);
		} else {
			pastText.setText("");
		}
		
	}
	
	/**
	 * 保存编辑信息
	 */
	final void saveInfo() {
		// A verified name shows a suffix in the locked field, so the stored name is sent instead.
		String realName = BasisApp.loginBean.getUserInfo().isCredential() ? BasisApp.loginBean.getUserInfo().getRealName() : nameEdit.getText().toString();
		// Checks run in order and the first failing one toasts and returns without sending;
		// professional may be empty.
		if (TextUtils.isEmpty(realName)) {
			Toast.makeText(this, R.string.name_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		
		String nickName = nicknameEdit.getText().toString();
		if (TextUtils.isEmpty(nickName)) {
			Toast.makeText(this, R.string.nickname_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		
		String school = collegesEdit.getText().toString();
		if (TextUtils.isEmpty(school)) {
			Toast.makeText(this, R.string.colleges_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		
		String professional = professionalEdit.getText().toString();
		
		// A null id means no education or identity is set, neither picked nor supplied by the
		// server.
		if (editInfo.ability.getEducationId() == null) {
			Toast.makeText(this, "请选择学历", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (editInfo.ability.getIdentityId() == null) {
			Toast.makeText(this, "请选择身份", Toast.LENGTH_SHORT).show();
			return;
		}
		
		HttpParams params = new HttpParams();
		params.put("realname", realName);
		params.put("nickname", nickName);
		params.put("sex", editInfo.sex);
		params.put("location", editInfo.address.address);
		// point_x carries longitude and point_y latitude.
		params.put("point_x", editInfo.address.longitude);
		params.put("point_y", editInfo.address.latitude);
		params.put("education_id", editInfo.ability.getEducationId());
		params.put("school", school);
		params.put("professional", professional);
		params.put("seniority", editInfo.ability.getSeniority());
		params.put("identity_id", editInfo.ability.getIdentityId());
		params.put("specialty", editInfo.ability.getSpecialty());
		// The reply returns as TASK_SAVE_INFO and goes to updateLogin.
		request("https://api.teacher-app.example/teacher/edit_info", params, LoginBean.class, TASK_SAVE_INFO);
	}

	@Override
	public void onResponseSuccess(int task, Object object) {
		switch (task) {
		case TASK_SAVE_INFO:
			updateLogin((LoginBean) object);
			break;
			
		case TASK_EDUCATION_LIST:
			educationList = (EducationListBean) object;
			// The fetch time is stored as the timeout and the list saved, so the next click's read
			// finds this copy.
			educationList.setTimeOut(System.currentTimeMillis());
			educationList.save(this);
			showEducationDialog();
			break;
			
		case TASK_IDENTITY_LIST:
			identityList = (IdentityListBean) object;
			identityList.setTimeOut(System.currentTimeMillis());
			identityList.save(this);
			showIdentityDialog();
			break;
			
		case TASK_UPLOAD_AVATAR:
			AvatarBean avatarBean = (AvatarBean) object;
			BasisApp.loginBean.getUserInfo().setImage(avatarBean.getImage());
			BasisApp.loginBean.save(this);
			// Only the avatar is reloaded, so unsaved typing in the other fields stays.
			loadAvatar();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Carries the current token over to the returned bean before it replaces loginBean, then
	 * persists it and closes the screen without the unsaved-changes prompt.
	 */
	private void updateLogin(LoginBean loginBean) {
		loginBean.setToken(BasisApp.loginBean.getToken());
		BasisApp.loginBean = loginBean;
		BasisApp.loginBean.save(this);
		finish();
	}
	
	EducationPickerAdapter educationAdapter;
	private ChoiceDialog educationDialog;
	private EducationListBean educationList;
	
	/**
	 * Builds a new adapter and dialog from the current educationList on each call, so a fresh
	 * fetch replaces the old dialog.
	 */
	public void showEducationDialog() {
		educationAdapter = new EducationPickerAdapter(this, educationList);
		educationDialog = new ChoiceDialog(this, educationAdapter, new EducationPickListener(this));
		educationDialog.setTitle("选择学历");
		educationDialog.setContentVisible(false);
		educationDialog.show();
	}
	
	IdentityAdapter identityAdapter;
	private ChoiceDialog identityDialog;
	private IdentityListBean identityList;
	
	/**
	 * Identity counterpart of showEducationDialog, rebuilt on each fetch.
	 */
	private void showIdentityDialog() {
		identityAdapter = new IdentityAdapter(this, identityList);
		identityDialog = new ChoiceDialog(this, identityAdapter, new IdentityPickListener(this));
		identityDialog.setTitle("选择身份");
		identityDialog.setContentVisible(false);
		identityDialog.show();
	}

	@Override
	public void onCropped(File file) {
		// Uploads the cropped file with the UPLOAD method under the field name file.
		HttpParams params = new HttpParams("https://api.teacher-app.example/user/upload_head", HttpParams.HttpMethod.UPLOAD);
		params.put("file", file);
		
		// The response is handled under TASK_UPLOAD_AVATAR, which stores the new image and
		// shows it.
		startRequest(params, null, AvatarBean.class, TASK_UPLOAD_AVATAR);
	}
	
	@Override
	public void onBackPressed() {
		// With unsaved changes, back opens a ConfirmDialog whose outcome SettingDialogListener
		// handles instead of leaving at once.
		if (changed) {
			new ConfirmDialog(UserSettingActivity.this, "是否保存修改?", "保存", "不保存", new SettingDialogListener(UserSettingActivity.this)).show();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Created with the activity, before initData attaches it to the four text fields.
	 */
	private TextWatcher textWatcher = new SettingTextWatcher(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Counts are refreshed for any result code, canceled ones included.
		if (requestCode == 1) {
			bindFeatureCounts();
		} else if (requestCode == 3) {
			// -1 is Activity.RESULT_OK; a canceled address pick leaves editInfo unchanged.
			if (resultCode == -1 && data != null) {
				editInfo.address = (AddressInfo) data.getSerializableExtra("address");
				positionText.setText(editInfo.address.address);
				changed = true;
			}
		} else if (cameraDialog == null || !cameraDialog.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
