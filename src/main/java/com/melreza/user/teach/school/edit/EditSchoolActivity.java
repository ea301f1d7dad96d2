/*
 * Adds a new class or edits an existing one, depending on whether the starting intent carries a
 * SchoolItemBean. initData picks the mode and restores the subject and grade picks, updateView
 * fills and locks the form from schoolItem, and clicks lead to pickers, sub-screens or server
 * requests. The subject and grade pickers are built lazily after a first network load and then
 * reused. Server replies arrive in onRequestSuccess keyed by request id; status changes, saves and
 * class-hour changes set RESULT_OK so the opening screen reloads. After a new class is added the
 * schedule screen opens, and this screen closes when that screen returns.
 */
package com.melreza.user.teach.school.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.library.basic.gadget.PreferenceHelper;
import com.belvebex.library.http.HttpParams;
import com.melreza.basic.BaseActivity;
import com.melreza.basic.BasicApp;
import com.melreza.bean.GradeCategoryBean;
import com.melreza.bean.GradeItem;
import com.melreza.bean.SchoolItemBean;
import com.melreza.bean.StatusResponse;
import com.melreza.bean.SubjectBean;
import com.melreza.bean.SubjectInfoBean;
import com.melreza.teacher.R;
import com.melreza.user.GradeListAdapter;
import com.melreza.user.teach.school.edit.schedule.ArrangeSchoolScheduleActivity;
import com.melreza.user.teach.school.edit.schedule.SchoolScheduleActivity;
import com.melreza.widget.ConfirmDialog;
import com.melreza.widget.MessageDialog;
import com.melreza.widget.OptionPicker;
import com.melreza.widget.TipPopupWindow;

public class EditSchoolActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Activity request codes and network request ids share these numbers: status toggles also use
	 * 1 and 2 as network ids, and the subject load uses 3.
	 */
	private final static int REQUEST_CLASS_HOUR = 1;
	private final static int REQUEST_INTRO = 2;
	private final static int REQUEST_ARRANGE_SCHEDULE = 3;
	private final static int REQUEST_GRADE_CATEGORY = 4;
	private final static int REQUEST_ADD_CLASS = 5;
	private final static int REQUEST_EDIT_CLASS = 6;

	/**
	 * Null means add mode; otherwise it holds the class being edited, and after each save it is
	 * replaced by the server's copy.
	 */
	private SchoolItemBean schoolItem;

	private TipPopupWindow tipPopup;
	private ImageView enableTipView;
	/**
	 * Dim backdrop shown behind the tip popup and faded in when the popup opens.
	 */
	ImageView tipPopupBackground;

	private LinearLayout statusLayout;
	private TextView statusText;
	private ImageView statusImage;

	private LinearLayout classHourLayout;
	private TextView classHourText;
	private EditText titleEdit;
	private LinearLayout subjectLayout;
	TextView subjectText;
	/**
	 * Current subject pick, seeded from schoolItem in edit mode, restored after recreation, and
	 * required by submit().
	 */
	SubjectBean subjectItem;
	/**
	 * Built on the first successful subject load and reused, so later taps skip the network.
	 */
	private OptionPicker subjectDialog;
	private LinearLayout gradeLayout;
	TextView gradeText;
	/**
	 * Current grade pick, handled like subjectItem; it is also handed to the grade adapter when
	 * the picker is built.
	 */
	GradeItem gradeItem;
	private OptionPicker gradeDialog;
	private EditText priceEdit;
	private EditText limitEdit;
	private EditText addressEdit;
	private LinearLayout introLayout;
	private TextView introText;
	private Button nextButton;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_edit_school);
		initBackButton();
		setTopRightButton(R.drawable.ic_tip, this);

		enableTipView = (ImageView) findViewById(R.id.iv_enable_tip);
		enableTipView.setOnClickListener(this);

		tipPopupBackground = (ImageView) findViewById(R.id.iv_tip_popup_background);

		statusLayout = (LinearLayout) findViewById(R.id.ll_status);
		statusText = (TextView) findViewById(R.id.tv_status);
		statusImage = (ImageView) findViewById(R.id.iv_status);
		statusImage.setOnClickListener(this);

		classHourLayout = (LinearLayout) findViewById(R.id.ll_class_hour);
		classHourLayout.setOnClickListener(this);
		classHourText = (TextView) findViewById(R.id.tv_class_hour);
		titleEdit = (EditText) findViewById(R.id.edit_title);
		subjectLayout = (LinearLayout) findViewById(R.id.ll_subject);
		subjectLayout.setOnClickListener(this);
		subjectText = (TextView) findViewById(R.id.tv_subject);
		gradeLayout = (LinearLayout) findViewById(R.id.ll_grade);
		gradeLayout.setOnClickListener(this);
		gradeText = (TextView) findViewById(R.id.tv_grade);
		priceEdit = (EditText) findViewById(R.id.edit_price);
		limitEdit = (EditText) findViewById(R.id.edit_limit);
		addressEdit = (EditText) findViewById(R.id.edit_address);
		introLayout = (LinearLayout) findViewById(R.id.ll_intro);
		introLayout.setOnClickListener(this);
		introText = (TextView) findViewById(R.id.tv_intro);
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			// Extras without a class object close the screen; no extras at all means add mode.
			schoolItem = (SchoolItemBean) data.get("schoolItemBean");
			if (schoolItem == null) {
				finish();
				return;
			}
			// A fresh start seeds the picks from the class; after recreation the saved picks win,
			// so unsaved choices survive.
			if (savedInstanceState == null) {
				subjectItem = new SubjectBean(schoolItem.getSubjectId(), schoolItem.getSubjectName());
				gradeItem = new GradeItem(schoolItem.getGradeId(), schoolItem.getGradeName());
			} else {
				subjectItem = (SubjectBean) savedInstanceState.get("EditSchoolActivity_SubjectItemBean");
				gradeItem = (GradeItem) savedInstanceState.get("EditSchoolActivity_GradeItemBean");
			}

			PreferenceHelper tipPrefs = new PreferenceHelper(this, "enable_tip");
			// The enable tip appears only the first time an enabled class is opened, because the
			// flag stays stored in preferences once set here.
			if (schoolItem.getStatus() == 1 && !tipPrefs.getBoolean("isShowed", false)) {
				enableTipView.setVisibility(View.VISIBLE);
				tipPrefs.putBoolean("isShowed", true);
			}
		} else if (savedInstanceState != null) {
			subjectItem = (SubjectBean) savedInstanceState.get("EditSchoolActivity_SubjectItemBean");
			gradeItem = (GradeItem) savedInstanceState.get("EditSchoolActivity_GradeItemBean");
		}
		// updateView overwrites the subject and grade labels from schoolItem, so restored label
		// text has to be applied after it.
		updateView();
		// After recreation the labels show the saved picks rather than the class's values.
		if (savedInstanceState != null) {
			subjectText.setText(savedInstanceState.getCharSequence("EditSchoolActivity_SubjectText"));
			gradeText.setText(savedInstanceState.getCharSequence("EditSchoolActivity_GradeText"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Picks and their label text are saved apart from schoolItem because they may hold choices
		// not yet sent to the server.
		outState.putSerializable("EditSchoolActivity_SubjectItemBean", subjectItem);
		outState.putSerializable("EditSchoolActivity_GradeItemBean", gradeItem);
		outState.putCharSequence("EditSchoolActivity_SubjectText", subjectText.getText());
		outState.putCharSequence("EditSchoolActivity_GradeText", gradeText.getText());
	}

	/**
	 * Sets title, button text and status row for the mode; in edit mode a status of 1 locks every
	 * form field and hides the save button, and any other status unlocks them.
	 */
	private void updateView() {
		if (schoolItem == null) {
			setTitle(R.string.add_school);
			statusLayout.setVisibility(View.GONE);
			nextButton.setText(R.string.school_next_schedule);
		} else {
			setTitle(R.string.edit_school);
			statusLayout.setVisibility(View.VISIBLE);
			nextButton.setText(R.string.save);
			if (schoolItem.getStatus() == 1) {
				statusImage.setSelected(true);
				statusText.setText(R.string.school_enabled);

				titleEdit.setEnabled(false);
				subjectLayout.setEnabled(false);
				gradeLayout.setEnabled(false);
				priceEdit.setEnabled(false);
				limitEdit.setEnabled(false);
				addressEdit.setEnabled(false);
				introLayout.setEnabled(false);

				nextButton.setVisibility(View.GONE);
			} else {
				statusImage.setSelected(false);
				statusText.setText("");

				titleEdit.setEnabled(true);
				subjectLayout.setEnabled(true);
				gradeLayout.setEnabled(true);
				priceEdit.setEnabled(true);
				limitEdit.setEnabled(true);
				addressEdit.setEnabled(true);
				introLayout.setEnabled(true);

				nextButton.setVisibility(View.VISIBLE);
			}

			// Form values are reloaded from schoolItem on each call, so unsaved typing is replaced
			// after a status toggle or save.
			classHourText.setText(schoolItem.getClassHour() + "小时");
			titleEdit.setText(schoolItem.getTitle());
			subjectText.setText(schoolItem.getSubjectName());
			gradeText.setText(schoolItem.getGradeName());
			priceEdit.setText(schoolItem.getPrice());
			limitEdit.setText(schoolItem.getStudentMaxCount());
			addressEdit.setText(schoolItem.getAddress());
			introText.setText(schoolItem.getIntro());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_status:
				toggleStatus();
				break;

			case R.id.ll_class_hour:
				// Class hours belong to a saved class, so add mode has none to open.
				if (schoolItem == null)
					break;
				// The schedule screen gets only the class id and reports the new hour total back
				// in onActivityResult.
				Intent intent = new Intent(this, SchoolScheduleActivity.class);
				intent.putExtra("schoolId", schoolItem.getId());
				startActivityForResult(intent, REQUEST_CLASS_HOUR);
				break;

			case R.id.ll_subject:
				showSubjectPicker();
				break;

			case R.id.ll_grade:
				showGradePicker();
				break;

			case R.id.ll_intro:
				Intent i = new Intent(this, SchoolIntroActivity.class);
				// The current intro text is passed along so the editor starts from it.
				i.putExtra("intro", introText.getText().toString());
				startActivityForResult(i, REQUEST_INTRO);
				break;

			case R.id.btn_next:
				submit();
				break;

			case R.id.iv_enable_tip:
				enableTipView.setVisibility(View.GONE);
				break;

			// The tip popup is built once and reused, anchored to the top bar, with the backdrop
			// animated in beside it.
			case R.id.iv_top_right:
				if (tipPopup == null) {
					tipPopup = new TipPopupWindow(this, R.string.school_edit_tip);
					tipPopup.setListener(new TipPopupListener(this));
				}
				tipPopup.show(findViewById(R.id.ll_top_bar));
				tipPopupBackground.setAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_window_background_enter));
				tipPopupBackground.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * A class with status 1 posts a disable request with id 2; any other status posts an enable
	 * request with id 1.
	 */
	private void toggleStatus() {
		HttpParams params = new HttpParams();
		params.put("class_id", schoolItem.getId());
		// the request id tells the result handler which status was requested
		if (schoolItem.getStatus() == 1)
			postStatus("http://api.lessons.example/class/status_disable", params, REQUEST_CLASS_HOUR + 1);
		else
			postStatus("http://api.lessons.example/class/status_enable", params, REQUEST_CLASS_HOUR);
	}

	/**
	 * The first call loads the teacher's subjects with request id 3; the picker is shown only
	 * after onSubjectInfoLoaded has built it.
	 */
	private void showSubjectPicker() {
		if (subjectDialog == null) {
			HttpParams params = new HttpParams();
			params.put("teacher_id", BasicApp.instance.getUserInfo().getId());
			loadData("http://api.lessons.example/teacher/subject_info", params, SubjectInfoBean.class, REQUEST_GRADE_CATEGORY - 1);
		} else
			subjectDialog.show();
	}

	private void onSubjectInfoLoaded(SubjectInfoBean subjectInfo) {
		// A null reply, null list or empty list means the teacher has no subjects yet, so a prompt
		// offering to set them up replaces the picker.
		if (subjectInfo != null && subjectInfo.getList() != null && subjectInfo.getList().size() != 0) {
			subjectDialog = new OptionPicker(this, new SubjectListAdapter(this, subjectInfo), new SubjectSelectListener(this));
			// subjectDialog is now set, so this call shows the picker instead of loading again.
			showSubjectPicker();
		} else
			new ConfirmDialog(this, "请先添加一对一科目", "马上设置", "取消", new SetSubjectDialogListener(this)).show();
	}

	private void showGradePicker() {
		if (gradeDialog == null) {
			HttpParams params = new HttpParams();
			// Grades come from a category list chosen by module, not by teacher.
			params.put("module", "student_grade");
			loadData("http://api.lessons.example/other/get_category", params, GradeCategoryBean.class, REQUEST_GRADE_CATEGORY);
		} else
			gradeDialog.show();
	}

	private void onGradeCategoryLoaded(GradeCategoryBean gradeCategory) {
		// The current gradeItem goes to the adapter with the categories, and the picker is kept
		// for reuse.
		gradeDialog = new OptionPicker(this, new GradeListAdapter(this, gradeCategory, gradeItem), new GradeSelectListener(this));
		gradeDialog.show();
	}

	private void submit() {
		String title = titleEdit.getText().toString();
		String price = priceEdit.getText().toString();
		String limit = limitEdit.getText().toString();
		String address = addressEdit.getText().toString();
		String intro = introText.getText().toString();
		// Fields are checked in form order, and the first problem stops the checks with a toast.
		// Price must be a whole number from 1 to 150 and the limit from 2 to 40, both inclusive,
		// so a price of 150 passes and 151 is rejected.
		if (TextUtils.isEmpty(title))
			showToast(R.string.input_school_title);
		else if (subjectItem == null)
			showToast(R.string.select_school_teach_subject);
		else if (gradeItem == null)
			showToast(R.string.select_school_grade);
		else if (TextUtils.isEmpty(price))
			showToast(R.string.input_school_price);
		else if (Integer.parseInt(price) < 1 || Integer.parseInt(price) > 150)
			showToast(R.string.input_current_school_price);
		else if (TextUtils.isEmpty(limit))
			showToast(R.string.input_school_student_limit);
		else if (Integer.parseInt(limit) < 2 || Integer.parseInt(limit) > 40)
			showToast(R.string.input_current_school_student_limit);
		else if (TextUtils.isEmpty(address))
			showToast(R.string.input_school_address);
		else if (TextUtils.isEmpty(intro))
			showToast(R.string.input_school_intro);
		else {
			HttpParams params = new HttpParams();
			params.put("title", title);
			params.put("subject_id", subjectItem.getSubjectId());
			params.put("grade_id", gradeItem.getId());
			params.put("price", price);
			params.put("num", limit);
			params.put("address", address);
			params.put("description", intro);
			// Both calls send the same fields and only edit adds class_id; whether schoolItem
			// exists decides add or edit.
			if (schoolItem == null)
				postData("http://api.lessons.example/class/add", params, SchoolItemBean.class, REQUEST_ADD_CLASS);
			else {
				params.put("class_id", schoolItem.getId());
				postData("http://api.lessons.example/class/edit", params, SchoolItemBean.class, REQUEST_EDIT_CLASS);
			}
		}
	}

	@Override
	public void onRequestSuccess(int requestId, Object result) {
		switch (requestId) {
			// Subject info reply, sent with id 3 by showSubjectPicker.
			case REQUEST_GRADE_CATEGORY - 1:
				onSubjectInfoLoaded((SubjectInfoBean) result);
				break;

			case REQUEST_GRADE_CATEGORY:
				onGradeCategoryLoaded((GradeCategoryBean) result);
				break;

			case REQUEST_CLASS_HOUR:
			case REQUEST_CLASS_HOUR + 1:
				// Id 1 came from an enable request and id 2 from a disable, so the local status is
				// set to match without reloading the class.
				schoolItem.setStatus(requestId == REQUEST_CLASS_HOUR ? 1 : 0);
				// Marks the list screen for a reload once this screen closes.
				setResult(RESULT_OK);
				updateView();
				StatusResponse res = (StatusResponse) result;
				MessageDialog messageDialog = new MessageDialog(this, res.getStatusInfo(), "知道了", new StatusTipListener(this));
				messageDialog.show();
				break;

			case REQUEST_ADD_CLASS:
			case REQUEST_EDIT_CLASS:
				// The server's copy becomes the current class, which also switches add mode to
				// edit mode in updateView below.
				schoolItem = (SchoolItemBean) result;
				showMessage(schoolItem.getStatusInfo());

				setResult(RESULT_OK);

				updateView();

				// A new class goes straight to schedule arrangement, with its id and its remaining
				// usable hours.
				if (requestId == REQUEST_ADD_CLASS) {
					Intent i = new Intent(this, ArrangeSchoolScheduleActivity.class);
					i.putExtra("schoolId", schoolItem.getId());
					i.putExtra("surplusHour", schoolItem.getUsableClassHour());
					startActivityForResult(i, REQUEST_ARRANGE_SCHEDULE);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CLASS_HOUR) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				// The class hour comes back as a string and is stored on schoolItem so later
				// redraws show it; the opener is also told to reload.
				schoolItem.setClassHour(data.getStringExtra("classHour"));
				classHourText.setText(schoolItem.getClassHour() + "小时");
			}
		} else if (requestCode == REQUEST_INTRO) {
			if (resultCode == RESULT_OK)
				introText.setText(data.getStringExtra("intro"));
		} else if (requestCode == REQUEST_ARRANGE_SCHEDULE) {
			// Whatever the schedule screen returns, this screen closes after it, which ends the
			// add flow.
			finish();
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}
}
