/*
 * Builds a chat row for an image received from the other party. The constructor inflates the
 * layout, and setValues fills the avatar, the image and the time label from a ChatItemBean.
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
import com.melreza.teacher.basis.ApiUrls;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.ChatItemBean;

/*
 * Function:接收的图片视图
 */
public class OtherImageItemView extends LinearLayout {

	private ImageView avatarView;
	private ImageView imageView;
	private TextView timeView;

	public OtherImageItemView(Context context) {
		super(context);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null parent drops the layout root's own parameters, so addView supplies
		// match-parent width and wrap-content height.
		View itemView = inflater.inflate(R.layout.view_others_chat_image, null);
		addView(itemView,params);
		
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		imageView = (ImageView) findViewById(R.id.iv_image);
		timeView = (TextView) findViewById(R.id.tv_time);
	}
	
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		// Clicks are routed to the image view only, not to the whole row.
		imageView.setOnClickListener(l);
	}
	
	
	public void setValues(ChatItemBean bean)
	{
		setTag(bean);
		
		DisplayView displayView = new DisplayView(avatarView,bean.getImage());
		displayView.setLoadingDrawable(ApiUrls.getDefaultAvatar(getContext()));
		displayView.setFailureDrawable(ApiUrls.getPlaceholderAvatar(getContext()));
		BasisApp.bitmapHandler.loadBitmap(displayView);
		
		DisplayView displayView2 = new DisplayView(imageView,bean.getFileUrl());
		BasisApp.bitmapHandler.loadBitmap(displayView2);
		
		// An empty time description is replaced by "刚刚" ("just now") and written back to the bean,
		// so a later rebind shows the same text.
		if (TextUtils.isEmpty(bean.getTimeDesc())) {	
			bean.setTimeDesc("刚刚");
		}
		
		timeView.setText(bean.getTimeDesc());
	}
	
}
