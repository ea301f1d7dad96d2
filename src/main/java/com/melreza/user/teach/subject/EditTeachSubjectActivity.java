/*
 * Lets a teacher add a taught subject or edit an existing one, with up to three prices. When a
 * SubjectBean arrives under "subjectItemBean", the screen fills in the subject name and the price
 * fields from its mode list; otherwise it starts empty as an add form. Tapping the subject row
 * loads the level list once, builds a SubjectLevelPopup from it and shows it, and the chosen level
 * is held in subjectLevel. Confirm checks the form and posts the subject id, the prices and the
 * mode ids as comma lists; a successful save returns RESULT_OK and closes the screen.
 */
package com.melreza.user.teach.subject;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.library.http.HttpParams;
import com.melreza.basic.BaseActivity;
import com.melreza.bean.StatusResponse;
import com.melreza.bean.SubjectBean;
import com.melreza.bean.SubjectLevelBean;
import com.melreza.bean.SubjectLevelListBean;
import com.melreza.bean.SubjectModeBean;
import com.melreza.teacher.R;
import com.melreza.widget.ConfirmDialog;
import com.melreza.widget.SubjectLevelPopup;
import com.melreza.widget.TipPopupWindow;

/**
 * 编辑授课科目
 */
public class EditTeachSubjectActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Task ids passed to loadData and submitData and matched again in onTaskResult, so the level
	 * list can be told apart from the save response.
	 */
	private static final int TASK_LOAD_LEVELS = 1;
	
	private static final int TASK_SAVE_SUBJECT = 2;

	/** 选择的科目 */
	private LinearLayout subjectLayout;
	
	TextView subjectText;
	
	ImageView popupBackground;
	
	/** 老师报价 */
	EditText teacherPriceEdit;
	
	/** 学生报价 */
	EditText studentPriceEdit;
	
	/** 面议 */
	EditText negotiatedPriceEdit;
	
	/** 确认按钮 */
	private Button confirmButton;
	
	/** 页面提示信息 */
	private TipPopupWindow tipPopup;
	
	/**
	 * Built on the first tap of the subject row, once the levels have loaded, and reused for every
	 * later tap.
	 */
	SubjectLevelPopup levelPopup;
	
	/** 传递而来的科目信息，新增时为空 */
	private SubjectBean subjectItem;
	
	/** 科目等级 */
	SubjectLevelBean subjectLevel;
	
	/**
	 * Read by onBackPressed to decide whether to ask about saving, and cleared after a successful
	 * save.
	 */
	boolean modified = false;
	
	private TextWatcher priceWatcher = new SubjectPriceWatcher(this);
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_edit_teach_subject);
		setTitle(R.string.add_subject);
		showBackButton();
		setTopRightIcon(R.drawable.ic_tip, this);
		
		subjectLayout = (LinearLayout) findViewById(R.id.ll_subject);
		subjectLayout.setOnClickListener(this);
		subjectText = (TextView) findViewById(R.id.tv_subject);
		popupBackground = (ImageView) findViewById(R.id.iv_popup_background);
		teacherPriceEdit = (EditText) findViewById(R.id.edit_teacher_price);
		studentPriceEdit = (EditText) findViewById(R.id.edit_student_price);
		negotiatedPriceEdit = (EditText) findViewById(R.id.edit_negotiated_price);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Null in add mode, because the list screen only puts this extra when an existing row is
		// tapped.
		subjectItem = (SubjectBean) bundle.get("subjectItemBean"); 
		if (subjectItem != null) {
			setTitle(R.string.edit_subject);
			subjectText.setText(subjectItem.getSubjectName());
			// Mode ids map to the fields as "1" student price, "2" teacher price and "3"
			// negotiated price; any other id is ignored.
			for (SubjectModeBean item : subjectItem.getModeList()) {
				if ("1".equals(item.getModeId())) {
					studentPriceEdit.setText(item.getPrice());
				} else if ("2".equals(item.getModeId())){
					teacherPriceEdit.setText(item.getPrice());
				} else if ("3".equals(item.getModeId())) {
					negotiatedPriceEdit.setText(item.getPrice());
				}
			}
		} else {
			setTitle(R.string.add_subject);
		}
		tipPopup = new TipPopupWindow(this, bundle.getString("tip"));
		tipPopup.setPopupListener(new TipPopupListener(this));
		// The watchers are attached after the prefill above, so filling the fields from
		// subjectItem does not pass through priceWatcher.
		teacherPriceEdit.addTextChangedListener(priceWatcher);
		studentPriceEdit.addTextChangedListener(priceWatcher);
		negotiatedPriceEdit.addTextChangedListener(priceWatcher);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_right:
			if(tipPopup != null) {
				tipPopup.show(findViewById(R.id.ll_top_bar));
				popupBackground.setAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_window_background_enter));
				popupBackground.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ll_subject:
			showLevelPopup();
			break;
		case R.id.btn_confirm:
			submit();
			break;
		}
	}
	
	/** 提交表单 */
	private void submit() {
		String teacherPrice = teacherPriceEdit.getText().toString();
		String studentPrice = studentPriceEdit.getText().toString();
		String negotiatedPrice = negotiatedPriceEdit.getText().toString();
		// A subject is required: either the one being edited or a newly chosen level. This check
		// also makes sure the subject_id branch below has a non-null source.
		if (subjectItem == null && subjectLevel == null) {
			showToast(R.string.select_teach_subject);
		} else if (TextUtils.isEmpty(teacherPrice) && TextUtils.isEmpty(studentPrice)
				&& TextUtils.isEmpty(negotiatedPrice)) {
			showToast(R.string.select_at_least_one_price);
		} else {
			// Builds two parallel comma lists in the same order, with a comma after every entry.
			// For example, teacher "100" and negotiated "80" give price "100,80," and mode "2,3,".
			StringBuilder priceCode = new StringBuilder();
			StringBuilder modeCode = new StringBuilder();
			if (!TextUtils.isEmpty(teacherPrice)) {
				priceCode.append(teacherPrice).append(",");
				modeCode.append("2,");
			}
			if (!TextUtils.isEmpty(studentPrice)) {
				priceCode.append(studentPrice).append(",");
				modeCode.append("1,");
			}
			if (!TextUtils.isEmpty(negotiatedPrice)) {
				priceCode.append(negotiatedPrice).append(",");
				modeCode.append("3,");
			}
			HttpParams params = new HttpParams();
			// A newly picked level takes priority over the existing subject. old_subject_id
			// carries the previous id only in edit mode.
			if (subjectLevel != null) {
				params.put("subject_id", subjectLevel.getId());
			} else {
				params.put("subject_id", subjectItem.getSubjectId());
			}
			if (subjectItem != null) {
				params.put("old_subject_id", subjectItem.getSubjectId());
			}
			params.put("price", priceCode.toString());
			params.put("mode", modeCode.toString());
			submitData("http://api.tutor.example/teacher/edit_subject", params, TASK_SAVE_SUBJECT);
		}
	}
	
	@Override
	public void onTaskResult(int taskId, Object result) {
		switch (taskId) {
		case TASK_SAVE_SUBJECT:
			// Cleared before finishing. RESULT_OK makes the list screen refresh in its
			// onActivityResult.
			modified = false;
			StatusResponse response = (StatusResponse) result;
			showToast(response.getStatusInfo());
			setResult(RESULT_OK);
			finish();
			break;
		case TASK_LOAD_LEVELS:
			onLevelsLoaded((SubjectLevelListBean) result);
			break;
		}
	}
	
	/** 显示科目等级popup */
	private void showLevelPopup() {
		// The first tap only fetches the levels. onLevelsLoaded then builds the popup and calls
		// back here, and because the popup is now non-null it gets shown.
		if (levelPopup == null) {
			loadData("http://api.tutor.example/other/get_subject_level_list", SubjectLevelListBean.class, TASK_LOAD_LEVELS);
		} else {
			levelPopup.show(subjectLayout);
			popupBackground.setAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_window_background_enter));
			popupBackground.setVisibility(View.VISIBLE);
		}
	}
	
	/** 科目等级加载完毕 */
	private void onLevelsLoaded(SubjectLevelListBean levels) {
		// Keeps a second popup from being built if a level result arrives after one already
		// exists.
		if(levelPopup == null) {
			levelPopup = new SubjectLevelPopup(this);
			levelPopup.setData(levels);
			levelPopup.setOnLevelSelectListener(new LevelSelectListener(this));
			levelPopup.setOnDismissListener(new LevelPopupDismissListener(this));
		}
		showLevelPopup();
	}
	
	@Override
	public void onBackPressed() {
		// Asks before leaving only while there are unsaved changes; otherwise the normal back
		// behaviour runs.
		if (modified) {
			ConfirmDialog dialog = new ConfirmDialog(this, "是否保存修改?", "保存", "不保存", new SaveChangesListener(this));
			dialog.show();
		} else {
			super.onBackPressed();
		}
	}
}
