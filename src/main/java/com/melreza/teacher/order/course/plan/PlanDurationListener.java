/*
 * Handles an end picked in the duration picker: it shows the end, works out the session length and
 * decides whether repeats are possible and how many fit.
 */
package com.melreza.teacher.order.course.plan;

import com.melreza.teacher.widget.DateTimePickerDialog2;

class PlanDurationListener implements DateTimePickerDialog2.TimeSelectionListener {
	final PlanCourseActivity activity;
	
	PlanDurationListener(PlanCourseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTimeSelected(String selectedHour, String selectedMinute,
			String selectedHours) {
		activity.scheduleTimeText.setText(selectedHour + ":" + selectedMinute + "(" + selectedHours + "小时)");

		// 再计算额外的次数
		activity.selectedHours = (activity.durationPicker.getSelectedTime().getTimeInMillis() - activity.datePicker.getSelectedCalendar().getTimeInMillis()) / 3600000.0;
		// Repeating is switched off if two sessions would exceed the hours left: 3 hours left with
		// a 2-hour session gives 4 > 3.
		if (activity.selectedHours * 2 > activity.surplusHours) {
			activity.repeatLayout.setEnabled(false);
			activity.subButton.setEnabled(false);
			activity.addButton.setEnabled(false);
		} else {
			activity.repeatLayout.setEnabled(true);
			activity.subButton.setEnabled(true);
			activity.addButton.setEnabled(true);
		}
		
		if (activity.repeatOption.getId() == 1) {
			activity.repeatCount = 1;
		} else {
			activity.repeatCount = (int) (activity.surplusHours / activity.selectedHours);
		}
		// This call runs last, so its button states replace the ones set just above.
		activity.refreshRepeatCount();
	}

}
