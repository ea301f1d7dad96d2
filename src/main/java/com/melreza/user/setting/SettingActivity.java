/*
 * Adds a reserve-course row to the base settings screen. openReserveCourse opens ReserveActivity.
 */
package com.melreza.user.setting;

import android.content.Intent;
import android.widget.LinearLayout;

import com.melreza.teacher.R;
import com.melreza.user.setting.reserve.ReserveActivity;

public class SettingActivity extends BaseSettingActivity {

    private LinearLayout reserveSettingLayout;

    @Override
    public void initView() {
        // The base initView runs first, so findViewById below sees the layout it sets up. The
        // row's clicks then go to this activity as listener.
        super.initView();
        reserveSettingLayout = (LinearLayout) findViewById(R.id.ll_reserve_course_setting);
        reserveSettingLayout.setOnClickListener(this);
    }

    @Override
    protected void openReserveCourse() {
        startActivity(new Intent(this, ReserveActivity.class));
    }
}
