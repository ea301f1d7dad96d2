/*
 * Builds a chat row for received text. init inflates the layout for both constructors. setValues
 * loads the avatar, renders the text with emoji images through
 * SelfTextItemView.buildSpannableContent, and shows the time.
 */
package com.melreza.teacher.message.chatview;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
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
 * Function:接收的文本视图
 */
public class OtherTextItemView extends LinearLayout {
	
	private ImageView avatarView;
	private TextView contentView;
	private TextView timeView;

	public OtherTextItemView(Context context) {
		super(context);
		init(context);
	}

	
	public OtherTextItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	
	private void init(Context context) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null parent drops the layout's root parameters, so addView supplies
		// them.
		View itemView = inflater.inflate(R.layout.view_others_chat_text, null);
		addView(itemView,params);
		
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		contentView = (TextView) findViewById(R.id.tv_content);
		timeView = (TextView) findViewById(R.id.tv_time);
	}
	
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		// Only the text view receives clicks.
		contentView.setOnClickListener(l);
	}
	
	
	public void setValues(ChatItemBean bean)
	{
		setTag(bean);
		
		// Unlike the received-image row, this row passes the avatar path through
		// ApiUrls.getImageUrl first. The default avatar shows while loading and the placeholder
		// shows on failure.
		DisplayView displayView = new DisplayView(avatarView, ApiUrls.getImageUrl(bean.getImage()));
		displayView.setLoadingDrawable(ApiUrls.getDefaultAvatar(getContext()));
		displayView.setFailureDrawable(ApiUrls.getPlaceholderAvatar(getContext()));
		BasisApp.bitmapHandler.loadBitmap(displayView);
		
		// If building the text throws, the content view is left with the text it already had.
		try {
			SpannableString spannableString = SelfTextItemView.buildSpannableContent(getContext(),bean.getContent());
			contentView.setText(spannableString);
		} catch (Exception e) {
		}

		// Unlike the other rows, an empty time description is shown as is, with no default.
		timeView.setText(bean.getTimeDesc());
	}
	
}
