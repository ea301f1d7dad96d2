/*
 * Adds a new class pack or edits an existing one, chosen by whether the starting intent carries a
 * "packItemBean" extra. onRestoreData fills the form and the tip popup from the intent extras.
 * submitPack checks the fields and posts to the add or edit endpoint. onResult shows the server
 * message and closes with RESULT_OK.
 */
package com.melreza.user.teach.pack;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.belvebex.library.http.HttpParams;
import com.melreza.basic.BaseActivity;
import com.melreza.bean.PackItem;
import com.melreza.bean.StatusResponse;
import com.melreza.teacher.R;
import com.melreza.widget.TipPopupWindow;

public class EditPackActivity extends BaseActivity implements OnClickListener {
	
	private PackItem		packItem;
	private TipPopupWindow	tipDialog;
	
	private EditText		courseHourEdit;
	private EditText		discountEdit;
	private EditText		explainEdit;
	private Button			confirmButton;
	
	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_pack_edit);
		setTitle(R.string.add_class_pack);
		showBackButton();
		setTopRightIcon(R.drawable.ic_tip, this);
		
		courseHourEdit = (EditText) findViewById(R.id.edit_course_hour);
		discountEdit = (EditText) findViewById(R.id.edit_discount);
		explainEdit = (EditText) findViewById(R.id.edit_explain);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
	}
	
	@Override
	public void onRestoreData(Bundle savedInstanceState) {
		super.onRestoreData(savedInstanceState);
		
		// The intent must carry extras, since both the pack and the "tip" text are read from them.
		Bundle extras = getIntent().getExtras();
		
		// an existing pack means editing, none means adding a new one
		packItem = (PackItem) extras.get("packItemBean");
		if (packItem != null) {
			setTitle(R.string.edit_class_pack);
			courseHourEdit.setText(packItem.getClassHour());
			discountEdit.setText(packItem.getDiscount());
			explainEdit.setText(packItem.getTitle());
		}
		else {
			setTitle(R.string.add_class_pack);
		}
		// The tip popup is built on each restore from the caller's text and shown under the top
		// bar when the top-right icon is tapped.
		tipDialog = new TipPopupWindow(this, extras.getString("tip"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:	submitPack();	break;
		case R.id.iv_top_right: tipDialog.show(findViewById(R.id.ll_top_bar));		break;
		default:				break;
		}
	}
	
	private void submitPack() {
		String courseHour = courseHourEdit.getText().toString();
		String discount = discountEdit.getText().toString();
		String explain = explainEdit.getText().toString();
		
		// Fields are checked in order and only the first problem is shown. Course hours must parse
		// as a number and may be zero, since only values below zero are refused. Discount and
		// explanation only need to be non-empty.
		if (TextUtils.isEmpty(courseHour))			showToastRes(R.string.input_course_hour);
		else if (Double.parseDouble(courseHour) < 0) showToastRes(R.string.course_hour_limit);
		else if (TextUtils.isEmpty(discount))		showToastRes(R.string.input_discount);
		else if (TextUtils.isEmpty(explain))		showToastRes(R.string.input_explain);
		else {
			HttpParams params = new HttpParams();
			params.put("class_hour", courseHour);
			params.put("discount", discount);
			params.put("title", explain);
			
			// pack_id is added only when editing; together with the endpoint, this is what
			// separates an edit from an add.
			if (packItem != null) {
				params.put("pack_id", packItem.getPackId());
				submitRequest("http://api.app.example/preferential/edit", params);
			}
			else submitRequest("http://api.app.example/preferential/add", params);
		}
	}
	
	@Override
	public void onResult(int requestCode, Object result) {
		showToast((CharSequence) ((StatusResponse) result).getStatusInfo());
		setResult(RESULT_OK);
		finish();
	}

}
