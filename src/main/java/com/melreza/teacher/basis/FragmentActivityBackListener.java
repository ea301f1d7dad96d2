/*
 * Click listener that passes a tap to the held BasisFragmentActivity's onBackPressed, the same
 * path the system back key takes.
 */
package com.melreza.teacher.basis;

import android.view.View;

class FragmentActivityBackListener implements View.OnClickListener {
	
	final BasisFragmentActivity fragmentActivity;
	
	FragmentActivityBackListener(BasisFragmentActivity fragmentActivity) {
		this.fragmentActivity = fragmentActivity;
	}
	
	@Override
	public void onClick(View v) {
		fragmentActivity.onBackPressed();
	}
	
}
