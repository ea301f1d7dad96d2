/*
 * Writes the end time and length picked in the duration dialog to the edit screen's schedule
 * label, as hour:minute followed by the hours in parentheses.
 */
package com.melreza.teacher.order.course.edit;

import com.melreza.teacher.widget.DateTimePickerDialog2;

class EditCourseDurationListener implements DateTimePickerDialog2.TimeSelectionListener {
	final EditCourseActivity activity;
	
	EditCourseDurationListener(EditCourseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTimeSelected(String selectedHour, String selectedMinute,
			String selectedHours) {
		activity.scheduleTimeText.setText(selectedHour + ":" + selectedMinute + "(" + selectedHours + "小时)");
	}

}
