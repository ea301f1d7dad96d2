/*
 * Lets a teacher place an order for a student. The screen loads the teacher's subjects by
 * teacherId and builds a subject picker from them. Three mode views carry SubjectModeBean tags,
 * which selectMode reads to set price and address and which submitOrder reads to find the chosen
 * mode. Price and hour edits have watchers, and updatePrice shows the total. Submitting needs a
 * subject, a selected mode and a non-empty address.
 */
package com.melreza.conversation.message.place;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.library.http.HttpParams;
import com.melreza.bean.OrderItemBean;
import com.melreza.bean.SubjectBean;
import com.melreza.bean.SubjectInfoBean;
import com.melreza.bean.SubjectModeBean;
import com.melreza.basic.BaseActivity;
import com.melreza.basic.BasicApp;
import com.melreza.order.details.OrderInfoPanel;
import com.melreza.order.details.renew.SubjectListAdapter;
import com.melreza.teacher.R;
import com.melreza.widget.OptionPicker;

/**
 * 下订单
 */
public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener {

	private static final int SUBJECT_INFO_REQUEST = 1;
	private static final int ORDER_REQUEST = 2;
	
	private LinearLayout subjectLayout;
	TextView subjectView;
	/**
	 * Always three views; each view's tag must hold its SubjectModeBean before selectMode or
	 * submitOrder reads it.
	 */
	TextView[] modeViews;
	EditText priceEdit;
	private Button increaseBtn;
	EditText classHourEdit;
	private Button subtractBtn;
	private TextView orderPriceView;
	private LinearLayout addressLayout;
	private EditText addressEdit;
	private Button confirmBtn;

	private String studentId;
	private String teacherId;
	private SubjectInfoBean subjectInfo;
	private OptionPicker subjectDialog;

	/**
	 * submitOrder refuses to send while this is null.
	 */
	SubjectBean teacherSubject;

	private OrderItemBean orderResult;
	
	
	private TextWatcher priceWatcher = new PlaceOrderPriceWatcher(this);
	private TextWatcher hourWatcher = new PlaceOrderHourWatcher(this);

	@Override
	public void initView() {
		setContentView(R.layout.activity_place_order);
		setTitle(R.string.create_order);
		initTitleBar();
		subjectLayout = (LinearLayout) findViewById(R.id.ll_subject);
		subjectLayout.setOnClickListener(this);
		subjectView = (TextView) findViewById(R.id.tv_subject);
		modeViews = new TextView[3];
		modeViews[0] = (TextView) findViewById(R.id.tv_mode_first);
		modeViews[0].setOnClickListener(this);
		modeViews[1] = (TextView) findViewById(R.id.tv_mode_second);
		modeViews[1].setOnClickListener(this);
		modeViews[2] = (TextView) findViewById(R.id.tv_mode_third);
		modeViews[2].setOnClickListener(this);
		priceEdit = (EditText) findViewById(R.id.edit_unit_price);
		priceEdit.addTextChangedListener(priceWatcher);
		increaseBtn = (Button) findViewById(R.id.btn_increase);
		increaseBtn.setOnClickListener(this);
		classHourEdit = (EditText) findViewById(R.id.edit_class_hour);
		classHourEdit.addTextChangedListener(hourWatcher);
		subtractBtn = (Button) findViewById(R.id.btn_subtract);
		subtractBtn.setOnClickListener(this);
		orderPriceView = (TextView) findViewById(R.id.tv_order_price);
		addressLayout = (LinearLayout) findViewById(R.id.ll_address);
		addressEdit = (EditText) findViewById(R.id.edit_address);
		confirmBtn = (Button) findViewById(R.id.btn_confirm);
		confirmBtn.setOnClickListener(this);
		
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		// Without extras there are no ids to load with, so the screen closes without sending a
		// request.
		if (bundle == null) {
			finish();
		} else {
			// Starts with one class hour, so the hour buttons and the total have a number to work
			// from.
			classHourEdit.setText("1");

			studentId = bundle.getString("studentId");
			teacherId = bundle.getString("teacherId");

			HttpParams param = new HttpParams();
			param.put("teacher_id", teacherId);
			loadDataWithParams("http://api.service.example/teacher/subject_info", param,	SubjectInfoBean.class, SUBJECT_INFO_REQUEST);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_subject:
			// The picker exists only after the subject response, so taps before that do nothing.
			if (subjectDialog != null) {
				subjectDialog.show();
			}
			break;
		case R.id.tv_mode_first:
			selectMode(0);
			break;
		case R.id.tv_mode_second:
			selectMode(1);
			break;
		case R.id.tv_mode_third:
			selectMode(2);
			break;
		case R.id.btn_subtract:
			decreaseClassHour();
			break;
		case R.id.btn_increase:
			increaseClassHour();
			break;
		case R.id.btn_confirm:
			submitOrder();
			break;
		default:
			break;
		}
	}
	
	private void selectMode(int index){
		for (TextView textView : modeViews) {
			textView.setSelected(false);
		}
		modeViews[index].setSelected(true);
		
		
		SubjectModeBean info = (SubjectModeBean) modeViews[index].getTag();
		priceEdit.setText(info.getPrice());
		
		// Editing is re-enabled first so that leaving mode "2", which locks the field, unlocks it
		// again.
		addressEdit.setEnabled(true);
		if (info.getModeId().equals("1")) {
			addressLayout.setVisibility(View.VISIBLE);
		} else if (info.getModeId().equals("2")) {
			addressLayout.setVisibility(View.VISIBLE);
			addressEdit.setText(BasicApp.loginInfo.getUserInfo().getAddress());
			addressEdit.setEnabled(false);
		} else {
			addressLayout.setVisibility(View.VISIBLE);
			addressEdit.setText("");
		}
	}

	private void increaseClassHour(){
		int num = 0;
		try {
			// Unparsable text counts as 0. For example, an empty field gives 0, which becomes "1"
			// if 0 is below MAX_CLASS_HOUR.
			num = Integer.parseInt(classHourEdit.getText().toString());
		} catch (Exception e) {

		}

		if (num < OrderInfoPanel.MAX_CLASS_HOUR) {
			classHourEdit.setText(String.valueOf(++num));
		}
	}
	
	private void decreaseClassHour(){
		
		int num = 0;
		try {
			num = Integer.parseInt(classHourEdit.getText().toString());
		} catch (Exception e) {

		}

		// The hour only decreases while it is above MIN_CLASS_HOUR, so the stepper cannot go under
		// that bound.
		if (num > OrderInfoPanel.MIN_CLASS_HOUR) {
			classHourEdit.setText(String.valueOf(--num));
		}
	}
	
	final void updatePrice() {
		int price = 0;
		int num = 0;
		try {
			// Either field failing to parse counts as 0, which makes the total 0.
			price = Integer.parseInt(priceEdit.getText().toString());
		} catch (Exception e) {

		}
		
		try {
			num = Integer.parseInt(classHourEdit.getText().toString());
		} catch (Exception e) {

		}
		
		// Example: price "80" and hours "3" give 240, shown as "￥240". The tag keeps the bare
		// "240".
		price *= num;
		orderPriceView.setText("￥" + price);
		orderPriceView.setTag(String.valueOf(price));
	}
	
	private void submitOrder(){
		// The unit price text is sent as typed, not the computed total.
		String price = priceEdit.getText().toString();
		String address = addressEdit.getText().toString();
		String classHour = classHourEdit.getText().toString();

		if (teacherSubject != null) {

			SubjectModeBean info = null;
			// The first selected view wins; selectMode keeps at most one selected.
			for (TextView textView : modeViews) {
				if (textView.isSelected()) {
					info = (SubjectModeBean) textView.getTag();
					break;
				}
			}
			
			if(info==null){
				showToastText("请选择上课方式");
				return;
			}
			
			// Any mode, including the locked mode "2", needs a non-empty address.
			if (TextUtils.isEmpty(address)) {
				showToast(R.string.input_class_address);
				return;
			}
			
			HttpParams param = new HttpParams();
			param.put("student_id", studentId);
			param.put("subject_id", teacherSubject.getSubjectId());
			param.put("address", address);
			param.put("teaching_mode", info.getModeId());
			param.put("class_hour", classHour);
			param.put("realname", BasicApp.loginInfo.getUserInfo().getRealName());
			param.put("price", price);
			submitData("http://api.service.example/order/teacher_help_submit", param, OrderItemBean.class,
					ORDER_REQUEST);
		} else {
			showToast(R.string.select_subject);
		}
	}

	@Override
	public void handleResult(int requestCode, Object data) {
		switch (requestCode) {
		case SUBJECT_INFO_REQUEST:
			showSubjectDialog((SubjectInfoBean) data);
			break;
		case ORDER_REQUEST:
			// Shows the server's status message, then closes with RESULT_OK.
			orderResult = (OrderItemBean) data;
			showToastText(orderResult.getStatusInfo());
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}

	private void showSubjectDialog(SubjectInfoBean subjectInfo){
		this.subjectInfo = subjectInfo;
		subjectDialog = new OptionPicker(this, new SubjectListAdapter(this, subjectInfo), new PlaceOrderSubjectListener(this));
		// Preselects the first subject in the new picker.
		subjectDialog.selectItem(0);
	}

}
