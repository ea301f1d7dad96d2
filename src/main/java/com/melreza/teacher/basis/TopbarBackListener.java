/*
 * Back-button listener installed by showBackButton; it calls onBackPressed on the BasisActivity
 * passed in.
 */
package com.melreza.teacher.basis;

import android.view.View;

class TopbarBackListener implements View.OnClickListener{
	
	final BasisActivity activity;
	
	TopbarBackListener(BasisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
	
}
