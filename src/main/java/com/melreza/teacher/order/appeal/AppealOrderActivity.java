/*
 * Screen where the user appeals an order by choosing a reason and, for some reasons, typing text.
 * initView binds the views first; initData then reads the order and reason list from the intent
 * extras and fills the header, so it relies on initView having run because showOrderInfo writes to
 * the bound views. Tapping the reason row opens a choice dialog over the reasons, onSelected shows
 * the pick, and the confirm button validates the input and sends the appeal, closing with
 * RESULT_OK on success.
 */
package com.melreza.teacher.order.appeal;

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
import com.melreza.teacher.order.cancel.CancelReasonAdapter;
import com.melreza.teacher.widget.ChoiceDialog;

import java.util.ArrayList;

public class AppealOrderActivity extends BasisActivity implements View.OnClickListener, ChoiceDialog.OnChoiceListener {
    private TextView orderIdView;
    private TextView nameView;
    private TextView subjectView;
    private TextView reasonView;

    private View editLayout;
    private EditText reasonEdit;

    /**
     * Built on the first tap of the reason row and reused after that, so every opening shows the
     * same adapter and its current selection.
     */
    private ChoiceDialog reasonDialog;
    private CancelReasonAdapter reasonAdapter;

    /**
     * Order passed in as the "OrderItemBean" extra; its id becomes the appeal's object_id.
     */
    private OrderItemBean orderItem;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_appeal_order);
        setTitle(R.string.appeal_the_order);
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

        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to show, so the screen closes, and orderItem and
        // reasonAdapter stay null.
        if (bundle == null) {
            finish();
        } else {
            orderItem = (OrderItemBean) bundle.get("OrderItemBean");
            // Unchecked cast: the list under "ReasonList" must be an ArrayList of ReasonItemBean.
            ArrayList<ReasonItemBean> reasonList = (ArrayList<ReasonItemBean>) bundle.get("ReasonList");
            reasonAdapter = new CancelReasonAdapter(this, reasonList);
            showOrderInfo();
        }
    }

    private void showOrderInfo() {
        orderIdView.setText("订单号：" + orderItem.getOrderId());
        nameView.setText("学生：" + orderItem.getStudentName());
        subjectView.setText("科目：" + orderItem.getSubjectName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_reason:
                if (reasonDialog == null) {
                    reasonDialog = new ChoiceDialog(this, reasonAdapter, this);
                    // Title and content visibility are set only here, once, when the dialog is
                    // first built.
                    reasonDialog.setTitle("申诉原因");
                    reasonDialog.setContentVisible(false);
                }
                reasonDialog.show();
                break;
            case R.id.btn_confirm:
                submitAppeal();
                break;
        }
    }

    /**
     * Reads the choice back from the adapter's selected index instead of the position argument.
     * Reasons with isEditText reveal the free-text field and the others hide it, but hiding does
     * not clear text already typed.
     */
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

    private void submitAppeal() {
        // The text is read up front even when the chosen reason does not ask for it, and is sent
        // as content either way, possibly empty.
        String content = reasonEdit.getText().toString();
        // A negative selected index means no reason has been chosen yet; checking it first also
        // keeps getReason from being called with -1.
        if (reasonAdapter.getSelected() < 0) {
            Toast.makeText(this, "请选择申诉理由", Toast.LENGTH_SHORT).show();
        } else {
            ReasonItemBean reason = reasonAdapter.getReason(reasonAdapter.getSelected());
            // Text is required only for reasons with isEditText: such a reason with an empty field
            // shows a toast and sends nothing.
            if (reason.isEditText() && TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请填写申诉理由", Toast.LENGTH_SHORT).show();
            } else {
                // The appeal goes out as a feedback submission: type tags it as an order appeal,
                // object_id is the order id and category_id is the chosen reason's id.
                HttpParams httpParams = new HttpParams();
                httpParams.put("type", "order_appeal");
                httpParams.put("object_id", orderItem.getOrderId());
                httpParams.put("category_id", reason.getId());
                httpParams.put("content", content);
                request("http://api.tutor.example/feedback/submit", httpParams);
            }
        }
    }

    /**
     * Shows the status message from the BasisBean reply, reports RESULT_OK so a caller that
     * started this screen for a result can react, and closes; the id argument is not checked.
     */
    @Override
    public void onResponseSuccess(int id, Object object) {
        BasisBean response = (BasisBean) object;
        Toast.makeText(this, response.getStatusInfo(), Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }
}
