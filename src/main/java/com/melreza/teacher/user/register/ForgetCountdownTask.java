/*
 * Performs one tick of ForgetActivity's resend countdown: each run decrements countdown and, while
 * it is 0 or more, shows the seconds left and reposts activity.runnable after 1000 ms.
 */
package com.melreza.teacher.user.register;

import com.melreza.teacher.R;

class ForgetCountdownTask implements Runnable {
	
	final ForgetActivity activity;
	
	ForgetCountdownTask(ForgetActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void run() {
		activity.countdown--;
		
		// At -1 sending is re-armed and countdown reset to 60, so only the mobile length picks the
		// color.
		if (activity.countdown < 0) {
			activity.tvSend.setText(R.string.send_code);
			activity.tvSend.setOnClickListener(activity);
			activity.countdown = 60;
			if (activity.etMobile.length() == 11 && activity.countdown == 60) {
				activity.tvSend.setTextColor(activity.getResources().getColor(R.color.color_F));
			} else {
				activity.tvSend.setTextColor(activity.getResources().getColor(R.color.color_I));
			}
		} else {
			activity.tvSend.setText(activity.countdown + "秒后重新发送");
			activity.handler.postDelayed(activity.runnable, 1000);
		}
	}
	
}
