/*
 * Binds the teaching-way items to rows, each with a name, a tick that follows the item's own
 * selected flag, and a divider under all but the last row. Selection lives on the items
 * themselves. The adapter adds selectedCount, which the constructor starts from the flags and
 * ItemClickListener and clearSelection keep current, plus the allSelected flag. It also holds the
 * activity's "all" icon so the row listener, which reads these package-private fields directly,
 * can hide it.
 */
package com.melreza.teacher.others.filter.way;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreza.teacher.R;

import java.util.ArrayList;

/**
 * 授课方式列表适配器
 */
public class WayFilterAdapter extends BaseAdapter {
	
	/**
	 * Set true by ItemClickListener after each item tap and read through isAllSelected.
	 */
	boolean allSelected = false;
	int selectedCount = 0;				// 选中个数
	
	private LayoutInflater inflater;
	private ArrayList<WayFilterItem> items;
	View allIcon;						// 全部
	
	/**
	 * One listener serves every row, since the item it acts on comes from the clicked view's tag.
	 */
	private View.OnClickListener itemClickListener = new ItemClickListener(this);
	
	public WayFilterAdapter(Context context, ArrayList<WayFilterItem> items, View allIcon) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		// Counts items the activity has already flagged, so two passed-in ways give selectedCount
		// 2.
		for (WayFilterItem item : items) {
			if (item.isSelected()) {
				selectedCount++;
			}
		}
		this.allIcon = allIcon;
	}
	
	public boolean isAllSelected() {
		return allSelected;
	}

	public void setAllSelected(boolean allSelected) {
		this.allSelected = allSelected;
	}

	public void clearSelection() {
		// Unflags every item and zeroes the count together, so isAllItemsSelected stays in line
		// with the flags.
		for (WayFilterItem item: items) {
			item.setSelected(false);
		}
		selectedCount = 0;
		notifyDataSetChanged();
	}
	
	public boolean isAllItemsSelected() {
		// True when every item is ticked, e.g. 3 of 3; also true for an empty list, where both
		// values are 0.
		return getCount() == selectedCount;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public WayFilterItem getWayItem(int position) {
		return items.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getWayItem(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The video filter's row layout is reused here and must also hold the content view
			// looked up below.
			convertView = inflater.inflate(R.layout.item_filter_video_list, null);
			holder = new ViewHolder();
			holder.contentView = convertView.findViewById(R.id.content);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.tickView = (ImageView) convertView.findViewById(R.id.tick);
			holder.dividerView = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		WayFilterItem item = getWayItem(position);
		// Re-tagging on every bind makes a recycled row's click act on the item it now shows.
		holder.contentView.setTag(item);
		holder.contentView.setOnClickListener(itemClickListener);
		holder.nameView.setText(item.getName());
		// Set in both branches so a recycled row does not keep a stale tick.
		if (item.isSelected()) {
			holder.tickView.setVisibility(View.VISIBLE);
		} else {
			holder.tickView.setVisibility(View.INVISIBLE);
		}
		
		if (position + 1 == getCount()) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder {
		View contentView;
		TextView nameView;
		ImageView tickView;
		View dividerView;
	}
}
