/*
 * A Dialog subclass whose click handler does nothing, plus a callback interface that passes an
 * order course with its chosen date, time slot and duration as strings.
 */
package com.melreza.teacher.order.course.edit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.melreza.teacher.bean.OrderCourseItemBean;

public class CourseActionDialog extends Dialog implements View.OnClickListener {
	
	public CourseActionDialog(Context context) {
		super(context);
	}
	
	@Override
	public void onClick(View v) {
	}

	public interface CourseActionListener {
		void onActionConfirmed(OrderCourseItemBean orderItem, String date, String timeSlot, String duration);
	}
}
