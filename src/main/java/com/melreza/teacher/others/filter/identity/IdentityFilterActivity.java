/*
 * Lets the user pick several teacher identities and returns the choice to the caller as an
 * activity result under the "identityList" key. initData reads the earlier choice from that extra
 * and requests the identity category list. onResponseSuccess pre-marks matching fetched items,
 * sets the "all" tick and builds the adapter. Confirm collects the items' selected flags, which
 * the adapter's row listener changes and the "all" row clears.
 */
package com.melreza.teacher.others.filter.identity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.IdentityItemBean;
import com.melreza.teacher.bean.IdentityListBean;
import com.melreza.teacher.widget.LayoutListView;

import java.util.ArrayList;

/**
 * 老师身份筛选
 */
public class IdentityFilterActivity extends BasisActivity implements
		View.OnClickListener {
	private View llAll;
	private View ivAll;

	private LayoutListView listView;

	private ArrayList<IdentityItemBean> selectedIdentities;

	private IdentityListBean identityList;
	private IdentityFilterAdapter adapter;

	@Override
	public void initView() {
		super.initView();

		setContentView(R.layout.activity_filter_multi);

		setTitle(R.string.teacher_identity);
		showBackButton();

		llAll = findViewById(R.id.ll_all);
		llAll.setOnClickListener(this);
		ivAll = findViewById(R.id.iv_all);

		listView = (LayoutListView) findViewById(R.id.listview);

		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			selectedIdentities = (ArrayList<IdentityItemBean>) bundle
					.getSerializable("identityList");
		}

		HttpParams params = new HttpParams();
		// Asks the category endpoint for the identity module only.
		params.put("module", "identity");

		request("http://api.teacher-app.example/other/get_category", params, IdentityListBean.class);
	}

	@Override
	public void onClick(View v) {
		// Both buttons do nothing until the list has arrived, because the adapter exists only
		// after onResponseSuccess.
		if (identityList != null) {
			switch (v.getId()) {
			case R.id.ll_all:
				// Selecting "all" clears every item's flag and shows the tick.
				ivAll.setVisibility(View.VISIBLE);
				adapter.clearSelection();
				break;
			case R.id.btn_confirm:
				// Rebuilt from the flags on confirm; an empty list is the same state the "all" row
				// leaves.
				selectedIdentities.clear();
				for (IdentityItemBean item : identityList.getList()) {
					if (item.isSelected()) {
						selectedIdentities.add(item);
					}
				}

				Intent intent = new Intent();
				intent.putExtra("identityList", selectedIdentities);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	}

	@Override
	public void onResponseSuccess(int requestCode, Object data) {
		identityList = (IdentityListBean) data;

		// The tick starts visible and is hidden once any fetched identity equals an earlier
		// choice, so it shows only when nothing was pre-selected; unlike the area screen, it stays
		// hidden when every item is pre-selected.
		ivAll.setVisibility(View.VISIBLE);

		for (IdentityItemBean identity : identityList.getList()) {
			for (IdentityItemBean selectedIdentity : selectedIdentities) {
				if (identity.equals(selectedIdentity)) {
					identity.setSelected(true);

					ivAll.setVisibility(View.INVISIBLE);

					break;
				}
			}
		}

		// ivAll is handed over so that row taps can hide the tick.
		adapter = new IdentityFilterAdapter(this, identityList, ivAll);
		listView.setAdapter(adapter);

		llAll.setVisibility(View.VISIBLE);
	}
}
