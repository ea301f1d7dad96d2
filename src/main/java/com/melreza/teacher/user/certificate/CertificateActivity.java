/*
 * Lists the user's certificates in a pull-to-refresh list, loads them from the server and shows
 * the tip text from the response in a footer. A tap opens CardActivity for the first row and
 * PaperActivity for any other row, and passes that row's bean. When that screen returns RESULT_OK
 * under request code 1, the list is refreshed so the new status shows. initData uses the listView
 * that initView assigns, so initView must have run first.
 */
package com.melreza.teacher.user.certificate;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.belvebex.library.core.AsyncTask;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.CertificateItemBean;
import com.melreza.teacher.bean.CertificateListBean;
import com.melreza.teacher.user.certificate.upload.CardActivity;
import com.melreza.teacher.user.certificate.upload.PaperActivity;

public class CertificateActivity extends BasisActivity implements AdapterView.OnItemClickListener,
		PullToRefreshListView.OnPtrTaskListener {
	private PullToRefreshListView listView;
	private TextView tipView;
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_certificate);
		setTitle(R.string.certificate_auth);
		showBackButton();
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setOnPtrTaskListener(this);
		listView.setOnItemClickListener(this);
		// The footer is inflated without a parent and is kept only to reach its tip TextView.
		View footerView = LayoutInflater.from(this).inflate(R.layout.footer_certificate_list, null);
		listView.addFooter(footerView);
		tipView = (TextView) footerView.findViewById(R.id.tv_tip);
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		listView.setListAdapter(new CertificateListAdapter(this));
		listView.refresh();
	}
	
	@Override
	public AsyncTask<?, ?, ?> createTask(int id) {
		return request("https://api.tutorapp.example/user/credentials_list", CertificateListBean.class);
	}
	
	@Override
	public boolean onRequestStart(int id) {
		// Start and finish are handed to the list view so it manages its own loading state, and
		// its boolean is returned unchanged.
		return listView.onLoadStart();
	}
	
	@Override
	public boolean onRequestFinish(int id) {
		return listView.onLoadFinish();
	}
	
	@Override
	public void onResponseSuccess(int id, Object object) {
		listView.onLoadSuccess(object);
		// The tip is read from the adapter's data after onLoadSuccess has bound the response, not
		// from the raw object.
		CertificateListBean listBean = (CertificateListBean) listView.getListAdapter().getData();
		tipView.setText(listBean.getTip());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CertificateListAdapter listAdapter = (CertificateListAdapter) listView.getListAdapter();
		// Positions outside the adapter's rows, such as a footer row, are ignored.
		if (position >= 0 && position < listAdapter.getCount()) {
			CertificateItemBean itemBean = listAdapter.getItemBean(position);
			
			// the first entry is the identity card, the others are paper certificates
			Intent intent;
			if (position == 0) {
				intent = new Intent(this, CardActivity.class);
			} else {
				intent = new Intent(this, PaperActivity.class);
			}
			intent.putExtra("certificateItemBean", itemBean);
			// Request code 1 is matched in onActivityResult to trigger a refresh.
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				listView.refresh();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
