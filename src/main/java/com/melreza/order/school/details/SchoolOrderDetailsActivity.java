/*
 * Shows the details of one school class order and lets the teacher open its registrations or edit
 * the class. initData takes the SchoolClassInfoBean passed from the list, draws it at once, then
 * requests fresh class info. onTaskResult uses the task id to tell the two kinds of response
 * apart: it either redraws or opens the editor. Every child screen is started with request code 1,
 * and any of them returning RESULT_OK triggers another class-info request so the counts and money
 * figures are reloaded. classInfo is the shared state; each click and each reload reads its id.
 */
package com.melreza.order.school.details;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvebex.library.http.HttpParams;
import com.melreza.bean.SchoolItemBean;
import com.melreza.bean.SchoolClassInfoBean;
import com.melreza.basic.BaseActivity;
import com.melreza.teacher.R;
import com.melreza.user.teach.school.edit.EditSchoolActivity;

public class SchoolOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These task ids are passed to startHttpTask and handed back to onTaskResult; both requests
	 * use the same class-info endpoint but parse into different bean types.
	 */
	private static final int LOAD_CLASS_INFO = 1;
	private static final int LOAD_EDIT_INFO = 2;

	private TextView statusText;
	private Button registrationButton;
	private TextView obligationCountText;
	private TextView paidCountText;
	private TextView cancelCountText;
	private TextView titleText;
	private TextView subjectText;
	private TextView addressText;
	private TextView unitPriceText;
	private TextView classHourText;
	private TextView totalPriceText;
	private TextView paidMoneyText;
	private TextView obligationMoneyText;

	/**
	 * Set from the launching intent, then replaced by each class-info response; clicks and reloads
	 * read its id.
	 */
	private SchoolClassInfoBean classInfo;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_school_order_details);
		setTitle(R.string.order_details);

		showBackButton();

		statusText = (TextView) findViewById(R.id.tv_status);

		registrationButton = (Button) findViewById(R.id.btn_view_registration);
		registrationButton.setOnClickListener(this);

		obligationCountText = (TextView) findViewById(R.id.tv_obligation_count);
		obligationCountText.setOnClickListener(this);

		paidCountText = (TextView) findViewById(R.id.tv_paid_count);
		paidCountText.setOnClickListener(this);

		cancelCountText = (TextView) findViewById(R.id.tv_cancel_count);
		cancelCountText.setOnClickListener(this);

		findViewById(R.id.ll_title).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title);
		subjectText = (TextView) findViewById(R.id.tv_subject);
		addressText = (TextView) findViewById(R.id.tv_address);
		unitPriceText = (TextView) findViewById(R.id.tv_unit_price);
		classHourText = (TextView) findViewById(R.id.tv_class_hour);
		totalPriceText = (TextView) findViewById(R.id.tv_total_price);
		paidMoneyText = (TextView) findViewById(R.id.tv_paid_money);
		obligationMoneyText = (TextView) findViewById(R.id.tv_obligation_money);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		// Without extras or without the bean the screen has nothing to show, so it closes instead
		// of binding.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			finish();
		} else {
			classInfo = (SchoolClassInfoBean) bundle.get("schoolOrderItemBean");

			if (classInfo == null) {
				finish();
			} else {
				// Binding before the request fills the screen at once with the list's copy; the
				// response then redraws it with current data.
				bindClassInfo();

				loadClassInfo();
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_view_registration:// 查看报名信息
			intent = new Intent(SchoolOrderDetailsActivity.this, SchoolOrderRegistrationListActivity.class);
			intent.putExtra("schoolId", classInfo.getId());
			startActivityForResult(intent, 1);
			break;
		// Each count opens the registration list on its own tab. "type" 1, 2 and 3 match the
		// registration fragment's obligation, paid and cancel TYPE constants, while the button
		// above sends no type, so that list starts on tab 0.
		case R.id.tv_obligation_count:
			intent = new Intent(SchoolOrderDetailsActivity.this, SchoolOrderRegistrationListActivity.class);
			intent.putExtra("schoolId", classInfo.getId());
			intent.putExtra("type", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_paid_count:
			intent = new Intent(SchoolOrderDetailsActivity.this, SchoolOrderRegistrationListActivity.class);
			intent.putExtra("schoolId", classInfo.getId());
			intent.putExtra("type", 2);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_cancel_count:
			intent = new Intent(SchoolOrderDetailsActivity.this, SchoolOrderRegistrationListActivity.class);
			intent.putExtra("schoolId", classInfo.getId());
			intent.putExtra("type", 3);
			startActivityForResult(intent, 1);
			break;
		// Tapping the title fetches the class as a SchoolItemBean, the type the editor is given;
		// the editor opens only when that response reaches onTaskResult.
		case R.id.ll_title:
			HttpParams params2 = new HttpParams();
			params2.put("class_id", classInfo.getId());
			startHttpTask("http://api.tutoring.example/class/info", params2, SchoolItemBean.class, LOAD_EDIT_INFO);
			break;
		}
	}

	private void loadClassInfo() {
		HttpParams params = new HttpParams();
		params.put("class_id", classInfo.getId());
		startHttpTask("http://api.tutoring.example/class/info", params, SchoolClassInfoBean.class, LOAD_CLASS_INFO);
	}

	@Override
	public void onTaskResult(int task, Object obj) {
		switch (task) {
		case LOAD_CLASS_INFO:
			classInfo = (SchoolClassInfoBean) obj;
			bindClassInfo();
			break;
		case LOAD_EDIT_INFO:
			SchoolItemBean classInfo2 = (SchoolItemBean) obj;
			Intent intent = new Intent(SchoolOrderDetailsActivity.this, EditSchoolActivity.class);
			intent.putExtra("schoolItemBean", classInfo2);
			startActivityForResult(intent, 1);
			break;
		}
	}

	/**
	 * Fills every field from classInfo. Labels get color1; amounts get color2 through a span from
	 * the label's end to just before any unit suffix. Because the spans are
	 * SPAN_EXCLUSIVE_EXCLUSIVE, text appended after setSpan takes no color. For the unit price,
	 * the 3-char label is spanned 0 to 3, then ￥ plus a price of 50 is spanned 3 to 6, and the /小时
	 * suffix keeps the default color.
	 */
	private void bindClassInfo() {
		// 订单状态
		statusText.setText(classInfo.getOrderStatus());
		// Color.parseColor throws IllegalArgumentException when the server's color string is not
		// in a format it accepts, such as #RRGGBB.
		statusText.setTextColor(Color.parseColor(classInfo.getOrderStatusColor()));

		// 待付款数量
		obligationCountText.setText(classInfo.getObligationCount());

		// 已付款数量
		paidCountText.setText(classInfo.getUsedCount());

		// 已撤销数量
		cancelCountText.setText(classInfo.getCancelCount());

		int color1 = getResources().getColor(R.color.color_D);
		int color2 = getResources().getColor(R.color.color_E);

		// 名称
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
		// The label span is set before the title is appended, so only the label takes color1.
		stringBuilder.append("名称:");
		stringBuilder.setSpan(new ForegroundColorSpan(color1), 0, stringBuilder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.append(classInfo.getTitle());
		titleText.setText(stringBuilder);

		// 科目
		stringBuilder = new SpannableStringBuilder();
		stringBuilder.append("科目:");
		stringBuilder.setSpan(new ForegroundColorSpan(color1), 0, stringBuilder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.append(classInfo.getSubjectName());
		subjectText.setText(stringBuilder);

		// 地点
		stringBuilder = new SpannableStringBuilder();
		stringBuilder.append("地点:");
		stringBuilder.setSpan(new ForegroundColorSpan(color1), 0, stringBuilder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.append(classInfo.getAddress());
		addressText.setText(stringBuilder);

		// 单价
		stringBuilder = new SpannableStringBuilder();
		stringBuilder.append("单价:");
		stringBuilder.setSpan(new ForegroundColorSpan(color1), 0, stringBuilder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int length = stringBuilder.length();
		stringBuilder.append("￥");
		stringBuilder.append(classInfo.getUnitPrice());
		stringBuilder.setSpan(new ForegroundColorSpan(color2), length, stringBuilder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.append("/小时");
		unitPriceText.setText(stringBuilder);

		// 课时
		stringBuilder = new SpannableStringBuilder();
		stringBuilder.append("课时:");
		stringBuilder.setSpan(new ForegroundColorSpan(color1), 0, stringBuilder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		length = stringBuilder.length();
		stringBuilder.append(classInfo.getClassHour());
		stringBuilder.setSpan(new ForegroundColorSpan(color2), length, stringBuilder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.append("小时");
		classHourText.setText(stringBuilder);

		// 总价
		stringBuilder = new SpannableStringBuilder();
		stringBuilder.append("总价:");
		stringBuilder.setSpan(new ForegroundColorSpan(color1), 0, stringBuilder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		length = stringBuilder.length();
		stringBuilder.append("￥");
		stringBuilder.append(classInfo.getTotalPrice());
		stringBuilder.setSpan(new ForegroundColorSpan(color2), length, stringBuilder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		totalPriceText.setText(stringBuilder);

		// 已收入
		stringBuilder = new SpannableStringBuilder();
		// Unlike the fields above, the income and remaining labels get no color1 span; only the
		// amount is colored.
		stringBuilder.append("已收入:");
		length = stringBuilder.length();
		stringBuilder.append("￥");
		stringBuilder.append(classInfo.getPaidMoney());
		stringBuilder.setSpan(new ForegroundColorSpan(color2), length, stringBuilder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		paidMoneyText.setText(stringBuilder);

		// 剩余
		stringBuilder = new SpannableStringBuilder();
		stringBuilder.append("剩余:");
		length = stringBuilder.length();
		stringBuilder.append("￥");
		stringBuilder.append(classInfo.getObligationMoney());
		stringBuilder.setSpan(new ForegroundColorSpan(color2), length, stringBuilder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		obligationMoneyText.setText(stringBuilder);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				loadClassInfo();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

}
