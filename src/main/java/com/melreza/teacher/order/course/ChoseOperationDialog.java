/*
 * Bottom-anchored operation sheet for one course order, offering cancel-course, edit-course and
 * view-order buttons plus a plain cancel button. The three visibility flags are read only in
 * onCreate, which a Dialog runs on its first show, so the setters must be called before then. Each
 * button click calls the matching OperationListener method with the order given to the constructor
 * and then dismisses the sheet.
 */
package com.melreza.teacher.order.course;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.OrderCourseItemBean;

public class ChoseOperationDialog extends Dialog implements View.OnClickListener {
    /**
     * Defaults: the cancel and edit buttons show and view-order stays hidden unless the setters
     * change this.
     */
    private boolean cancelVisible = true;
    private boolean editVisible = true;
    private boolean viewOrderVisible = false;

    private OrderCourseItemBean orderItem;
    private OperationListener listener;

    public ChoseOperationDialog(Context context, OrderCourseItemBean orderItem, OperationListener listener) {
        // Tapping outside does not close the sheet, while the back key still can; the window sits
        // at the bottom of the screen and uses DialogAnim for enter and exit.
        super(context, R.style.DialogTransparent);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.DialogAnim);

        this.orderItem = orderItem;
        this.listener = listener;
    }

    public void setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
    }

    public void setEditVisible(boolean editVisible) {
        this.editVisible = editVisible;
    }

    public void setViewOrderVisible(boolean viewOrderVisible) {
        this.viewOrderVisible = viewOrderVisible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_chose_operation, null);
        // A minimum width larger than any screen makes the content stretch to the full window
        // width.
        view.setMinimumWidth(10000);
        setContentView(view);

        Button cancelButton = (Button) findViewById(R.id.btn_cancel_course);
        cancelButton.setOnClickListener(this);
        if (cancelVisible) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        Button editButton = (Button) findViewById(R.id.btn_edit_course);
        editButton.setOnClickListener(this);
        if (editVisible) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        Button orderButton = (Button) findViewById(R.id.btn_view_order);
        orderButton.setOnClickListener(this);
        if (viewOrderVisible) {
            orderButton.setVisibility(View.VISIBLE);
        } else {
            orderButton.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click ends in dismiss(), including btn_cancel, which calls no listener method; a
        // null listener only skips the callback.
        switch (v.getId()) {
            case R.id.btn_cancel_course:
                if (listener != null) {
                    listener.onCancelCourse(orderItem);
                }
                break;
            case R.id.btn_edit_course:
                if (listener != null) {
                    listener.onEditCourse(orderItem);
                }
                break;
            case R.id.btn_view_order:
                if (listener != null) {
                    listener.onViewOrder(orderItem);
                }
                break;
        }
        dismiss();
    }

    /**
     * Callbacks for the three operations, each given the order the dialog was built with.
     */
    public interface OperationListener {
        void onCancelCourse(OrderCourseItemBean orderItem);

        void onEditCourse(OrderCourseItemBean orderItem);

        void onViewOrder(OrderCourseItemBean orderItem);
    }
}
