/*
 * Edits the teacher's self-description. The starting text comes from the "content" extra. A
 * DescriptionTextWatcher keeps countText at 500 minus the current length. The tick button posts
 * the trimmed text with type "teacher_description". On success the text is stored in the logged-in
 * user's info, saved, and RESULT_OK is returned.
 */
package com.melreza.teacher.user.setting.description;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.BasisBean;

/**
 * 教师自我描述
 */
public class DescriptionActivity extends BasisActivity implements View.OnClickListener {

	/**
	 * Package-private so DescriptionTextWatcher can read the length and write the count.
	 */
	EditText contentEdit;
	TextView countText;

	private TextView tipText;
	private TextView sampleText;

	private String content;

	/**
	 * Created when the activity is constructed; it is attached in initView, before initData sets
	 * any text.
	 */
	private TextWatcher textWatcher = new DescriptionTextWatcher(this);

	@Override
	public void initView() {
		super.initView();

		setContentView(R.layout.activity_description);
		setTitle(R.string.description);
		showBackButton();
		showRightButton(R.drawable.ic_tick, this);

		contentEdit = (EditText) findViewById(R.id.edit_content);
		contentEdit.addTextChangedListener(textWatcher);

		countText = (TextView) findViewById(R.id.tv_count);

		tipText = (TextView) findViewById(R.id.tv_tip);
		sampleText = (TextView) findViewById(R.id.tv_sample);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String content = extras.getString("content");
			// setText fires the watcher, so 120 characters of content shows 380 remaining; only
			// the no-extras branch sets the full count by hand.
			contentEdit.setText(content);
		} else {
			countText.setText("还可以输入500字");
		}

		tipText.setText("您可以从您的成长历程、性格特点、兴趣爱好、教学能力、社会活动等方面作自我描述。");

		sampleText.setText("我主要辅导课程为数理化，本身非常擅长数理化。在高考中数学是149，理综是291，完全有能力辅导功课。"
				+ "而且在大学期间，我一直担任多项社工，现任团委副书记，社会工作培养了我对事热情，做事负责，耐心勤恳的品质，"
				+ "同时也提供了很多机会让我和学弟学妹分享交流。\n" + "我不但有家教经验，而且在寒暑假参加过多次实践、支教活动，积累了大量的经验，也喜欢和同学呆在一起。"
				+ "与此同时，我曾在系心理中心任职1年，在辅导功课的同时，也可进行心理开导。");
	}

	@Override
	public void onClick(View v) {
		// The trimmed text is kept in the field, so onResponseSuccess stores exactly what was sent.
		content = contentEdit.getText().toString().trim();
		// Whitespace-only input trims to empty and is rejected.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.description_hint, Toast.LENGTH_SHORT).show();
		} else {
			HttpParams params = new HttpParams();
			params.put("content", content);
			params.put("type", "teacher_description");
			request("http://api.teacher-app.example/user/set_content", params);
		}
	}

	@Override
	public void onResponseSuccess(int requestCode, Object response) {
		Toast.makeText(this, ((BasisBean) response).getStatusInfo(), Toast.LENGTH_SHORT).show();

		// Stores the trimmed text captured in onClick, not the raw field.
		BasisApp.loginBean.getUserInfo().setDescription(content);
		BasisApp.loginBean.save(this);

		setResult(RESULT_OK);
		finish();
	}

}
