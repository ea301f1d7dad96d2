/*
 * Lets the user pick a bank from a list that is cached locally for one day and fetched from the
 * server when the cache is missing or expired. A bank passed in the "bank" extra is shown ticked.
 * Tapping a row returns that bank to the caller in the "bank" extra with RESULT_OK and closes the
 * screen.
 */
package com.melreza.teacher.user.capital.withdraw.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.BankItemBean;
import com.melreza.teacher.bean.BankListBean;

/**
 * 选择所属银行界面
 */
public class BankListActivity extends BasisActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private BankListAdapter adapter;
	private BankListBean bankList;
	private BankItemBean selectedBank;
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_bank_list);
		setTitle(R.string.bank_type);
		showBackButton();
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
	}

	//读取缓存的银行列表，没有或已过期则从网络加载
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle arguments = getIntent().getExtras();
		if(arguments!=null){
			selectedBank = (BankItemBean) arguments.get("bank");
		}
		
		bankList = BankListBean.read(this);
		// getTimeout holds an absolute expiry time in milliseconds, stamped when the list was last
		// fetched.
		if(bankList==null||bankList.getTimeout()<System.currentTimeMillis()){
			HttpParams params = new HttpParams();
			params.put("module", "bank_name_list");
			// No request code is given, and onResponseSuccess ignores the code since this is the
			// screen's only request.
			request("https://api.tutor-app.example/other/get_category", params, BankListBean.class);
		}else{
			adapter = new BankListAdapter(this, bankList);
			if(selectedBank!=null){
				// indexOf relies on BankItemBean equality; if the passed bank isn't found it
				// returns -1, which matches no row, so nothing is ticked.
				adapter.setSelected(bankList.getList().indexOf(selectedBank));
			}
			listView.setAdapter(adapter);
		}
	}
	
	@Override
	public void onResponseSuccess(int requestCode, Object data) {
		bankList = (BankListBean) data;
		// Stamps the expiry 86,400,000 ms (24 hours) ahead before saving; this is the value the
		// cache check in initData compares against.
		bankList.setTimeout(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
		bankList.save(this);
		adapter = new BankListAdapter(this, bankList);
		if(selectedBank!=null){
			adapter.setSelected(bankList.getList().indexOf(selectedBank));
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.setSelected(position);
		adapter.notifyDataSetChanged();
		
		BankItemBean selectedBank = adapter.getBank(position);
		Intent intent = new Intent();
		// The tapped bank goes back under the same "bank" key that callers use to pass in the
		// current choice.
		intent.putExtra("bank", selectedBank);
		setResult(RESULT_OK, intent);
		finish();
	}
	
}
