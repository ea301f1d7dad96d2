/*
 * Handles a start picked in the date picker. It shows the date, weekday and time, drops any
 * earlier end so that submitPlan will ask for a new duration, and hides the start hint.
 */
package com.melreza.teacher.order.course.plan;

import android.view.View;

import com.melreza.teacher.widget.DateTimePickerDialog;

class PlanDateListener implements DateTimePickerDialog.OnDateTimeSetListener {
	final PlanCourseActivity activity;
	
	PlanDateListener(PlanCourseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDateTimeSet(String selectedYear, String selectedMonth,
			String selectedDay, int selectedDayOfWeek, String selectedHour,
			String selectedMinute) {
		activity.dateText.setText(selectedYear + "年" + selectedMonth + "月" + selectedDay + "日 " +
				DateTimePickerDialog.WEEK_DAY_NAMES[selectedDayOfWeek]);
		activity.beginTimeText.setText(selectedHour + ":" + selectedMinute);
		
		if (activity.durationPicker != null) {
			// With the end cleared, the repeat dialog also stays closed until a new end is picked.
			activity.durationPicker.setSelectedTime(null);
		}
		activity.scheduleTimeText.setText("");
		activity.beginTimeHintText.setVisibility(View.GONE);
	}
}
