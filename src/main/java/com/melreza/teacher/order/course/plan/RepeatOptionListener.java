/*
 * Applies a repeat option chosen in the dialog to the plan screen. It then resets the count: 1 for
 * the id-1 option, otherwise as many sessions as the remaining hours allow.
 */
package com.melreza.teacher.order.course.plan;

import com.melreza.teacher.order.course.RepeatTypeAdapter;
import com.melreza.teacher.widget.ChoiceDialog;

class RepeatOptionListener implements ChoiceDialog.OnChoiceListener {
	final PlanCourseActivity activity;
	private final RepeatTypeAdapter repeatOption;
	
	RepeatOptionListener(PlanCourseActivity activity, RepeatTypeAdapter repeatOption) {
		this.activity = activity;
		this.repeatOption = repeatOption;
	}
	
	@Override
	public void onSelected(int which) {
		activity.repeatOption = repeatOption.getType(which);
		activity.repeatText.setText(activity.repeatOption.getName());

		if (activity.repeatOption.getId() == 1) {
			activity.repeatCount = 1;
		} else {
			// This division truncates: 7.5 hours left with 2-hour sessions gives 3.
			activity.repeatCount = (int) (activity.surplusHours / activity.selectedHours);
		}
		activity.refreshRepeatCount();
	}
}
