/*
 * Offers 31 teaching-year rows to a choice dialog. Position p is labelled p+1 years, and the last
 * row reads as more than thirty years.
 */
package com.melreza.teacher.user.setting;

import android.content.Context;

import com.melreza.teacher.widget.ChoiceDialog;

public class SeniorityAdapter extends ChoiceDialog.ChoiceAdapter {

	public SeniorityAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return 31;
	}

	@Override
	public Object getItem(int position) {
		return formatYears(position);
	}
	
	public String formatYears(int position) {
		return String.valueOf(position+1) + "年";
	}

	@Override
	public String getItemText(int position) {
		// Position 30 gives 31 == getCount(), so it shows "30年以上"; position 29 still gives "30年".
		if (position+1 == getCount()) {
			return "30年以上";
		} else {
			return formatYears(position);
		}
	}

}
