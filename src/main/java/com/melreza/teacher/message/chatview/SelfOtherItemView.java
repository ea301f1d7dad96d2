/*
 * Builds a chat row for a voice message the user sent. setValues shows the duration, a static
 * voice icon, a spinner or status icon from the bean's status, and the time. setVoicePlaying
 * switches the icon between a running frame animation and the static frame.
 */
package com.melreza.teacher.message.chatview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.ChatItemBean;

/*
 * Function:发送的语音视图
 */
public class SelfOtherItemView extends LinearLayout {

	private View contentLayout;
	private TextView durationView;
	private ImageView voiceView;
	private View loadingView;
	private ImageView statusView;
	private TextView timeView;

	public SelfOtherItemView(Context context) {
		super(context);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View itemView = inflater.inflate(R.layout.view_myself_chat_voice, null);
		addView(itemView,params);
		
		contentLayout = findViewById(R.id.ll_content);
		durationView = (TextView) findViewById(R.id.tv_duration);
		voiceView = (ImageView) findViewById(R.id.iv_voice);
		statusView = (ImageView) findViewById(R.id.iv_status);
		loadingView = findViewById(R.id.progress_loading);
		timeView = (TextView) findViewById(R.id.tv_time);
	}
	
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		// Clicks go to the ll_content layout only, not the whole row.
		contentLayout.setOnClickListener(l);
	}
	
	
	public void setValues(ChatItemBean bean)
	{
		setTag(bean);
		
		// The duration gets an apostrophe appended, so 12 shows as 12'.
		durationView.setText(bean.getDuration() + "'");
		// Binding resets the icon to the static frame, so a reused row starts without the
		// animation.
		voiceView.setImageResource(R.drawable.img_chat_myself_voice_3);
		
		// Status 1 shows the spinner, 3 shows the failure icon, and any other value shows the
		// success icon.
		if (bean.getStatus() == 1) {
			statusView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		} else if(bean.getStatus() == 3) {
			statusView.setVisibility(View.VISIBLE);
			statusView.setImageResource(R.drawable.ic_chat_send_failure);
			loadingView.setVisibility(View.GONE);
		} else {
			statusView.setVisibility(View.VISIBLE);
			statusView.setImageResource(R.drawable.ic_chat_send_success);
			loadingView.setVisibility(View.GONE);
		}
		
		if (TextUtils.isEmpty(bean.getTimeDesc())) {	
			bean.setTimeDesc("刚刚");
		}
		
		timeView.setText(bean.getTimeDesc());
	}
	
	
	public void setVoicePlaying(boolean playing)
	{
		if (playing == true) {
			// The animation resource is set as the image, and the resulting drawable is cast to
			// AnimationDrawable, so the resource must be a frame animation for the cast to hold.
			voiceView.setImageResource(R.anim.img_chat_myself_voice);
			AnimationDrawable voiceAnimation = (AnimationDrawable) voiceView.getDrawable();
			voiceAnimation.start();
		} else {
			// Setting the static frame replaces the animated drawable, which removes the animation
			// from view.
			voiceView.setImageResource(R.drawable.img_chat_myself_voice_3);
			voiceView.setVisibility(View.VISIBLE);
		}
	}

}
