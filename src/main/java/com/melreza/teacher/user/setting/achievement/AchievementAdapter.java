/*
 * Backs the achievement list. It keeps the loaded AchievementListBean as its data, builds one row
 * holder per item from the annotated layout, and binds the date with the title, plus the content.
 * An edit-mode flag decides whether each row's delete control is visible, and toggling it redraws
 * every row. Delete clicks go back through the owning activity, which sends the delete request.
 */
package com.melreza.teacher.user.setting.achievement;

import android.view.View;
import android.widget.TextView;

import com.belvebex.library.basis.binding.LayoutId;
import com.belvebex.library.basis.binding.ViewId;
import com.belvebex.library.basis.widget.HolderAdapter;
import com.melreza.teacher.R;
import com.melreza.teacher.bean.AchievementItemBean;
import com.melreza.teacher.bean.AchievementListBean;

public class AchievementAdapter extends HolderAdapter {

// MARK: - DATA
	private boolean editMode = false;
	/**
	 * Package-visible so that row delete listeners can reach the activity.
	 */
	AchievementListActivity activity;
	
// MARK: - CONSTRUCTOR
	public AchievementAdapter(AchievementListActivity activity) {
		super(activity);
		this.activity = activity;
	}
	
// MARK: - DATA PROCESS
	@Override
	public void bindItem(Object content) {
		// Each incoming page is appended to the existing data, which must already hold an
		// AchievementListBean with a non-null list.
		appendList((AchievementListBean) content);
	}
	
	@Override
	public Object getItem(int position) {
		return getAchievementItem(position);
	}
	
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Returns 0 when no data or no list has been set, so an empty adapter draws no rows.
		return data == null || ((AchievementListBean) data).getList() == null ? 0 : ((AchievementListBean) data).getList().size();
	}
	
	public AchievementItemBean getAchievementItem(int position) {
		return (AchievementItemBean) ((AchievementListBean) data).getList().get(position);
	}
	
	/**
	 * A null page or a null list is ignored; otherwise the new items go after the current ones.
	 */
	public void appendList(AchievementListBean cribList) {
		if (cribList != null && cribList.getList() != null) {
			((AchievementListBean) data).getList().addAll(cribList.getList());
		}
	}
	
/* MARK: - OVERRIDE */
	@Override
	public boolean hasNextPage() {
		// Reports that no further page exists, because the whole list arrives in one response.
		return false;
	}
	
	@Override
	public Object createHolder() {
		return new AchievementViewHolder();
	}
	
	@Override
	public void bindHolder(Object holder, int position) {
		AchievementViewHolder itemHolder = (AchievementViewHolder) holder;
		AchievementItemBean bean = getAchievementItem(position);
		
		itemHolder.titleView.setText(bean.getDate() + " " + bean.getTitle());
		// A fresh listener captures this row's bean, since holders are reused for other positions.
		itemHolder.deleteView.setOnClickListener(new DeleteClickListener(this, bean));
		
		// Visibility is set in both branches because a reused holder may still carry another row's
		// state.
		if (editMode) {
			itemHolder.deleteView.setVisibility(View.VISIBLE);
		} else {
			itemHolder.deleteView.setVisibility(View.GONE);
		}
		itemHolder.contentView.setText(bean.getContent());
	}
	
	@LayoutId(layoutId = R.layout.item_achievement_list)
	class AchievementViewHolder {
		@ViewId(id = R.id.title)	TextView titleView;
		@ViewId(id = R.id.delete)	TextView deleteView;
		@ViewId(id = R.id.content)	TextView contentView;
	}
}
