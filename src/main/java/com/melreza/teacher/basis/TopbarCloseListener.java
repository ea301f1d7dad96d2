/*
 * Close-button listener installed by showCloseButton; like the back listener, it just calls the
 * activity's onBackPressed.
 */
package com.melreza.teacher.basis;

import android.view.View;

class TopbarCloseListener implements View.OnClickListener{
	
	final BasisActivity activity;
	
	TopbarCloseListener(BasisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
	
}
