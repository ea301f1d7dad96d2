/*
 * Limits each of the three price fields to below 10000. Any text change re-parses all three
 * fields, and a value of 10000 or more is replaced with "9999" with the cursor moved to the end.
 * Replacing the text fires this watcher again, and that second pass stops because 9999 is below
 * the limit.
 */
package com.melreza.teacher.user.subject.edit;

import android.text.Editable;
import android.text.TextWatcher;

class PriceTextWatcher implements TextWatcher {

	final EditSubjectActivity activity;

	PriceTextWatcher(EditSubjectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Ignored.
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Ignored.
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Set on every change, including the replacements this method makes.
		activity.edited = true;

		// Empty or non-numeric text falls back to 0 and is left alone. "12500" or "1e5" (100000)
		// parse to 10000 or more, so they become "9999".
		Double address = 0D;
		try {
			address = Double.parseDouble(activity.addressText.getText().toString());
		} catch (NumberFormatException nfe) {
			// Format error.
		}
		if (address >= 10000) {
			activity.addressText.setText("9999");
			// setText would otherwise leave the cursor at the start, so it is moved to the end of
			// the new text.
			activity.addressText.setSelection(activity.addressText.getText().length());
		}
		
		Double student = 0D;
		try {
			student = Double.parseDouble(activity.studentText.getText().toString());
		} catch (NumberFormatException nfe) {
			// Format error.
		}
		if (student >= 10000) {
			activity.studentText.setText("9999");
			activity.studentText.setSelection(activity.studentText.getText().length());
		}

		Double teacher = 0D;
		try {
			teacher = Double.parseDouble(activity.teacherText.getText().toString());
		} catch (NumberFormatException nfe) {
			// Format error.
		}
		if (teacher >= 10000) {
			activity.teacherText.setText("9999");
			activity.teacherText.setSelection(activity.teacherText.getText().length());
		}
	}

}
