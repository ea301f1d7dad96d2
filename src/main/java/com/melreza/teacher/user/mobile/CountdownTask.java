/*
 * Drives the resend countdown of ChangeMobileActivity one step per run and reposts itself every
 * 1000 ms through the activity's handler. Below zero it restores the send label, its click
 * listener and countdown, and colours the label active only if the new number has 11 characters.
 */
package com.melreza.teacher.user.mobile;

import com.melreza.teacher.R;

/** 倒计时任务 */
class CountdownTask implements Runnable {

	final ChangeMobileActivity activity;

	CountdownTask(ChangeMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Starting from 60, the first run shows 59 and the run after the one showing 0 takes
		// countdown to -1. A full cycle is therefore 61 runs, about 60 seconds.
		activity.countdown--;
		if (activity.countdown < 0) {
			activity.tvSend.setText(R.string.send_code);
			activity.tvSend.setOnClickListener(activity);
			activity.countdown = 60;
			if (activity.etNewMobile.length() == 11
					&& activity.countdown == 60) {
				activity.tvSend.setTextColor(activity.getResources().getColor(
						R.color.color_F));
			} else {
				activity.tvSend.setTextColor(activity.getResources().getColor(
						R.color.color_I));
			}
		} else {
			activity.tvSend.setText(activity.countdown + "秒后重新发送");
			activity.handler.postDelayed(activity.runnable, 1000);
		}
	}

}
