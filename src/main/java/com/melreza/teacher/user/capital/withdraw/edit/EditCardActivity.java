/*
 * Adds a new bank card or shows an existing one for unbinding, depending on whether a
 * "CardItemBean" extra arrives. In add mode the user picks a bank through BankListActivity and a
 * city through CityListActivity, fills in the text fields, and submitCard posts them. In view mode
 * the fields are filled from the card, editing is disabled and only unbinding is offered. Success
 * of either request shows the server's message and closes with RESULT_OK, which WithdrawActivity
 * uses to reload its card list.
 */
package com.melreza.teacher.user.capital.withdraw.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.BankItemBean;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.bean.CardItemBean;
import com.melreza.teacher.bean.CityItemBean;
import com.melreza.teacher.user.city.CityListActivity;

public class EditCardActivity extends BasisActivity implements View.OnClickListener {
	/**
	 * These double as network request codes: adding uses BANK_REQUEST, unbinding CITY_REQUEST.
	 * onResponseSuccess treats both alike, ignoring the code.
	 */
	private static final int BANK_REQUEST = 1;
	private static final int CITY_REQUEST = 2;
	
	private TextView bankText;
	private TextView cityText;
	private EditText openBankNameInput;
	private EditText accountNameInput;
	/**
	 * Package-private so CardNumberWatcher can read and rewrite it.
	 */
	EditText cardNumberInput;
	private Button addButton;
	private Button unbindButton;
	
	private CardItemBean card;
	private BankItemBean bank;
	private CityItemBean city;
	
	/**
	 * Created by the field initializer, before initView attaches it to cardNumberInput.
	 */
	private TextWatcher cardNumberWatcher = new CardNumberWatcher(this);
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_edit_card);
		setTitle(R.string.edit_bank);
		showBackButton();
		
		findViewById(R.id.ll_bank).setOnClickListener(this);
		bankText = (TextView) findViewById(R.id.tv_bank);
		
		findViewById(R.id.ll_city).setOnClickListener(this);
		cityText = (TextView) findViewById(R.id.tv_city);
		
		openBankNameInput = (EditText) findViewById(R.id.edit_bank_name);
		accountNameInput = (EditText) findViewById(R.id.edit_account_name);
		
		cardNumberInput = (EditText) findViewById(R.id.edit_account_number);
		cardNumberInput.addTextChangedListener(cardNumberWatcher);
		
		addButton = (Button) findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		unbindButton = (Button) findViewById(R.id.btn_unbind);
		unbindButton.setOnClickListener(this);
	}

	//如果是已有的银行卡，就读取其数据填入到控件里并禁用输入编辑
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle arguments = getIntent().getExtras();
		if(arguments!=null){
			card = (CardItemBean) arguments.get("CardItemBean");
		}
		
		// card decides the mode: null means adding, otherwise the card is shown read-only and can
		// only be unbound.
		if(card==null){
			addButton.setVisibility(View.VISIBLE);
			unbindButton.setVisibility(View.GONE);
		}else{
			addButton.setVisibility(View.GONE);
			unbindButton.setVisibility(View.VISIBLE);

			// The bank and city rows are not disabled here; instead, onClick ignores them while
			// card is set.
			openBankNameInput.setEnabled(false);
			accountNameInput.setEnabled(false);
			cardNumberInput.setEnabled(false);
		}
		
		if(card!=null){
			bankText.setText(card.getCardTypeName());
			cityText.setText(card.getCityName());
			openBankNameInput.setText(card.getBankName());
			accountNameInput.setText(card.getAccount());
			// This setText also passes through CardNumberWatcher, so the stored number is shown
			// grouped in fours.
			cardNumberInput.setText(card.getCardNo());
		}else{
			// New cards default the account name to the logged-in user's real name, which stays
			// editable.
			accountNameInput.setText(BasisApp.loginBean.getUserInfo().getRealName());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_bank:
			if(card==null){
				Intent bankIntent = new Intent(this, BankListActivity.class);
				// Passing the current bank lets BankListActivity tick it; on the first pick bank
				// is null.
				bankIntent.putExtra("bank", bank);
				startActivityForResult(bankIntent, BANK_REQUEST);
			}
			break;
		case R.id.ll_city:
			if(card==null){
				Intent cityIntent = new Intent(this, CityListActivity.class);
				startActivityForResult(cityIntent, CITY_REQUEST);
			}
			break;
		case R.id.btn_add:
			submitCard();
			break;
		case R.id.btn_unbind:
			unbindCard();
			break;
		}
	}
	
	//提交新银行卡信息
	private void submitCard() {
		String openBankName = openBankNameInput.getText().toString();
		String accountName = accountNameInput.getText().toString();
		String cardNumber = cardNumberInput.getText().toString();
		// Checks run in field order and stop at the first missing value; bank and city are set
		// only from the pickers' results.
		if(bank==null){
			Toast.makeText(this, "请选择所属银行", Toast.LENGTH_SHORT).show();
		}else if(city == null){
			Toast.makeText(this, "请选择银行所在地", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(openBankName)){
			Toast.makeText(this, "请输入开户行名称", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(accountName)){
			Toast.makeText(this, "请输入账户名", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(cardNumber)){
			Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
		}else{
			HttpParams params = new HttpParams();
			params.put("card_type", bank.getId());
			params.put("city_id", city.getId());
			params.put("open_bank_name", openBankName);
			params.put("account_name", accountName);
			// Strips the spaces CardNumberWatcher inserted, so "1234 5678 9" is sent as
			// "123456789".
			params.put("card_no", cardNumber.replaceAll("\\s", ""));
			request("https://api.tutor-app.example/account/add_bank_card", params, BANK_REQUEST);
		}
	}
	
	private void unbindCard() {
		HttpParams params = new HttpParams();
		// Reached only in view mode, where the unbind button is visible and card is non-null.
		params.put("card_id", card.getCardId());
		request("https://api.tutor-app.example/account/unbind_bank_card", params, CITY_REQUEST);
	}

	@Override
	public void onResponseSuccess(int requestCode, Object data) {
		BasisBean bean = (BasisBean) data;
		Toast.makeText(this, bean.getStatusInfo(), Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for the two picker codes are handled here without calling super; any other code
		// goes to super.
		if(requestCode==BANK_REQUEST){
			if(resultCode==RESULT_OK&&data!=null){
				bank = (BankItemBean) data.getSerializableExtra("bank");
				bankText.setText(bank.getTitle());
			}
		}else if(requestCode==CITY_REQUEST){
			if(resultCode==RESULT_OK&&data!=null){
				city = (CityItemBean) data.getSerializableExtra("city");
				// The city is shown as its parent name and its own name joined by a space.
				cityText.setText(city.getParentName() + " " + city.getName());
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
