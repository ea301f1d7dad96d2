/*
 * Takes the start picked in the date picker and shows it on the edit screen. It also clears any
 * chosen end, so the duration has to be picked again against the new start.
 */
package com.melreza.teacher.order.course.edit;

import com.melreza.teacher.widget.DateTimePickerDialog;

class EditCourseDateListener implements DateTimePickerDialog.OnDateTimeSetListener {
	final EditCourseActivity activity;
	
	EditCourseDateListener(EditCourseActivity activity) {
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
			activity.durationPicker.setSelectedTime(null);
		}
		activity.scheduleTimeText.setText("");
	}

}
