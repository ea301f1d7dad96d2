/*
 * A bare Dialog subclass: its constructor only passes the context on, and its click handler is
 * empty.
 */
package com.melreza.teacher.order.course.plan;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class PlanCourseDialog extends Dialog implements View.OnClickListener {

	public PlanCourseDialog(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		
	}

}
