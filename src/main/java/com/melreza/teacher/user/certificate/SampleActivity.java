/*
 * Shows a static sample screen: it sets the layout and title and adds a back button, with no data
 * loading.
 */
package com.melreza.teacher.user.certificate;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;

public class SampleActivity extends BasisActivity {
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_sample);
		setTitle(R.string.view_sample);
		showBackButton();
	}
}
