/*
 * Loads the teacher's teaching time into a TimeView and saves it back when the tick icon is
 * tapped. The load result fills the view. The save sends the view's time string as teach_time,
 * turns editing off, returns RESULT_OK and closes the screen.
 */
package com.melreza.user.teach.time;

import android.os.Bundle;
import android.view.View;

import com.belvebex.library.http.HttpParams;
import com.melreza.basic.BaseActivity;
import com.melreza.bean.StatusResponse;
import com.melreza.bean.TeachTimeBean;
import com.melreza.teacher.R;
import com.melreza.widget.TimeView;

/**
 * 授课时段
 */
public class TeachTimeActivity extends BaseActivity implements View.OnClickListener {
	
	private static final int TASK_LOAD_TIME = 1;
	
	private static final int TASK_SAVE_TIME = 2;
	
	/** 授课时段控件 */
	private TimeView timeView;

	@Override
	public void initView() {
		setContentView(R.layout.activity_teach_time);
		setTitle(R.string.teach_single_time);
		showBackButton();
		setTopRightIcon(R.drawable.ic_tick, this);
		timeView = (TimeView) findViewById(R.id.timeview);
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		loadData("http://api.tutor.example/teacher/get_teaching_time", TeachTimeBean.class, TASK_LOAD_TIME);
	}
	
	@Override
	public void onClick(View v) {
		// Only the top-right tick registers this listener, so any click here is a save. An empty
		// string means no time slot has been set.
		String time = timeView.getTime();
		if (time.length() == 0) {
			showToast("请设置授课时段");
		} else {
			HttpParams params = new HttpParams();
			params.put("teach_time", time);
			submitData("http://api.tutor.example/teacher/set_teaching_time", params, TASK_SAVE_TIME);
		}
	}
	
	@Override
	public void onTaskResult(int taskId,Object result) {
		switch (taskId) {
		case TASK_LOAD_TIME:
			timeView.setTime((TeachTimeBean) result);
			break;
		case TASK_SAVE_TIME:
			StatusResponse response = (StatusResponse) result;
			// Editing is turned off before finish, right after the server accepts the save.
			timeView.setEdit(false);
			showToast(response.getStatusInfo());
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
