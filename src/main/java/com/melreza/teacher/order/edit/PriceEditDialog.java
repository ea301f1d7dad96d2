/*
 * Bottom-anchored dialog for editing an order's hour count and hourly price, prefilled from an
 * OrderItemBean. The plus and minus buttons change the count, and refreshCount then updates the
 * label, sets the minus button's state and recomputes the total. Price edits go through
 * PriceWatcher, which writes the price field and calls refreshTotal. Confirm parses the price box
 * and passes the count and price to the listener as strings; a zero or unparsable price shows a
 * toast and keeps the dialog open. The views are created in onCreate, so the refresh methods
 * depend on it having run.
 */
package com.melreza.teacher.order.edit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.OrderItemBean;

import java.math.BigDecimal;

/**
 * price and priceEdit are package-visible so that PriceWatcher, created during field
 * initialization with this dialog, can update the price and rewrite the box.
 */
public class PriceEditDialog extends Dialog implements View.OnClickListener {

    /**
     * 价格变化监听
     */
    private TextWatcher priceWatcher = new PriceWatcher(this);

    /**
     * 订单号
     */
    private String orderId;

    /**
     * 课程数
     */
    private int count;

    /**
     * 价格
     */
    double price;

    /**
     * 削减课时按钮
     */
    private View subButton;

    /**
     * 增加课时按钮
     */
    private View addButton;

    /**
     * 课程数量
     */
    private TextView countView;

    /**
     * 总额
     */
    private TextView totalView;

    /**
     * 价格编辑框
     */
    EditText priceEdit;

    /**
     * 确认监听
     */
    private OnConfirmListener listener;

    public PriceEditDialog(Context context, OrderItemBean orderItemBean, OnConfirmListener listener) {
        super(context, R.style.DialogTransparent);
        this.setCanceledOnTouchOutside(false);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is anchored to the bottom of the screen and uses the DialogAnim window
        // animation.
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.DialogAnim);

        this.orderId = orderItemBean.getOrderId();
        // Hours are whole (the buttons step them by one); the price keeps its fraction, e.g. 99.5.
        this.count = (int) orderItemBean.getAllHour();
        this.price = orderItemBean.getPrice();
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.dlg_edit_order, null);
        contentView.setMinimumWidth(10000);//设置宽度占满全屏
        this.setContentView(contentView);
        // 订单号
        ((TextView) this.findViewById(R.id.tv_order_id)).setText("订单号：" + this.orderId);

        this.findViewById(R.id.iv_close).setOnClickListener(this);

        this.totalView = (TextView) this.findViewById(R.id.tv_amount);// 总额

        this.subButton = this.findViewById(R.id.iv_sub);
        this.subButton.setOnClickListener(this);

        this.countView = (TextView) this.findViewById(R.id.tv_count);// 课时数
        this.countView.setText(String.valueOf(this.count));

        this.addButton = this.findViewById(R.id.iv_add);
        this.addButton.setOnClickListener(this);

        // refreshCount runs before the price box is filled, so this first total uses the price
        // taken from the bean.
        this.refreshCount();

        this.priceEdit = (EditText) this.findViewById(R.id.edit_price);
        // Trailing zeros are stripped for display, e.g. 99.50 shows as "99.5" and 100.0 as "100";
        // the watcher is added after this setText, so prefilling the box does not go through it.
        this.priceEdit.setText(BigDecimal.valueOf(this.price).stripTrailingZeros().toPlainString());
        this.priceEdit.addTextChangedListener(this.priceWatcher);
        this.refreshTotal();

        this.findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:// 确认
                this.confirm();
                break;
            case R.id.iv_sub:// 课时数减
                // refreshCount disables this button once the count is 1 or less, so it cannot step
                // the count below 1 from there; the plus button has no upper limit.
                this.count--;
                this.refreshCount();
                break;
            case R.id.iv_add:// 课时数加
                this.count++;
                this.refreshCount();
                break;
            case R.id.iv_close:// 关闭
                this.dismiss();
                break;
        }
    }

    private void confirm() {
        // Empty or non-numeric text leaves price at 0 and leads to the toast; confirm parses the
        // box itself rather than using the price field.
        double price = 0;
        try {
            price = Double.parseDouble(this.priceEdit.getText().toString());
        } catch (NumberFormatException exception) {
        }

        if (price == 0) {
            Toast.makeText(this.getContext(), "请输入价格", Toast.LENGTH_SHORT).show();
        } else {
            if (this.listener != null) {
                // Values are sent as strings, e.g. count 10 with price 100 gives "10" and "100.0",
                // because String.valueOf of a double keeps the ".0".
                this.listener.onConfirm(String.valueOf(this.count), String.valueOf(price));
            }
            this.dismiss();
        }
    }

    private void refreshCount() {
        this.countView.setText(String.valueOf(this.count));
        if (this.count <= 1) {
            this.subButton.setEnabled(false);
        } else {
            this.subButton.setEnabled(true);
        }

        this.refreshTotal();
    }

    final void refreshTotal() {
        // Multiplying the string forms as BigDecimal keeps the decimal digits exact: count 3 times
        // price 99.9 gives 299.7, shown as "￥299.7".
        BigDecimal total = new BigDecimal(String.valueOf(this.count)).multiply(new BigDecimal(String.valueOf(this.price)));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("合计：");
        int start = builder.length();
        builder.append("￥");
        builder.append(String.valueOf(total.doubleValue()));
        int dimen = this.getContext().getResources().getDimensionPixelSize(R.dimen.dimens_A);
        // Only the "￥" and the amount are drawn at the dimens_A size; the label keeps its normal
        // size.
        builder.setSpan(new AbsoluteSizeSpan(dimen), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.totalView.setText(builder);
    }

    public interface OnConfirmListener {

        void onConfirm(String count, String price);

    }

}
