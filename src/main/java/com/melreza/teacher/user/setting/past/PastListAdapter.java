/*
 * Adapter over the PastListBean held in the base HolderAdapter's data. Each row shows "start 至
 * end" and the content, plus a delete view that is visible only when editable and deletes that
 * entry through the activity. It has no next page, so everything comes from one load.
 */
package com.melreza.teacher.user.setting.past;

import android.view.View;
import android.widget.TextView;

import com.belvebex.library.basis.binding.LayoutId;
import com.belvebex.library.basis.binding.ViewId;
import com.belvebex.library.basis.widget.HolderAdapter;
import com.melreza.teacher.R;
import com.melreza.teacher.bean.PastItemBean;
import com.melreza.teacher.bean.PastListBean;

/**
 * 经历适配器
 */
public class PastListAdapter extends HolderAdapter {

	/**
	 * Package-private so DeletePastClickListener can reach deletePast.
	 */
	PastListActivity activity;

	private boolean editable = false;

	public PastListAdapter(PastListActivity activity) {
		super(activity);

		this.activity = activity;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Either a null bean or a null list counts as zero rows.
		return data != null && ((PastListBean) data).getList() != null ? ((PastListBean) data)
				.getList().size() : 0;
	}

	public PastItemBean getPast(int position) {
		return ((PastListBean) data).getList().get(position);
	}

	@Override
	public void bindItem(Object item) {
		addPastList((PastListBean) item);
	}

	@Override
	public Object getItem(int position) {
		return getPast(position);
	}

	public void addPastList(PastListBean bean) {
		// Appends the incoming entries to the list already held, so data and its list must be set
		// before this runs.
		if (bean != null && bean.getList() != null) {
			((PastListBean) data).getList().addAll(bean.getList());
		}
	}

	@Override
	public boolean hasNextPage() {
		return false;
	}

	/**
	 * The annotations name the row layout and the view bound to each field.
	 */
	@LayoutId(layoutId = R.layout.item_past_list)
	class ViewHolder {
		@ViewId(id = R.id.title)
		TextView titleView;

		@ViewId(id = R.id.delete)
		TextView deleteView;

		@ViewId(id = R.id.content)
		TextView contentView;
	}

	@Override
	public Object createHolder() {
		return new ViewHolder();
	}

	@Override
	public void bindHolder(Object holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;

		PastItemBean pastItem = getPast(position);

		viewHolder.titleView.setText(pastItem.getStartDate() + " 至 " + pastItem.getEndDate());
		// A new listener on each bind, since a recycled row may show a different entry.
		viewHolder.deleteView.setOnClickListener(new DeletePastClickListener(this, pastItem));
		if (editable) {
			viewHolder.deleteView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.deleteView.setVisibility(View.GONE);
		}
		viewHolder.contentView.setText(pastItem.getContent());
	}

}
