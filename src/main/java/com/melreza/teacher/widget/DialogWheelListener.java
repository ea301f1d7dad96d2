/*
 * Forwards every change on either wheel to the dialog's updateDisplay, so the header and time list
 * follow the wheels.
 */
package com.melreza.teacher.widget;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class DialogWheelListener implements OnWheelChangedListener {
	
	final DateTimePickerDialog2 dialog;
	
	DialogWheelListener(DateTimePickerDialog2 dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		dialog.updateDisplay();
	}

}
