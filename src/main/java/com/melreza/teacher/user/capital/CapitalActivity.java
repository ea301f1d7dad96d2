/*
 * Shows the teacher's available balance and a paged bill list, and opens the withdrawal screen.
 * PullToRefreshListView drives loading: refresh and load-more call createTask with a page index.
 * onResponseSuccess then updates the balance and passes the AccountBean to onLoadSuccess, while
 * failures and task errors call onLoadFailure. Returning from WithdrawActivity with RESULT_OK
 * triggers a fresh reload.
 */
package com.melreza.teacher.user.capital;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.belvebex.library.basis.widget.PullToRefreshListView;
import com.belvebex.library.core.AsyncTask;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.AccountBean;
import com.melreza.teacher.user.capital.withdraw.WithdrawActivity;

public class CapitalActivity extends BasisActivity implements View.OnClickListener,
		PullToRefreshListView.OnPtrTaskListener {

	private PullToRefreshListView listView;

	private TextView balanceText;

	private BillListAdapter adapter;

	/**
	 * Latest bill-list response; null until the first success, which keeps the withdraw button
	 * inert until then.
	 */
	private AccountBean account;

	/**
	 * 显示UI元素
	 */
	@Override
	public void initView() {
		super.initView();

		setContentView(R.layout.activity_capital);
		setTitle(R.string.capital_account);
		showBackButton();

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setOnPtrTaskListener(this);

		findViewById(R.id.btn_withdraw).setOnClickListener(this);
		balanceText = (TextView) findViewById(R.id.tv_balance);
	}

	/**
	 * 加载数据
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		adapter = new BillListAdapter(this);
		listView.setListAdapter(adapter);
		// Starts the first load through createTask.
		listView.refresh();
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until account info has loaded.
		if (account == null || account.getAccountInfo() == null) {
			// 账户信息错误
			return;
		}

		Intent intent = new Intent(this, WithdrawActivity.class);
		// WithdrawActivity receives the available balance in the "balance" extra.
		intent.putExtra("balance", account.getAccountInfo().getAbleBalance());
		startActivityForResult(intent, 1);
	}

	@Override
	public AsyncTask<?, ?, ?> createTask(int pageIndex) {
		HttpParams params = new HttpParams();
		params.put("user_type", "teacher");
		params.put("page", pageIndex);
		params.put("pagesize", 20);
		return request("https://api.teacher-app.example/account/bill_list", params, AccountBean.class);
	}

	@Override
	public boolean canRefresh(int pageIndex) {
		// Both gates defer to the list view's own refreshing and loading-more state.
		return listView.isRefreshing();
	}

	@Override
	public boolean canLoadMore(int pageIndex) {
		return listView.isLoadingMore();
	}

	@Override
	public void onResponseSuccess(int requestId, Object result) {
		// Every page response replaces account, so the balance shown is from the latest response.
		account = (AccountBean) result;

		// The size span covers only the currency sign, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the
		// appended amount at normal size, e.g. 128.5 shows "￥128.5" with only "￥" enlarged.
		SpannableStringBuilder balance = new SpannableStringBuilder();
		balance.append("￥");
		balance.setSpan(new AbsoluteSizeSpan(getResources()
				.getDimensionPixelSize(R.dimen.dimens_36)), 0,
				balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		balance.append(String.valueOf(account.getAccountInfo().getAbleBalance()));
		balanceText.setText(balance);

		listView.onLoadSuccess(account);
	}

	@Override
	public void onResponseFailure(int requestId, Object result) {
		super.onResponseFailure(requestId, result);

		listView.onLoadFailure();
	}

	@Override
	public void onTaskError(int requestId, Throwable cause) {
		super.onTaskError(requestId, cause);

		listView.onLoadFailure();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 matches the withdraw request started in onClick.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// A successful withdrawal reloads balance and bills from the first page.
				listView.refresh();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
