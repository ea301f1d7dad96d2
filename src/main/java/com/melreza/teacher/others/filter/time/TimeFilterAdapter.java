/*
 * Backs the weekday list, where each row shows an item's name, a tick when the item's own selected
 * flag is set, and a divider on every row but the last. Taps on a row's content view go to one
 * shared TimeFilterClickListener. That listener flips the item, adjusts selectedCount and hides
 * the "all" view passed in by the activity. selectedCount mirrors the number of flagged items so
 * that isFullySelected can compare it with the row count, and clearSelection resets both. These
 * fields are package-visible so the listener can change them.
 */
package com.melreza.teacher.others.filter.time;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreza.teacher.R;

import java.util.ArrayList;

public class TimeFilterAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList<TimeFilterItem> items;

	private View.OnClickListener clickListener;

	/**
	 * The click listener sets this to true on every row tap; it is read only through
	 * isAllSelected.
	 */
	boolean allSelected = false;

	/**
	 * Seeded in the constructor from items already flagged, for example 2 when two days are passed
	 * in, and then kept in step by the listener and by clearSelection.
	 */
	int selectedCount = 0;

	/**
	 * The activity's "all" icon, which the click listener hides whenever a day is tapped.
	 */
	View allView;

	public TimeFilterAdapter(Context context, ArrayList<TimeFilterItem> items,
			View allView) {
		super();
		clickListener = new TimeFilterClickListener(this);
		inflater = LayoutInflater.from(context);
		this.items = items;
		for (TimeFilterItem t : items) {
			if (t.isSelected()) {
				selectedCount++;
			}
		}
		this.allView = allView;
	}

	public boolean isAllSelected() {
		return allSelected;
	}

	public void setAllSelected(boolean allSelected) {
		this.allSelected = allSelected;
	}

	public void clearSelection() {
		for (TimeFilterItem t : items) {
			t.setSelected(false);
		}
		selectedCount = 0;
		notifyDataSetChanged();
	}

	public boolean isFullySelected() {
		// True when every row is ticked, for example 7 == 7; with no items the comparison is 0 ==
		// 0, which is also true.
		return getCount() == selectedCount;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public TimeFilterItem getItemAt(int position) {
		return items.get(position);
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
		TimeFilterViewHolder vh = null;
		if (null == convertView) {
			convertView = inflater
					.inflate(R.layout.item_filter_video_list, null);
			vh = new TimeFilterViewHolder();
			vh.contentView = convertView.findViewById(R.id.content);
			vh.nameView = (TextView) convertView.findViewById(R.id.name);
			vh.tickView = (ImageView) convertView.findViewById(R.id.tick);
			vh.dividerView = convertView.findViewById(R.id.divider);
			convertView.setTag(vh);
		} else {
			vh = (TimeFilterViewHolder) convertView.getTag();
		}
		TimeFilterItem item = getItemAt(position);
		// The item rides on the content view's tag so the shared listener knows which item was
		// tapped; the tag is reset on every bind because recycled rows change position.
		vh.contentView.setTag(item);
		vh.contentView.setOnClickListener(clickListener);
		vh.nameView.setText(item.getName());
		if (item.isSelected()) {
			vh.tickView.setVisibility(View.VISIBLE);
		} else {
			vh.tickView.setVisibility(View.INVISIBLE);
		}
		// With seven days, only position 6 (6 + 1 == 7) hides its divider.
		if (position + 1 == getCount()) {
			vh.dividerView.setVisibility(View.GONE);
		} else {
			vh.dividerView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class TimeFilterViewHolder {

		View contentView;

		ImageView tickView;

		TextView nameView;

		View dividerView;
	}

}
