/*
 * Click listener that runs back handling on the activity hosting the held BasisFragment;
 * getActivity() must be non-null when the view is tapped.
 */
package com.melreza.teacher.basis;

import android.view.View;

class FragmentClickListener implements View.OnClickListener {
	
	final BasisFragment fragment;
	
	FragmentClickListener(BasisFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.getActivity().onBackPressed();
	}
	
}
