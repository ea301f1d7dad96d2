/*
 * Loads the teacher's available time slots from the server into a ScheduleView and sends them back
 * when the tick button is tapped. initData starts the load, and onResponseSuccess fills the view.
 * onClick serializes the schedule with getTime and posts it. A successful save clears the view's
 * edit state and finishes with RESULT_OK. If the schedule has unsaved edits, back opens a save
 * prompt instead of leaving.
 */
package com.melreza.teacher.user.time;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.library.http.HttpParams;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.bean.BasisBean;
import com.melreza.teacher.bean.TimeListBean;
import com.melreza.teacher.widget.ConfirmDialog;
import com.melreza.teacher.widget.ScheduleView;

/**
 * 设置授课时段的页面。
 */
public class TimeActivity extends BasisActivity implements View.OnClickListener {

    private static final int REQUEST_GET_TIME = 1;
    private static final int REQUEST_SET_TIME = 2;

    private ScheduleView scheduleView;
    private TextView tipText;

    private TimeListBean timeList;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_time);

        setTitle(R.string.session_time);
        showBackButton();
        showRightButton(R.drawable.ic_tick, this);

        scheduleView = (ScheduleView) findViewById(R.id.scheduleview);
        tipText = (TextView) findViewById(R.id.tv_tip);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Fixed help text shown under the schedule.
        tipText.setText("1、请根据您的工作、教学、学习时间安排，选择可授课的时段；\n2、准确的时段有利于您与家长（学生）进行高效的匹配与沟通。");

        //Load time list.
        request("http://api.melreza.com/teacher/get_teaching_time", TimeListBean.class, REQUEST_GET_TIME);
    }

    @Override
    public void onClick(View v) {
        // The tick button is the only view registered with this listener, and the View argument is
        // never read. That lets TimeConfirmListener call this with null.
        String times = scheduleView.getTime();
        // An empty string means no slot is selected, so nothing is sent.
        if (times.length() == 0) {
            Toast.makeText(this, "请设置授课时间", Toast.LENGTH_SHORT).show();
        } else {
            HttpParams params = new HttpParams();
            params.put("teach_time", times);
            request("http://api.melreza.com/teacher/set_teaching_time", params, REQUEST_SET_TIME);
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, Object httpObj) {
        switch (requestCode) {
        case REQUEST_GET_TIME:
            timeList = (TimeListBean) httpObj;
            scheduleView.setTime(timeList);
            break;
        case REQUEST_SET_TIME:
            // Clears the edit state before finishing, so isEdited no longer reports unsaved
            // changes.
            scheduleView.setEdit(false);
            BasisBean bb = (BasisBean) httpObj;
            Toast.makeText(this, bb.getStatusInfo(), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Saving or discarding is handled by TimeConfirmListener.
        if (scheduleView.isEdited()) {
            new ConfirmDialog(this, "是否保存修改?", "保存", "不保存", new TimeConfirmListener(this)).show();
        } else {
            super.onBackPressed();
        }
    }

}
