/*
 * Opens the cancel or edit screen for the schedule shown here, each for a result with request code
 * 1.
 */
package com.melreza.schedule.details;

import android.content.Intent;

import com.melreza.schedule.details.cancel.CancelScheduleActivity;
import com.melreza.schedule.details.edit.EditScheduleActivity;

public class ScheduleDetailsActivity extends ScheduleDetailsBaseActivity {

	@Override
	protected void cancelSchedule() {
		Intent intent = new Intent(this, CancelScheduleActivity.class);
		// Extra keys match those the target screens read: the whole bean here, only its schedule
		// info for editing.
		intent.putExtra("scheduleDetailsBean", scheduleDetails);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void editSchedule() {
		Intent intent = new Intent(this, EditScheduleActivity.class);
		intent.putExtra("scheduleItemBean", scheduleDetails.getScheduleInfo());
		startActivityForResult(intent, 1);
	}

}
