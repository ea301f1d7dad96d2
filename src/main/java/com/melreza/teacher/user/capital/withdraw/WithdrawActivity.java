/*
 * Withdrawal screen: it takes the available balance from the launching intent, loads the user's
 * bank cards, lets the user pick one and enter an amount, and posts a take-out request. Card
 * loading and the withdrawal share onResponseSuccess and are told apart by request codes.
 * CARD_LIST_REQUEST also serves as the code for launching EditCardActivity, whose OK result
 * triggers a reload. The confirm button gets a click listener only once a non-empty card list
 * arrives, and a successful withdrawal closes the screen with RESULT_OK.
 */
package com.melreza.teacher.user.capital.withdraw;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.bean.CardItemBean;
import com.melreza.teacher.bean.CardListBean;
import com.melreza.teacher.user.capital.withdraw.edit.EditCardActivity;
import com.melreza.teacher.widget.LayoutListView;

/**
 * 提现
 */
public class WithdrawActivity extends BasisActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final int CARD_LIST_REQUEST = 1;
	private static final int TAKE_OUT_REQUEST = 2;

	private View cardLayout;
	private LayoutListView cardListView;
	private EditText moneyInput;
	private Button confirmButton;
	private Button addCardButton;

	private CardListBean cardList;
	private CardAdapter adapter;
	/**
	 * Maximum amount that may be withdrawn, read once from the "balance" extra; submitWithdraw
	 * rejects anything larger.
	 */
	private double balance;
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_withdraw);
		setTitle(R.string.extract_cash);
		showBackButton();
		showRightButton(R.drawable.ic_add, this);
		
		cardLayout = findViewById(R.id.ll_card);
		cardListView = (LayoutListView) findViewById(R.id.layoutlistview);
		cardListView.setOnItemClickListener(this);
		moneyInput = (EditText) findViewById(R.id.edit_money);
		
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		// Stays disabled until the card list loads; onResponseSuccess enables it and attaches the
		// click listener only when at least one card exists.
		confirmButton.setEnabled(false);
		
		addCardButton = (Button) findViewById(R.id.btn_add);
		addCardButton.setOnClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle data = getIntent().getExtras();
		// Without extras there is no balance to check against, so the screen closes instead of
		// loading cards.
		if(data==null){
			finish();
		} 
		else{
			balance = data.getDouble("balance");
			moneyInput.setHint("本次最多可转出" + balance + "元");
			loadCards();
		}
	}

	private void loadCards() {
		request("https://api.tutor-app.example/account/my_bank_card", CardListBean.class, CARD_LIST_REQUEST);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			submitWithdraw();
			break;
		case R.id.btn_add:
		// The add button and the top bar's right button both open EditCardActivity with no card
		// extra, which puts it in add mode.
		case R.id.iv_topbar_right:
			Intent intent = new Intent(this, EditCardActivity.class);
			startActivityForResult(intent, CARD_LIST_REQUEST);
			break;
		default:
			break;
		}
	}
	
	//进行提现
	private void submitWithdraw() {
		String money = moneyInput.getText().toString();
		// Checks run as empty or non-numeric input, then over balance, then no card, stopping at
		// the first that fails.
		if(TextUtils.isEmpty(money) || !isNumber(money)){
			Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
		}else if(Double.parseDouble(money)> balance) {
			Toast.makeText(this, "本次最多可转出" + balance + "元", Toast.LENGTH_SHORT).show();
		}else if(adapter.getCount()==0){
			Toast.makeText(this, "请先添加一张银行卡", Toast.LENGTH_SHORT).show();
		}else{
			// Uses whichever row CardCheckListener last marked, or the first card by default.
			CardItemBean card = adapter.getCard(adapter.getSelectedIndex());
			HttpParams params = new HttpParams();
			params.put("user_type", "teacher");
			params.put("card_id", card.getCardId());
			params.put("money", money);
			request("https://api.tutor-app.example/account/take_out", params, TAKE_OUT_REQUEST);
		}
	}

	private static boolean isNumber(String text) {
		try {
			// Accepts anything Double.parseDouble accepts, such as "12.5" or "1e2"; "abc" throws
			// and yields false.
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public void onResponseSuccess(int requestCode, Object data) {
		switch (requestCode) {
		case CARD_LIST_REQUEST:
			cardList = (CardListBean) data;
			// A new adapter replaces the old one on each reload, which also resets the selection
			// to the first card.
			adapter = new CardAdapter(this, cardList);
			cardListView.setAdapter(adapter);
			// With no cards, the withdrawal controls are hidden and only the add-card button
			// shows; otherwise the reverse.
			if(cardList.getList() == null || cardList.getList().size() == 0){
				confirmButton.setEnabled(false);
				confirmButton.setTextColor(getResources().getColor(R.color.color_I));
				confirmButton.setOnClickListener(null);
				
				cardLayout.setVisibility(View.GONE);
				addCardButton.setVisibility(View.VISIBLE);
			}else{
				confirmButton.setEnabled(true);
				confirmButton.setTextColor(Color.WHITE);
				confirmButton.setOnClickListener(this);

				cardLayout.setVisibility(View.VISIBLE);
				addCardButton.setVisibility(View.GONE);
			}
			break;
		case TAKE_OUT_REQUEST:
			BasisBean bean = (BasisBean) data;
			Toast.makeText(this, bean.getStatusInfo(), Toast.LENGTH_SHORT).show();
			// Reports success to the screen that started this one before closing.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, EditCardActivity.class);
		intent.putExtra("CardItemBean", adapter.getCard(position));
		// Opening an existing card uses the same request code as adding one, so unbinding it also
		// reloads the list on return.
		startActivityForResult(intent, CARD_LIST_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result for CARD_LIST_REQUEST, from adding or from unbinding a card, reloads the
		// list from the server.
		if(requestCode==CARD_LIST_REQUEST&&resultCode==RESULT_OK){
			loadCards();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
