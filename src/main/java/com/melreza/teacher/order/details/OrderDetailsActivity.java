/*
 * Shows one teacher order fetched by its order number and sends the teacher on to follow-up
 * screens. initData reads orderId from the launching extras and calls loadOrderDetails. The
 * response comes back by request code through onResponseSuccess to showOrderDetails, which stores
 * the bean in orderDetails and redraws every view, including the course list and which operation
 * buttons appear. Click handlers read orderDetails and start sub-screens for a result under
 * LOAD_REQUEST; when one reports success, onActivityResult reloads and passes RESULT_OK on. A
 * price edit is sent under EDIT_REQUEST and triggers a reload when it succeeds.
 */
package com.melreza.teacher.order.details;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.library.basis.gadget.DensityUtils;
import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.OrderCourseItemBean;
import com.melreza.teacher.bean.OrderDetailsBean;
import com.melreza.teacher.bean.OrderItemBean;
import com.melreza.teacher.message.chat.ChatListActivity;
import com.melreza.teacher.order.appeal.AppealOrderActivity;
import com.melreza.teacher.order.cancel.CancelOrderActivity;
import com.melreza.teacher.order.course.ChoseOperationDialog;
import com.melreza.teacher.order.course.cancel.CancelCourseActivity;
import com.melreza.teacher.order.course.edit.EditCourseActivity;
import com.melreza.teacher.order.course.plan.PlanCourseActivity;
import com.melreza.teacher.order.edit.PriceEditDialog;
import com.melreza.teacher.order.evaluate.EvaluateOrderActivity;
import com.melreza.teacher.widget.LayoutListView;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BasisActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PriceEditDialog.OnConfirmListener,
        ChoseOperationDialog.OperationListener {
    /**
     * 加载
     */
    private static final int LOAD_REQUEST = 1;
    /**
     * 编辑
     */
    private static final int EDIT_REQUEST = 2;

    /**
     * Order number from the launching extras, reused by onActivityResult to reload after a
     * sub-screen succeeds.
     */
    private String orderId;

    /**
     * Last loaded detail. It stays null until the first load succeeds, which is why onClick
     * ignores clicks before then.
     */
    private OrderDetailsBean orderDetails;

    private TextView orderIdText;
    private TextView dateText;
    private TextView nameText;
    private TextView statusText;
    private TextView teachWayText;
    private View telView;

    private TextView subjectText;
    private TextView amountText;
    private TextView addressText;
    private View cancelStatusLayout;
    private TextView cancelStatusText;
    private TextView cancelTimeText;
    private TextView reasonNameText;
    private TextView reasonText;

    private TextView courseText;
    private View operationLayout;
    private Button appealButton;
    private Button cancelButton;
    private Button editButton;
    private Button planButton;
    private Button commentButton;
    private LayoutListView courseListView;

    @Override
    public void initView() {
        super.initView();

        // The views bound below stay empty until showOrderDetails fills them from a loaded
        // response.
        setContentView(R.layout.activity_order_details);
        setTitle(R.string.order_details);

        showBackButton();

        orderIdText = (TextView) findViewById(R.id.tv_order_id);
        dateText = (TextView) findViewById(R.id.tv_date);
        nameText = (TextView) findViewById(R.id.tv_name);
        statusText = (TextView) findViewById(R.id.tv_status);
        teachWayText = (TextView) findViewById(R.id.tv_teach_way);
        findViewById(R.id.iv_message).setOnClickListener(this);
        telView = findViewById(R.id.iv_tel);
        telView.setOnClickListener(this);

        subjectText = (TextView) findViewById(R.id.tv_subject);
        amountText = (TextView) findViewById(R.id.tv_amount);
        addressText = (TextView) findViewById(R.id.tv_address);
        cancelStatusLayout = findViewById(R.id.ll_cancel_status);
        cancelStatusText = (TextView) findViewById(R.id.tv_cancel_status);
        cancelTimeText = (TextView) findViewById(R.id.tv_time);
        reasonNameText = (TextView) findViewById(R.id.tv_reason_name);
        reasonText = (TextView) findViewById(R.id.tv_reason);

        courseText = (TextView) findViewById(R.id.tv_course);
        operationLayout = findViewById(R.id.ll_operation);
        appealButton = (Button) findViewById(R.id.btn_appeal);
        appealButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        editButton = (Button) findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        planButton = (Button) findViewById(R.id.btn_plan);
        planButton.setOnClickListener(this);
        commentButton = (Button) findViewById(R.id.btn_comment);
        commentButton.setOnClickListener(this);
        courseListView = (LayoutListView) findViewById(R.id.layoutlistview);
        courseListView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle b = getIntent().getExtras();
        // Without extras there is no order number to load, so the screen closes.
        if (b == null) {
            finish();
        } else {
            orderId = b.getString("orderId");
            loadOrderDetails(orderId);
        }
    }

    /**
     * Requests the detail under LOAD_REQUEST; the result arrives in onResponseSuccess and replaces
     * every field on screen.
     */
    private void loadOrderDetails(String orderId) {
        HttpParams params = new HttpParams();
        params.put("order_sn", orderId);
        request("https://api.tutor-app.example/order/teacher_order_detail", params, OrderDetailsBean.class,
                LOAD_REQUEST);
    }

    @Override
    public void onClick(View v) {
        // Every branch below reads orderDetails, so clicks made before the first load finishes are
        // dropped.
        if (orderDetails == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_message: {
                Intent intent = new Intent(this, ChatListActivity.class);
                intent.putExtra("userId", orderDetails.getOrderInfo().getUserId());
                intent.putExtra("userName", orderDetails.getOrderInfo().getStudentName());
                startActivity(intent);
            }
            break;

            case R.id.iv_tel:
                // Does nothing when there is no mobile number; showOrderDetails also hides the
                // phone icon in that case.
                if (!TextUtils.isEmpty(orderDetails.getOrderInfo().getMobile())) {
                    // ACTION_CALL dials directly and needs the CALL_PHONE permission; without it
                    // the dialer opens with the number.
                    String action = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
                    startActivity(new Intent(action, Uri.parse("tel:"
                            + orderDetails.getOrderInfo().getMobile())));
                }
                break;

            case R.id.btn_appeal: {
                Intent intent = new Intent(this, AppealOrderActivity.class);
                intent.putExtra("OrderItemBean", orderDetails.getOrderInfo());
                intent.putExtra("ReasonList", orderDetails.getAppealReasonList());
                // Every sub-screen is started under LOAD_REQUEST, so onActivityResult treats a
                // successful result from any of them as a reason to reload.
                startActivityForResult(intent, LOAD_REQUEST);
            }
            break;

            case R.id.btn_cancel: {
                Intent intent = new Intent(this, CancelOrderActivity.class);
                intent.putExtra("OrderItemBean", orderDetails.getOrderInfo());
                intent.putExtra("ReasonList", orderDetails.getOrderReasonList());
                startActivityForResult(intent, LOAD_REQUEST);
            }
            break;

            case R.id.btn_plan: {
                OrderItemBean item = orderDetails.getOrderInfo();
                Intent intent = new Intent(this, PlanCourseActivity.class);
                intent.putExtra("orderId", item.getOrderId());
                // Passes the hours not yet planned, e.g. 20 hours in total with 12 planned gives
                // 8.
                intent.putExtra("surplusTime", item.getAllHour() - item.getPlanHour());
                startActivityForResult(intent, LOAD_REQUEST);
            }
            break;

            case R.id.btn_comment: {
                Intent intent = new Intent(this, EvaluateOrderActivity.class);
                intent.putExtra("OrderItemBean", orderDetails.getOrderInfo());
                startActivityForResult(intent, LOAD_REQUEST);
            }
            break;

            case R.id.btn_edit: {
                // The dialog reports the new hours and price back through onConfirm on this
                // activity.
                new PriceEditDialog(this, orderDetails.getOrderInfo(), this).show();
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same course list that showOrderDetails gave to the adapter, so
        // rows and items line up.
        OrderCourseItemBean courseItem = orderDetails.getCourseList().get(position);
        // The dialog opens only when at least one action is allowed, and each option is shown
        // according to its own flag.
        if (courseItem.isCanCancel() || courseItem.isCanEdit()) {
            ChoseOperationDialog dialog = new ChoseOperationDialog(this, courseItem, this);
            dialog.setCancelVisible(courseItem.isCanCancel());
            dialog.setEditVisible(courseItem.isCanEdit());
            dialog.show();
        }
    }

    @Override
    public void onViewOrder(OrderCourseItemBean item) {
    }

    @Override
    public void onCancelCourse(OrderCourseItemBean item) {
        Intent intent = new Intent(this, CancelCourseActivity.class);
        intent.putExtra("OrderCourseItemBean", item);
        intent.putExtra("ReasonList", orderDetails.getCourseReasonList());
        startActivityForResult(intent, LOAD_REQUEST);
    }

    @Override
    public void onEditCourse(OrderCourseItemBean item) {
        Intent intent = new Intent(this, EditCourseActivity.class);
        intent.putExtra("OrderCourseItemBean", item);
        // Remaining hours for this one course, its class hours minus its planned hours.
        intent.putExtra("surplusTime", item.getClassHour() - item.getPlanHour());
        startActivityForResult(intent, LOAD_REQUEST);
    }

    @Override
    public void onConfirm(String classHour, String price) {
        HttpParams params = new HttpParams();
        // The order number is read from the loaded detail, which exists because the edit dialog
        // only opens from onClick after loading.
        params.put("order_sn", orderDetails.getOrderInfo().getOrderId());
        params.put("price", price);
        params.put("class_hour", classHour);
        // No result class is given, unlike the load, because success only needs to trigger a
        // reload.
        request("https://api.tutor-app.example/order/edit_info", params, EDIT_REQUEST);
    }

    @Override
    public void onResponseSuccess(int requestCode, Object obj) {
        switch (requestCode) {
            case LOAD_REQUEST:
                showOrderDetails((OrderDetailsBean) obj);
                break;

            case EDIT_REQUEST:
                // A successful edit refetches the detail so the new price and hours appear on
                // screen.
                loadOrderDetails(orderDetails.getOrderInfo().getOrderId());
                break;
        }
    }

    private void showOrderDetails(OrderDetailsBean orderDetails) {
        // Storing the bean first enables click handling and gives the later handlers their data.
        this.orderDetails = orderDetails;
        OrderItemBean orderItem = orderDetails.getOrderInfo();

        orderIdText.setText("订单号：" + orderItem.getOrderId());
        dateText.setText(orderItem.getDate());
        nameText.setText("学生：" + orderItem.getStudentName());
        statusText.setText("订单状态：" + orderItem.getStatusName());
        teachWayText.setText("授课方式：" + orderItem.getTeachWayName() + " ￥" + orderItem.getPrice()
                + "/小时");

        // The phone icon is hidden when there is no mobile number, in step with the check in
        // onClick.
        if (TextUtils.isEmpty(orderItem.getMobile())) {
            telView.setVisibility(View.GONE);
        } else {
            telView.setVisibility(View.VISIBLE);
        }

        subjectText.setText("课程：" + orderItem.getSubjectName());
        amountText.setText("￥" + orderItem.getOrderAmount());
        addressText.setText("授课地址：" + orderItem.getAddress());

        // The cancellation block appears only when a cancellation time is present; otherwise it is
        // hidden.
        if (TextUtils.isEmpty(orderItem.getCancelTimeDesc())) {
            cancelStatusLayout.setVisibility(View.GONE);
        } else {
            cancelStatusLayout.setVisibility(View.VISIBLE);
            cancelStatusText.setText("订单已取消");
            cancelTimeText.setText("取消时间：" + orderItem.getCancelTimeDesc());
            reasonNameText.setText("取消原因：");
            reasonText.setText(orderItem.getCancelReason());
        }

        // A new adapter is built on every load, replacing the previous course rows.
        CourseListAdapter adapter = new CourseListAdapter(this, orderDetails.getCourseList());
        courseListView.setAdapter(adapter);

        // Builds the progress line, e.g. 3 finished of 10 gives "已完成 3/10 小时". Only "3" is
        // colored: index marks where the finished hours start, and the span ends before "/" is
        // appended. The exclusive flags keep the appended text outside the span.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("已完成 ");
        int index = ssb.length();
        ssb.append(String.valueOf(orderItem.getFinishHour()));
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_E)), index, ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("/" + orderItem.getAllHour() + " 小时");
        courseText.setText(ssb);

        // The operation bar starts hidden and each allowed button turns it back on, so it shows
        // only when at least one button is visible.
        operationLayout.setVisibility(View.GONE);
        // Spacing of 10dp between adjacent buttons, converted to pixels.
        int space = (int) DensityUtils.dpToPx(this, 10.0F);

        // 申诉按钮
        if (orderItem.isCanAppeal()) {
            operationLayout.setVisibility(View.VISIBLE);
            appealButton.setVisibility(View.VISIBLE);

            // The appeal button loses its right margin when neither cancel nor plan is shown after
            // it.
            if (!orderItem.isCanCancel() && !orderItem.isCanPlanClass()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) appealButton.getLayoutParams();
                params.rightMargin = 0;
                appealButton.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) appealButton.getLayoutParams();
                params.rightMargin = space;
                appealButton.setLayoutParams(params);
            }
        } else {
            appealButton.setVisibility(View.GONE);
        }

        // 取消按钮
        if (orderItem.isCanCancel()) {
            operationLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
            // Cancel keeps its right spacing only when edit or plan is shown after it.
            if (orderItem.isCanEdit() || orderItem.isCanPlanClass()) {
                params.rightMargin = space;
            } else {
                params.rightMargin = 0;
            }
            cancelButton.setLayoutParams(params);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // 编辑按钮
        if (orderItem.isCanEdit()) {
            operationLayout.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        // 排课按钮
        if (orderItem.isCanPlanClass()) {
            operationLayout.setVisibility(View.VISIBLE);
            planButton.setVisibility(View.VISIBLE);
        } else {
            planButton.setVisibility(View.GONE);
        }

        // 评价按钮
        if (orderItem.isCanComment()) {
            operationLayout.setVisibility(View.VISIBLE);
            commentButton.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) commentButton.getLayoutParams();
            // The comment button takes left spacing only when the appeal button is shown before
            // it.
            if (orderItem.isCanAppeal()) {
                params.leftMargin = space;
            } else {
                params.leftMargin = 0;
            }
            commentButton.setLayoutParams(params);
        } else {
            commentButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from LOAD_REQUEST screens are handled here; any other request code goes to
        // the superclass.
        if (requestCode == LOAD_REQUEST) {
            if (resultCode == RESULT_OK) {
                loadOrderDetails(orderId);
                // Tells the screen that opened this one that the order changed, so it can refresh
                // too.
                setResult(RESULT_OK);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
