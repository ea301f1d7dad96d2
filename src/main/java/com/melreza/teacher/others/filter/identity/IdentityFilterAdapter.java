/*
 * Shows the fetched identities as tickable rows, each labelled by its title, and keeps a count of
 * how many are selected. The constructor starts the count from the items' flags, and
 * clearSelection zeroes it. The single IdentityItemClickListener shared by every row changes the
 * count directly, sets changed and hides the activity's allTick view. isEmpty is not overridden
 * here, so it keeps BaseAdapter's meaning of no rows rather than no selection.
 */
package com.melreza.teacher.others.filter.identity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.IdentityItemBean;
import com.melreza.teacher.bean.IdentityListBean;

/**
 * 老师身份筛选适配器
 */
public class IdentityFilterAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private IdentityListBean data;

	/**
	 * Set to true by the row listener on any toggle and never reset in this class; outside code
	 * reads or clears it through the accessors.
	 */
	boolean changed = false;

	public boolean getChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/**
	 * Package-private so the row listener in this package can raise or lower it on each toggle.
	 */
	int selectedCount = 0;

	/**
	 * The activity's "all" tick, which the row listener hides whenever a row is toggled.
	 */
	View allTick;

	public void clearSelection() {
		for (IdentityItemBean item : data.getList()) {
			item.setSelected(false);
		}

		// Kept in step with the cleared flags, so isAllSelected is true afterwards only for an
		// empty list.
		selectedCount = 0;

		notifyDataSetChanged();
	}

	public boolean isAllSelected() {
		// Compares the row count with the tracked count, not with the flags; 4 rows with 4
		// selected gives true.
		return getCount() == selectedCount;
	}

	public IdentityFilterAdapter(Context cxt, IdentityListBean data,
			View allTick) {
		inflater = LayoutInflater.from(cxt);
		this.data = data;

		// Counts the items the activity pre-marked from the earlier choice.
		for (IdentityItemBean item : this.data.getList()) {
			if (item.isSelected()) {
				selectedCount++;
			}
		}

		this.allTick = allTick;
	}

	@Override
	public int getCount() {
		return data.getList() != null ? data.getList().size() : 0;
	}

	public IdentityItemBean getItemAt(int position) {
		return data.getList().get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IdentityItemViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent; the holder is cached in the tag so that recycled rows
			// skip the lookups.
			convertView = inflater.inflate(R.layout.item_filter_video_list,
					null);

			viewHolder = new IdentityItemViewHolder();
			viewHolder.contentView = convertView.findViewById(R.id.content);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.name);
			viewHolder.tickView = (ImageView) convertView
					.findViewById(R.id.tick);
			viewHolder.dividerView = convertView.findViewById(R.id.divider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (IdentityItemViewHolder) convertView.getTag();
		}

		IdentityItemBean item = getItemAt(position);

		// Rows are recycled, so the item and the shared listener are set again on each bind; the
		// listener reads the item back from this tag.
		viewHolder.contentView.setTag(item);
		viewHolder.contentView.setOnClickListener(itemClickListener);
		viewHolder.nameView.setText(item.getTitle());
		if (item.isSelected()) {
			viewHolder.tickView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tickView.setVisibility(View.INVISIBLE);
		}

		// Only the last row hides its divider; with 4 rows, position 3 is the last.
		if (position + 1 == getCount()) {
			viewHolder.dividerView.setVisibility(View.GONE);
		} else {
			viewHolder.dividerView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * One listener instance serves all rows and finds the tapped item through the view tag.
	 */
	private View.OnClickListener itemClickListener = new IdentityItemClickListener(
			this);

	class IdentityItemViewHolder {
		View contentView;
		TextView nameView;
		ImageView tickView;
		View dividerView;
	}
}
