/*
 * Adapts a SystemListBean to the library's HolderAdapter, binding each system message into a
 * holder whose avatar, content and time views are declared by annotations. Older pages are
 * inserted at the front of the shared list, and content clicks go to a single
 * OnMessageClickListener.
 */
package com.melreza.teacher.message.system;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.library.basis.binding.LayoutId;
import com.belvebex.library.basis.binding.ViewId;
import com.belvebex.library.basis.widget.HolderAdapter;
import com.belvebex.library.bitmap.view.DisplayView;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.ApiUrls;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.SystemItemBean;
import com.melreza.teacher.bean.SystemListBean;

public class SystemAdapter extends HolderAdapter<SystemListBean> {
	
	OnMessageClickListener listener;

	public SystemAdapter(Context context) {
		super(context);
	}
	
	public void setListener(OnMessageClickListener listener) {
		this.listener = listener;
	}
	
	public void setData(SystemListBean data) { 
		// Holds the same bean the activity keeps, so items the activity adds to its list appear
		// here.
		this.data = data;
	}
	
	@Override
	public int getCount() {
		// A null bean and a null list both count as empty.
		return data == null || data.getList() == null ? 0 : data.getList().size();
	}
	
	@Override
	public Object getItem(int position) {
		return getSystemItem(position);
	}

	public SystemItemBean getSystemItem(int position) {
		return data.getList().get(position);
	}
	
	// older messages go in front of the loaded ones
	@Override
	public void bindItem(SystemListBean value) {
		if (value != null && value.getList() != null) {
			// setData must have supplied data first; with 20 items held and 10 older ones
			// received, the older take 0 to 9 and the former first moves to 10.
			data.getList().addAll(0, value.getList());
		}
	}

	@Override
	public boolean hasNextPage() {
		// No next page is reported here; loading more is driven by the activity's scroll listener.
		return false;
	}

	@Override
	public Object createHolder() {
		return new MessageViewHolder();
	}

	@Override
	public void bindHolder(Object holder, int position) {
		MessageViewHolder viewHolder = (MessageViewHolder) holder;
		SystemItemBean bean = getSystemItem(position);
		
		// The avatar loads asynchronously, showing the default avatar while loading and the
		// placeholder avatar on failure.
		DisplayView displayView = new DisplayView(viewHolder.avatarView, ApiUrls.getImageUrl(bean.getImage()));
		displayView.setLoadingDrawable(ApiUrls.getDefaultAvatar(BasisApp.instance));
		displayView.setFailureDrawable(ApiUrls.getPlaceholderAvatar(BasisApp.instance));
		BasisApp.bitmapHandler.loadBitmap(displayView);
		
		viewHolder.contentView.setText(bean.getContent());
		// The listener holds the bean, not the position, so it still points at the same message
		// after older pages shift positions.
		viewHolder.contentView.setOnClickListener(new SystemItemClickListener(this, bean));
		viewHolder.timeView.setText(bean.getTimeDesc());
	}
	
	/**
	 * Reuses the received text chat row layout for system messages.
	 */
	@LayoutId(layoutId = R.layout.view_others_chat_text)
	class MessageViewHolder {

		@ViewId(id = R.id.iv_avatar)
		ImageView avatarView;

		@ViewId(id = R.id.tv_content)
		TextView contentView;

		@ViewId(id = R.id.tv_time)
		TextView timeView;
		
	}

	public interface OnMessageClickListener {
		
		void onMessageClick(SystemItemBean bean);
		
	}
	
}
