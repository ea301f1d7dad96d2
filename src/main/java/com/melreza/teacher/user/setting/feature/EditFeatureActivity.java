/*
 * Screen for editing the teacher's teaching features: it shows the login user's feature list in an
 * AlignLayout through an editable FeatureListAdapter, adds a feature from the text box through an
 * add request, and deletes one when a row's delete view fires onDelete. Each successful reply
 * updates the adapter and applies a cap of five by hiding the input area once five are shown.
 * onDestroy saves the shared login bean that the list was taken from.
 */
package com.melreza.teacher.user.setting.feature;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.bean.FeatureItemBean;
import com.melreza.teacher.widget.AlignLayout;

/**
 * 编辑教学特点
 */
public class EditFeatureActivity extends BasisActivity implements
		View.OnClickListener, FeatureListAdapter.OnDeleteListener {

	/**
	 * Task ids passed to request so onResponseSuccess can tell add and delete replies apart.
	 */
	private static final int REQUEST_ADD = 1;
	private static final int REQUEST_DELETE = 2;

	private AlignLayout alignLayout;
	private FeatureListAdapter featureAdapter;

	private Button confirmButton;
	private EditText contentEdit;
	private View editContainer;

	/**
	 * Only the item from the latest onDelete call is kept, and the delete reply removes that item
	 * from the adapter.
	 */
	private FeatureItemBean selectedFeature;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_edit_feature);
		setTitle(R.string.teach_feature);
		showBackButton();
		
		editContainer = findViewById(R.id.ll_edit);
		contentEdit = (EditText) findViewById(R.id.edit_content);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);

		alignLayout = (AlignLayout) findViewById(R.id.alignlayout);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		// The adapter works on the list reference it is given, the one taken from the login user
		// info.
		featureAdapter = new FeatureListAdapter(this,
				BasisApp.loginBean.getUserInfo().getFeatureList());
		featureAdapter.setDeleteListener(this);
		featureAdapter.setEditable(true);

		alignLayout.setAdapter(featureAdapter);

		// Five features is the cap: with 5 or more the add area is hidden from the start.
		if (featureAdapter.getCount() >= 5) {
			editContainer.setVisibility(View.GONE);
		} else {
			editContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		String content = contentEdit.getText().toString();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入教学特点", Toast.LENGTH_SHORT).show();
		} else {
			HttpParams params = new HttpParams();
			params.put("content", content);
			request("http://api.tutoring.example/user/add_specialty", params,
					FeatureItemBean.class, REQUEST_ADD);
		}
	}

	@Override
	public void onDelete(FeatureItemBean feature) {
		this.selectedFeature = feature;
		HttpParams params = new HttpParams();
		params.put("id", feature.getId());
		request("http://api.tutoring.example/user/del_specialty", params,
				REQUEST_DELETE);
	}

	@Override
	public void onResponseSuccess(int taskId, Object bean) {
		switch (taskId) {
		case REQUEST_ADD:
			contentEdit.setText("");
			featureAdapter.addFeature((FeatureItemBean) bean);
			break;

		case REQUEST_DELETE:
			BasisBean delBean = (BasisBean) bean;
			Toast.makeText(this, delBean.getStatusInfo(), Toast.LENGTH_SHORT)
					.show();
			featureAdapter.removeFeature(selectedFeature);
			break;
		}

		// Same cap after every change: deleting from 5 down to 4 shows the add area again and
		// makes the button clickable.
		if (featureAdapter.getCount() >= 5) {
			confirmButton.setClickable(false);
			editContainer.setVisibility(View.GONE);
		} else {
			confirmButton.setClickable(true);
			editContainer.setVisibility(View.VISIBLE);
		}

		// Marks the result OK after any successful add or delete so the caller can tell the
		// features changed.
		setResult(RESULT_OK);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		BasisApp.loginBean.save(this);
	}

}
