/*
 * Receives the end picker's choice and writes it into EditPastActivity: a label "Y年M月" from year Y
 * and month M, and endDate as "Y-M-D" for the request.
 */
package com.melreza.teacher.user.setting.past;

import com.melreza.teacher.widget.DatePickerDialog;

class EndDateListener implements DatePickerDialog.OnDateSetListener {
	final EditPastActivity activity;

	EndDateListener(EditPastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(String year, String month, String day) {
		this.activity.endDateView.setText(new StringBuilder().append(year).append("年").append(month).append("月").toString());
		this.activity.endDate = new StringBuilder().append(year).append("-").append(month).append("-").append(day).toString();
	}
}
