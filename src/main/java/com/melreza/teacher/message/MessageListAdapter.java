package com.melreza.teacher.message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.library.basis.binding.LayoutId;
import com.belvebex.library.basis.binding.ViewId;
import com.belvebex.library.basis.widget.HolderAdapter;
import com.belvebex.library.bitmap.view.DisplayView;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.ApiUrls;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.MessageItemBean;
import com.melreza.teacher.bean.MessageListBean;
import com.melreza.teacher.message.chatview.SelfTextItemView;

/**
 * Holds a MessageListBean. Each loaded page is appended to the list already held.
 */
public class MessageListAdapter extends HolderAdapter {

	private Context context;
	
	public MessageListAdapter(Context context) {
		super(context);
		this.context = context;
	}
	
	
	@Override
	public int getCount() {
		// Returns 0 both before any data arrives and when the response has no list.
		if (data == null || ((MessageListBean)data).getList() == null) {
			return 0;
		}
		return ((MessageListBean)data).getList().size();
	}

	
	@Override
	public Object getItem(int position) {
		return getMessageItem(position);
	}
	
	
	public MessageItemBean getMessageItem(int position) {
		// No bounds check; position must be below getCount().
		return ((MessageListBean)data).getList().get(position);
	}
	

	@Override
	public void bindItem(Object data) {
		// New pages are appended, so item positions already shown stay the same.
		appendPage((MessageListBean)data);
	}

	
	public void appendPage(MessageListBean data) {
		// A page that is null or has no list is ignored.
		if (data != null && data.getList() != null) {
			((MessageListBean)this.data).getList().addAll(data.getList());
		}
	}
	
	
	@Override
	public boolean hasNextPage() {
		if (data == null) {
			return false;
		}
		if (getMode() <= ((MessageListBean)data).getPageInfo().getTotalPage()) {
			return true;
		}
		return false;
	}


	@Override
	public Object createHolder() {
		return new ViewHolder();
	}
	
	
	@LayoutId(layoutId = R.layout.item_message_list)
	class ViewHolder {
		@ViewId(id = R.id.image)
		ImageView imageView;
		@ViewId(id = R.id.tip)
		TextView tipView;
		@ViewId(id = R.id.name)
		TextView nameView;
		@ViewId(id = R.id.content)
		TextView contentView;
		@ViewId(id = R.id.subject)
		TextView subjectView;
		@ViewId(id = R.id.date)
		TextView dateView;
	}


	@Override
	public void bindHolder(Object holder, int position) {
		ViewHolder vh = (ViewHolder) holder;
		MessageItemBean bean = getMessageItem(position);
		
		DisplayView displayView = new DisplayView(vh.imageView, ApiUrls.getImageUrl(bean.getImage()));
		displayView.setLoadingDrawable(ApiUrls.getDefaultAvatar(context));
		displayView.setFailureDrawable(ApiUrls.getPlaceholderAvatar(context));
		BasisApp.bitmapHandler.loadBitmap(displayView);
		
		if (bean.getUnreadCount() == 0) {
			vh.tipView.setVisibility(View.INVISIBLE);
		} else {
			// The badge is capped at two digits: an unread count of 150 shows "99".
			if (bean.getUnreadCount() > 99) {
				vh.tipView.setVisibility(View.VISIBLE);
				vh.tipView.setText("99");
			} else {
				vh.tipView.setVisibility(View.VISIBLE);
				vh.tipView.setText(String.valueOf(bean.getUnreadCount()));
			}
		}
		
		vh.nameView.setText(bean.getShowName());
		// Emoji tags in the preview are drawn as images, the same way as in the chat rows.
		vh.contentView.setText(SelfTextItemView.buildSpannableContent(context,bean.getContent()));
		vh.dateView.setText(bean.getTimeDesc());
	}

}
