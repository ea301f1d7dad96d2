/*
 * Receives the start picker's choice and sets the label "Y年M月" and startDate "Y-M-D" from year Y,
 * month M and day D.
 */
package com.melreza.teacher.user.setting.past;

import com.melreza.teacher.widget.DatePickerDialog;

class StartDateListener implements DatePickerDialog.OnDateSetListener {
	final EditPastActivity activity;

	StartDateListener(EditPastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(String year, String month, String day) {
		this.activity.startDateView.setText(new StringBuilder().append(year).append("年").append(month).append("月").toString());
		this.activity.startDate = new StringBuilder().append(year).append("-").append(month).append("-").append(day).toString();
		// A new start clears any chosen end, so the user must pick the end again against the new
		// base.
		this.activity.endDateView.setText("至今");
		this.activity.endPicker.setSelectedDate(null);
		this.activity.endDate = null;
	}
}
