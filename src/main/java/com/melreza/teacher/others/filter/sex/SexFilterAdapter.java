/*
 * Backs the single-choice sex list by holding the activity's item list and one selected position.
 * Each row shows a name, a tick only on the selected row, and a divider on every row but the last.
 * setSelectedPosition redraws the list, and rows are recycled through a view holder kept in the
 * row's tag.
 */
package com.melreza.teacher.others.filter.sex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreza.teacher.R;

import java.util.ArrayList;

public class SexFilterAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList<SexFilterItem> items;

	/**
	 * Starts at 0, so the first row is ticked until a position is set.
	 */
	private int selectedPosition = 0;

	public SexFilterAdapter(Context context, ArrayList<SexFilterItem> items) {
		super();
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	/**
	 * @param selectedPosition
	 *            要设置的 selectedPosition
	 */
	public void setSelectedPosition(int selectedPosition) {
		// A negative input, such as -1 from indexOf when nothing matches, falls back to row 0;
		// values at or past the count are kept as they are, so no row shows a tick.
		if (selectedPosition < 0) {
			this.selectedPosition = 0;
		} else {
			this.selectedPosition = selectedPosition;
		}
		notifyDataSetChanged();
	}

	/**
	 * @return items.get(selectedPosition)
	 */
	public SexFilterItem getSelectedItem() {
		return getItemAt(selectedPosition);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public SexFilterItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the selection is tracked by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SexFilterViewHolder vh = null;
		// A row is inflated only when the list offers none to recycle; a recycled row already
		// carries its holder in its tag.
		if (null == convertView) {
			convertView = inflater
					.inflate(R.layout.item_filter_video_list, null);
			vh = new SexFilterViewHolder();
			vh.nameView = (TextView) convertView.findViewById(R.id.name);
			vh.tickView = convertView.findViewById(R.id.tick);
			vh.dividerView = convertView.findViewById(R.id.divider);
			convertView.setTag(vh);
		} else {
			vh = (SexFilterViewHolder) convertView.getTag();
		}

		SexFilterItem item = getItemAt(position);
		vh.nameView.setText(item.getName());
		if (selectedPosition == position) {
			vh.tickView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the tick's space, so every row keeps the same
			// layout.
			vh.tickView.setVisibility(View.INVISIBLE);
		}
		// With three items, only position 2 (2 + 1 == 3) hides its divider.
		if (position + 1 == getCount()) {
			vh.dividerView.setVisibility(View.GONE);
		} else {
			vh.dividerView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class SexFilterViewHolder {
		TextView nameView;
		View tickView;
		View dividerView;
	}

}
