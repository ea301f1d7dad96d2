/*
 * Screen for cancelling an order with a chosen reason and optional free text. initView must run
 * before initData, since initData reads the order and the "ReasonList" extra and then fills the
 * header views that initView bound. The reason row opens a choice dialog backed by
 * CancelReasonAdapter, onSelected shows the pick, and confirm checks the input before sending the
 * cancel request. On a successful reply the screen returns RESULT_OK and closes.
 */
package com.melreza.teacher.order.cancel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.bean.OrderItemBean;
import com.melreza.teacher.bean.ReasonItemBean;
import com.melreza.teacher.widget.ChoiceDialog;

import java.util.ArrayList;

/***
 * 取消订单页面
 *
 */
public class CancelOrderActivity extends BasisActivity implements View.OnClickListener, ChoiceDialog.OnChoiceListener {
    private TextView orderIdView;
    private TextView nameView;
    private TextView subjectView;
    private TextView reasonView;

    private View editLayout;
    private EditText reasonEdit;

    /**
     * Created on first use and kept, so the adapter's selection survives closing and reopening the
     * dialog.
     */
    private ChoiceDialog reasonDialog;
    private CancelReasonAdapter reasonAdapter;

    private OrderItemBean orderItem;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_cancel_order);
        setTitle(R.string.cancel_the_order);
        showBackButton();

        orderIdView = (TextView) findViewById(R.id.tv_order_id);
        nameView = (TextView) findViewById(R.id.tv_name);
        subjectView = (TextView) findViewById(R.id.tv_subject);

        findViewById(R.id.ll_reason).setOnClickListener(this);
        reasonView = (TextView) findViewById(R.id.tv_reason);

        editLayout = findViewById(R.id.ll_edit);
        reasonEdit = (EditText) findViewById(R.id.edit_reason);

        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // A missing extras bundle closes the screen right away and leaves orderItem and
        // reasonAdapter unset.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        } else {
            orderItem = (OrderItemBean) bundle.get("OrderItemBean");
            ArrayList<ReasonItemBean> reasonList = (ArrayList<ReasonItemBean>) bundle.get("ReasonList");
            reasonAdapter = new CancelReasonAdapter(this, reasonList);
            showOrderInfo();
        }
    }

    /***
     * 显示订单信息
     */
    private void showOrderInfo() {
        orderIdView.setText("订单号：" + orderItem.getOrderId());
        nameView.setText("学生：" + orderItem.getStudentName());
        subjectView.setText("科目：" + orderItem.getSubjectName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_reason:
                // Unlike a fresh dialog per tap, one instance is reused with its default title and
                // content.
                if (reasonDialog == null) {
                    reasonDialog = new ChoiceDialog(this, reasonAdapter, this);
                }
                reasonDialog.show();
                break;
            case R.id.btn_confirm:
                submitCancel();
                break;
        }
    }

    @Override
    public void onSelected(int position) {
        ReasonItemBean reason = reasonAdapter.getReason(reasonAdapter.getSelected());
        if (reason.isEditText()) {
            editLayout.setVisibility(View.VISIBLE);
        } else {
            editLayout.setVisibility(View.GONE);
        }
        reasonView.setText(reason.getTitle());
    }

    /***
     * 提交取消订单
     */
    private void submitCancel() {
        String content = reasonEdit.getText().toString();
        // A negative selected index means nothing is chosen yet.
        if (reasonAdapter.getSelected() < 0) {
            Toast.makeText(this, "请选择取消理由", Toast.LENGTH_SHORT).show();
        } else {
            ReasonItemBean reason = reasonAdapter.getReason(reasonAdapter.getSelected());
            // Only reasons with isEditText need text; for example, picking one and leaving the
            // field empty shows a toast instead of sending.
            if (reason.isEditText() && TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请填写取消理由", Toast.LENGTH_SHORT).show();
            } else {
                // order_sn carries the order id, reason_id the reason's id and reason_content the
                // typed text, which may be empty.
                HttpParams httpParams = new HttpParams();
                httpParams.put("order_sn", orderItem.getOrderId());
                httpParams.put("reason_id", reason.getId());
                httpParams.put("reason_content", content);
                request("http://api.tutor.example/order/cancel", httpParams);
            }
        }
    }

    @Override
    public void onResponseSuccess(int id, Object object) {
        BasisBean response = (BasisBean) object;
        Toast.makeText(this, response.getStatusInfo(), Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }
}
