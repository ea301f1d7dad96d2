/*
 * A menu screen for a teacher's teaching settings: each of five rows opens its own screen, for
 * subjects, areas, times, schools, and the pack list for the discount row. The screens are started
 * with startActivity, so nothing comes back here, and the screen holds no state beyond the row
 * views.
 */
package com.melreza.user.teach;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.melreza.basic.BaseActivity;
import com.melreza.teacher.R;
import com.melreza.user.teach.area.TeachAreaActivity;
import com.melreza.user.teach.pack.PackListActivity;
import com.melreza.user.teach.school.TeachSchoolActivity;
import com.melreza.user.teach.subject.TeachSubjectActivity;
import com.melreza.user.teach.time.TeachTimeActivity;

public class TeachActivity extends BaseActivity implements OnClickListener {
	
	private LinearLayout	subjectLayout;
	private LinearLayout	areaLayout;
	private LinearLayout	timeLayout;
	private LinearLayout	schoolLayout;
	private LinearLayout	discountLayout;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_teach);
		setTitle(R.string.teach);
		showBackButton();
		
		subjectLayout = (LinearLayout) findViewById(R.id.ll_teach_subject);
		subjectLayout.setOnClickListener(this);
		areaLayout = (LinearLayout) findViewById(R.id.ll_teach_area);
		areaLayout.setOnClickListener(this);
		timeLayout = (LinearLayout) findViewById(R.id.ll_teach_time);
		timeLayout.setOnClickListener(this);
		schoolLayout = (LinearLayout) findViewById(R.id.ll_teach_school);
		schoolLayout.setOnClickListener(this);
		discountLayout = (LinearLayout) findViewById(R.id.ll_teach_discount);
		discountLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Routing is by view id, so each row's id in the layout must match one case; taps on any
		// other view are ignored.
		case R.id.ll_teach_subject:		startActivity(new Intent(this, TeachSubjectActivity.class));	break;
		case R.id.ll_teach_area:		startActivity(new Intent(this, TeachAreaActivity.class));		break;
		case R.id.ll_teach_time:		startActivity(new Intent(this, TeachTimeActivity.class));		break;
		case R.id.ll_teach_school:		startActivity(new Intent(this, TeachSchoolActivity.class));		break;
		case R.id.ll_teach_discount:	startActivity(new Intent(this, PackListActivity.class));		break;
		default:						break;
		}
	}

}
