/*
 * Builds a chat row for text the user sent, and also provides the emoji rendering shared with the
 * received-text row. buildSpannableContent wraps the text and calls appendEmojiSpans. That method
 * finds tags of the form w_ plus two digits, looks each one up as a drawable of the same name, and
 * lays an ImageSpan over the tag. setValues uses it for the content and shows a spinner or status
 * icon plus the time.
 */
package com.melreza.teacher.message.chatview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.ChatItemBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Function:发送的文本视图
 */
public class SelfTextItemView extends LinearLayout {
	
	private TextView contentView;
	private View loadingView;
	private ImageView statusView;
	private TextView timeView;

	public SelfTextItemView(Context context) {
		super(context);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View itemView = inflater.inflate(R.layout.view_myself_chat_text, null);
		addView(itemView,params);
		
		contentView = (TextView) findViewById(R.id.tv_content);
		statusView = (ImageView) findViewById(R.id.iv_status);
		loadingView = findViewById(R.id.progress_loading);
		timeView = (TextView) findViewById(R.id.tv_time);
	}
	
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		contentView.setOnClickListener(l);
	}
	
	
	public void setValues(final ChatItemBean bean)
	{
		setTag(bean);
		
		try {
			// If rendering throws, the content view keeps its previous text.
			SpannableString spannableString = buildSpannableContent(getContext(),bean.getContent());
			contentView.setText(spannableString);
		} catch (Exception e) {
		}
		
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
	
	
	public static SpannableString buildSpannableContent(Context context,String content)
	{
		SpannableString spannableString = new SpannableString(content);
		// Matching ignores case, and the matched text is used unchanged as the drawable name in
		// the lookup.
		Pattern pattern = Pattern.compile("w_[0-9][0-9]",Pattern.CASE_INSENSITIVE);
		
		try {
			appendEmojiSpans(context,spannableString,pattern,0);
		} catch (Exception e) {
		}
		
		return spannableString;
	}
	
	
	public static void appendEmojiSpans(Context context,SpannableString spannableString,Pattern pattern,int start) throws Exception
	{
		String content = spannableString.toString();
		
		Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) 
		{
			String emojiTagName = matcher.group();
			
			// Each recursive call scans from the start of the text again and skips matches that
			// begin before start.
			if (matcher.start() < start) {
				continue;
			}
			
			int emojiId = context.getResources().getIdentifier(emojiTagName, "drawable", context.getPackageName());
			// getIdentifier returns 0 when no drawable has that name, so such a tag stays as plain
			// text.
			if (emojiId == 0) {
				continue;
			}
			
			ImageSpan imageSpan = new ImageSpan(context,emojiId);
			
			int startIndex = matcher.start();
			int endIndex = startIndex + emojiTagName.length();
			spannableString.setSpan(imageSpan, matcher.start(), endIndex,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
			// the remaining tags are handled by the recursive call
			if (endIndex < content.length()) {
				appendEmojiSpans(context,spannableString, pattern, endIndex);
			}
			// The loop stops after setting one span, so the nesting depth grows by one per emoji.
			// For example, in "w_01 hi w_02", w_01 is set here and w_02 one call deeper.
			break;
		}
	}
	
}
