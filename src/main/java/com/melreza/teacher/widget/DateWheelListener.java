/*
 * Recomputes the month range and then the day range whenever any date wheel changes; days come
 * second because they read the month adapter updateMonths may replace.
 */
package com.melreza.teacher.widget;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class DateWheelListener implements OnWheelChangedListener {

	final DatePickerDialog datePicker;

	DateWheelListener(DatePickerDialog datePicker) {
		this.datePicker = datePicker;
	}

	@Override
	public void onChanged(WheelView wheel, int is, int ie) {
		datePicker.updateMonths();
		datePicker.updateDays();
	}

}
