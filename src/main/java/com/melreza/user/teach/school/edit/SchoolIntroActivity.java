/*
 * Edits a class introduction. The screen opens with the text passed in as the "intro" extra. The
 * tick button returns non-empty text as the "intro" result with RESULT_OK and then closes. The
 * soft keyboard is hidden on both the confirm and back paths.
 */
package com.melreza.user.teach.school.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melreza.basic.BaseActivity;
import com.melreza.teacher.R;

public class SchoolIntroActivity extends BaseActivity implements View.OnClickListener {

	private EditText contentEdit;

	@Override
	public void initView() {
		setContentView(R.layout.activity_school_intro);
		setTitle(R.string.school_intro);

		initBackButton();
		setTopRightButton(R.drawable.ic_tick, this);

		contentEdit = (EditText) findViewById(R.id.edit_content);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle savedData = getIntent().getExtras();
		if (savedData != null) {
			contentEdit.setText(savedData.getString("intro"));
			// Puts the cursor after the existing text so typing continues from there.
			contentEdit.setSelection(contentEdit.length());
		}
	}

	@Override
	public void onClick(View v) {
		// Every click routed here counts as confirm, since the tick button is the only view given
		// this listener.
		String intro = contentEdit.getText().toString();
		// Empty text is refused with a toast and the screen stays open.
		if (TextUtils.isEmpty(intro))
			showToast(R.string.input_school_intro);
		else {
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (manager.isActive()) {
				manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			}
			Intent data = new Intent();
			data.putExtra("intro", intro);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back returns no data, so the caller keeps its old intro; the keyboard is hidden
		// afterwards.
		super.onBackPressed();
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (manager.isActive()) {
			manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
		}
	}
}
