/*
 * Feeds a ListView of chat messages from a ChatListBean, choosing one of six row view classes by
 * sender (own or received) and content type, and reusing a recycled row by casting it to the
 * matching class. Clicks are handled by small listener objects that hold the adapter and the row
 * position, and read its package-visible listener fields and selectedPosition. selectedPosition
 * marks the single row whose voice-playing indicator is on. setSelectedPosition and clearSelection
 * change it and redraw every row. getCount is 0 until setListBean supplies a bean with a non-null
 * list, so no row is built before then.
 */
package com.melreza.teacher.message.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreza.teacher.bean.ChatItemBean;
import com.melreza.teacher.bean.ChatListBean;
import com.melreza.teacher.message.chatview.OtherImageItemView;
import com.melreza.teacher.message.chatview.OtherTextItemView;
import com.melreza.teacher.message.chatview.OthersVoiceItemView;
import com.melreza.teacher.message.chatview.SelfImageItemView;
import com.melreza.teacher.message.chatview.SelfOtherItemView;
import com.melreza.teacher.message.chatview.SelfTextItemView;

public class ChatAdapter extends BaseAdapter {

	private Context context;
	
	private ChatListBean listBean;
	
	OnSelectionListener selectionListener;
	OnItemClickListener itemClickListener;
	
	OnResendListener resendListener;
	
	/**
	 * -1 means no row is selected; only rows of types 2 and 5 compare their position against it.
	 */
	int selectedPosition = -1;

	public ChatAdapter(Context context) {
		this.context = context;
	}
	
	public void setListBean(ChatListBean listBean) {
		this.listBean = listBean;
	}
	
	public void setSelectionListener(OnSelectionListener listener) {
		this.selectionListener = listener;
	}
	
	public void setItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	public void setResendListener(OnResendListener listener) {
		this.resendListener = listener;
	}

	@Override
	public int getCount() {
		// A null bean and a bean with a null list both count as empty.
		return listBean != null && listBean.getList() != null ? listBean.getList().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getChatItem(position);
	}
	
	public ChatItemBean getChatItem(int position) {
		// There is no bounds check, so position must be below getCount.
		return listBean.getList().get(position);
	}
	
	public void clearSelection() {
		selectedPosition = -1;
		notifyDataSetChanged();
	}
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the six values getItemViewType returns (0 to 5), so the ListView keeps a
		// separate recycle pool per row class and the casts in the build methods hold.
		return 6;
	}
	
	// 0-2: own messages (text, images, other); 3-5: received messages in the same order
	@Override
	public int getItemViewType(int position) {
		ChatItemBean bean = getChatItem(position);
		
		if (bean.isSelf()) {
			// Any content type other than "text" or "images" falls to 2; the content type must be
			// non-null or equals throws.
			return bean.getContentType().equals("text") ? 0 : bean.getContentType().equals("images") ? 1 : 2;
		} else {
			return bean.getContentType().equals("text") ? 3 : bean.getContentType().equals("images") ? 4 : 5;
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		
		// Types 0 to 2 are own messages and types 3 to 5 are received ones.
		if (itemViewType < 3) {
			return buildSelfView(itemViewType, position, view);
		} else {
			return buildOtherView(itemViewType, position, view);
		}
	}
	
	private View buildSelfView(int itemViewType, int position, View view) {
		ChatItemBean bean = getChatItem(position);
		
		if (itemViewType == 0) {
			SelfTextItemView itemView;
			
			// A null view means nothing was recycled; otherwise the view came from this type's
			// pool, so the cast matches.
			if (view == null) {
				itemView = new SelfTextItemView(context);
				view = itemView;
			} else {
				itemView = (SelfTextItemView) view;
			}
			
			itemView.setValues(bean);
			// A new listener is set on every bind because a recycled row now shows a different
			// position.
			itemView.setOnClickListener(new TextClickListener(this, position));
		} else if (itemViewType == 1) {
			SelfImageItemView itemView;
			
			if (view == null) {
				itemView = new SelfImageItemView (context);
				view = itemView;
			} else {
				itemView = (SelfImageItemView) view;
			}
			
			itemView.setValues(bean);
			itemView.setOnClickListener(new MessageClickListener(this, position));
		} else {
			SelfOtherItemView itemView;
			
			if (view == null) {
				itemView = new SelfOtherItemView(context);
				view = itemView;
			} else {
				itemView = (SelfOtherItemView) view;
			}
			
			itemView.setValues(bean);
			// Only the row at selectedPosition shows as playing, so a recycled row clears a stale
			// indicator.
			itemView.setVoicePlaying(selectedPosition == position ? true : false);
			itemView.setOnClickListener(new ResendOrSelectListener(this, position));
		}
		
		return view;
	}
	
	
	private View buildOtherView(int itemViewType, int position, View view) {
		ChatItemBean bean = getChatItem(position);
		
		if (itemViewType == 3) {
			OtherTextItemView itemView;
			
			if (view == null) {
				itemView = new OtherTextItemView(context);
				view = itemView;
			} else {
				itemView = (OtherTextItemView) view;
			}
			
			// Received text rows get no click handler.
			itemView.setValues(bean);
		} else if (itemViewType == 4) {
			OtherImageItemView itemView;
			
			if (view == null) {
				itemView = new OtherImageItemView (context);
				view = itemView;
			} else {
				itemView = (OtherImageItemView) view;
			}
			
			itemView.setValues(bean);
			itemView.setOnClickListener(new ItemClickListener(this, position));
		} else {
			OthersVoiceItemView itemView;
			
			if (view == null) {
				itemView = new OthersVoiceItemView(context);
				view = itemView;
			} else {
				itemView = (OthersVoiceItemView) view;
			}
			
			itemView.setValues(bean);
			itemView.setVoicePlaying(selectedPosition == position);
			// Received rows of the third kind only toggle selection, with no resend path.
			itemView.setOnClickListener(new SelectionClickListener(this, position));
		}
		
		return view;
	}
	
	/**
	 * The click listeners only report selection changes; selectedPosition changes only through
	 * setSelectedPosition or clearSelection.
	 */
	public interface OnSelectionListener {
		
		void onSelected(int position, ChatItemBean bean);
		
		void onUnselected(int position, ChatItemBean bean);
		
	}
	
	public interface OnResendListener {
		
		void onResend(int position, ChatItemBean bean);
		
	}
	
	public interface OnItemClickListener {
		
		void onItemClick(int position, ChatItemBean bean);
		
	}
 
}
