/*
 * Handles taps on the message and phone buttons of a course row. The adapter tags each button with
 * its course item, and this listener reads that tag to open the chat list for the student or to
 * call the stored mobile number, starting each activity through the adapter's fragment.
 */
package com.melreza.teacher.schedule;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.OrderCourseItemBean;
import com.melreza.teacher.message.chat.ChatListActivity;

/**
 * 我的课程列表适配器Item点击事件，包括私信、拨打电话按钮的点击事件
 */
class ScheduleItemClickListener implements View.OnClickListener
{

	/**
	 * Gives access to the fragment that owns the list, which supplies the context and starts the
	 * activities.
	 */
	final ScheduleListAdapter adapter;
	
	ScheduleItemClickListener(ScheduleListAdapter a)
	{
		adapter = a;
	}
	
	@Override
	public void onClick(View v) 
	{
		// The tag is set in ScheduleListAdapter.bindHolder for both buttons, so the cast holds for
		// each id handled below.
		final OrderCourseItemBean item = (OrderCourseItemBean) v.getTag();
		switch (v.getId())
		{
		case R.id.message:
			final Intent i = new Intent(adapter.fragment.getActivity(), ChatListActivity.class);
			i.putExtra("userId", item.getUserId());
			i.putExtra("userName", item.getUserName());
			adapter.fragment.startActivity(i);
			break;
		case R.id.tel:
			// The number is checked again because the button is only made invisible. ACTION_CALL
			// dials directly and needs the CALL_PHONE permission; without it the dialer opens.
			if (!TextUtils.isEmpty(item.getMobile()))
			{
				final String action = ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.CALL_PHONE)
						== PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
				final Intent tel = new Intent(action, Uri.parse("tel:" + item.getMobile()));
				adapter.fragment.startActivity(tel);
			}
			break;
		}
	}

}
