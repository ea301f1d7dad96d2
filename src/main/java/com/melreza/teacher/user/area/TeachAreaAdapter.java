/*
 * Backs the area ListView with an AreaListBean's items and keeps selectedCount equal to the number
 * of selected items, so isAllSelected is a simple count comparison. The constructor counts items
 * that are already selected; toggleAll and AreaItemClickListener, which shares the package-private
 * fields, then update that count. Each row's content view carries its AreaItemBean as its tag for
 * the shared click listener.
 */
package com.melreza.teacher.user.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.AreaItemBean;
import com.melreza.teacher.bean.AreaListBean;

public class TeachAreaAdapter extends BaseAdapter {

	/**
	 * Set only by single-row clicks in AreaItemClickListener, not by toggleAll; the activity reads
	 * it through isModified when back is pressed.
	 */
	boolean modified = false;

	/**
	 * Kept equal to the number of items whose selected flag is true.
	 */
	int selectedCount = 0;

	private LayoutInflater inflater;

	private AreaListBean areaList;

	/**
	 * One listener serves every row; it finds its item through the clicked view's tag.
	 */
	private View.OnClickListener itemClickListener = new AreaItemClickListener(this);

	View allTick;

	public TeachAreaAdapter(Context context, AreaListBean areaList,
			View allTick) {
		this.inflater = LayoutInflater.from(context);
		this.areaList = areaList;
		// Expects getList() to be non-null; the activity only builds the adapter after checking
		// that.
		for (AreaItemBean r : this.areaList.getList()) {
			if (r.isSelected()) {
				selectedCount++;
			}
		}
		this.allTick = allTick;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public void toggleAll() {
		boolean select;
		// With 5 items and 3 selected this selects all and sets the count to 5; with all 5
		// selected it clears them and sets the count to 0.
		if (isAllSelected()) {
			select = false;
		} else {
			select = true;
		}
		for (AreaItemBean r : areaList.getList()) {
			r.setSelected(select);
		}

		if (select) {
			selectedCount = getCount();
		} else {
			selectedCount = 0;
		}

		notifyDataSetChanged();
	}

	public boolean isAllSelected() {
		// An empty list gives 0 == 0, so it counts as all selected.
		return getCount() == selectedCount;
	}

	@Override
	public int getCount() {
		return areaList.getList() != null ? areaList.getList().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getAreaItem(position);
	}

	public AreaItemBean getAreaItem(int position) {
		return areaList.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaViewHolder holder;
		// Rows are recycled, and the holder rides in the row view's tag so lookups happen only
		// once per inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_area_list, null);

			holder = new AreaViewHolder();
			holder.content = convertView.findViewById(R.id.content);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.tick = (ImageView) convertView.findViewById(R.id.tick);
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (AreaViewHolder) convertView.getTag();
		}

		AreaItemBean item = getAreaItem(position);
		holder.content.setTag(item);
		holder.content.setOnClickListener(itemClickListener);
		holder.name.setText(item.getName());
		if (item.isSelected()) {
			holder.tick.setVisibility(View.VISIBLE);
		} else {
			holder.tick.setVisibility(View.INVISIBLE);
		}

		// Hides the divider under the last row only.
		if (position + 1 == getCount()) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class AreaViewHolder {

		View content;

		TextView name;

		ImageView tick;

		View divider;
	}
}
