/*
 * Calls the picker dialog's updateTimeText whenever either wheel it is attached to changes, so the
 * summary text follows every scroll.
 */
package com.melreza.teacher.widget;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class WheelChangeListener implements OnWheelChangedListener {
	final DateTimePickerDialog dialog;

	WheelChangeListener(DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		dialog.updateTimeText();
	}
}
