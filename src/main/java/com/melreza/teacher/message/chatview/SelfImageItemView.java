/*
 * Builds a chat row for an image the user sent. setValues loads the image from the bean's file
 * URL, shows a spinner or a status icon according to the bean's status, and shows the time,
 * defaulting it to "刚刚".
 */
package com.melreza.teacher.message.chatview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.library.bitmap.view.DisplayView;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.ChatItemBean;

/*
 * Function:发送的图片视图
 */
public class SelfImageItemView extends LinearLayout {

	private ImageView imageView;
	private View loadingView;
	private ImageView statusView;
	private TextView timeView;
	
	public SelfImageItemView(Context context) {
		super(context);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View itemView = inflater.inflate(R.layout.view_myself_chat_image, null);
		addView(itemView,params);
		
		imageView = (ImageView) findViewById(R.id.iv_image);
		statusView = (ImageView) findViewById(R.id.iv_status);
		loadingView = findViewById(R.id.progress_loading);
		timeView = (TextView) findViewById(R.id.tv_time);
	}
	
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		// Only the image view receives clicks.
		imageView.setOnClickListener(l);
	}
	
	
	public void setValues(ChatItemBean bean)
	{
		setTag(bean);
		
		DisplayView displayView = new DisplayView(imageView,bean.getFileUrl());
		BasisApp.bitmapHandler.loadBitmap(displayView);
		
		// Status 1 shows the spinner and hides the icon, and status 3 shows the failure icon. Any
		// other value, including 0, shows the success icon.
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
		
		// The default time text is stored back on the bean, so later binds reuse it.
		if (TextUtils.isEmpty(bean.getTimeDesc())) {	
			bean.setTimeDesc("刚刚");
		}
		
		timeView.setText(bean.getTimeDesc());
	}
	
}
