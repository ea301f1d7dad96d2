/*
 * Builds one chat row for a voice message from the other side: the constructor inflates the layout
 * and caches its child views, setValues fills them from a ChatItemBean, and setVoicePlaying swaps
 * the voice icon between a still frame and a running animation.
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

import com.belvebex.library.bitmap.view.DisplayView;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.ApiUrls;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.ChatItemBean;

/**
 * @类描述：对方发送的语音消息的视图
 */
public class OthersVoiceItemView extends LinearLayout {

	private ImageView avatarView;
	private View contentView;
	private TextView durationView;
	private ImageView voiceIcon;
	private ImageView statusIcon;
	private View progressView;
	private TextView timeView;

	public OthersVoiceItemView(Context context) {
		super(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Inflated without a parent, so its size comes from the params given to addView: full
		// width, content height.
		View rootView = LayoutInflater.from(context).inflate(R.layout.view_others_chat_voice, null);
		addView(rootView, params);
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		contentView = findViewById(R.id.ll_content);
		durationView = (TextView) findViewById(R.id.tv_duration);
		voiceIcon = (ImageView) findViewById(R.id.iv_voice);
		statusIcon = (ImageView) findViewById(R.id.iv_status);
		progressView = findViewById(R.id.progress_loading);
		timeView = (TextView) findViewById(R.id.tv_time);
	}

	/**
	 * Clicks go to the message bubble rather than the whole row, so taps on the avatar or time
	 * label do not reach this listener.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		contentView.setOnClickListener(listener);
	}

	public void setValues(ChatItemBean bean) {
		setTag(bean);
		DisplayView displayView = new DisplayView(avatarView, ApiUrls.getImageUrl(bean.getImage()));
		displayView.setLoadingDrawable(ApiUrls.getDefaultAvatar(getContext()));
		displayView.setFailureDrawable(ApiUrls.getPlaceholderAvatar(getContext()));
		BasisApp.bitmapHandler.loadBitmap(displayView);
		// A duration of 5 is shown as 5'.
		durationView.setText(bean.getDuration() + "'");
		voiceIcon.setImageResource(R.drawable.img_chat_others_voice_3);
		// Status 1 shows the spinner, 3 the failure icon, and any other value the success icon.
		if (bean.getStatus() == 1) {// 信息正在发送
			statusIcon.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else if (bean.getStatus() == 3) {// 信息发送失败
			statusIcon.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(R.drawable.ic_chat_send_failure);
			progressView.setVisibility(View.GONE);
		} else {// 信息发送成功
			statusIcon.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(R.drawable.ic_chat_send_success);
			progressView.setVisibility(View.GONE);
		}
		// An empty label is replaced and written back into the bean, so later binds show the same
		// text.
		if (TextUtils.isEmpty(bean.getTimeDesc())) {
			bean.setTimeDesc("刚刚");
		}
		timeView.setText(bean.getTimeDesc());
	}

	public void setVoicePlaying(boolean playing) {
		if (playing) {// 语音正在播放
			voiceIcon.setImageResource(R.anim.img_chat_others_voice);
			// The cast requires this resource to be an animation-list drawable, and it is started
			// right after being set.
			AnimationDrawable animationDrawable = (AnimationDrawable) voiceIcon.getDrawable();
			animationDrawable.start();
		} else {
			voiceIcon.setImageResource(R.drawable.img_chat_others_voice_3);
			voiceIcon.setVisibility(View.VISIBLE);
		}
	}

}
