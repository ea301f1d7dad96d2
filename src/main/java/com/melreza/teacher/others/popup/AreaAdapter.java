/*
 * Lists areas for a picker with an extra "all" row on top, and draws a tick and highlight colour
 * on the one selected row. Positions are shifted by one against the area list: row 0 is "all", and
 * row n is list item n - 1.
 */
package com.melreza.teacher.others.popup;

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

public class AreaAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private AreaListBean areaList;

	/**
	 * Starts at 0, so the "all" row is ticked until another row is chosen.
	 */
	private int selectedPosition = 0;

	public AreaAdapter(Context context, AreaListBean areaList) {
		inflater = LayoutInflater.from(context);
		this.areaList = areaList;
	}

	@Override
	public int getCount() {
		// One more than the list size for the "all" row; an empty list still yields one row.
		return areaList.getList().size() + 1;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Redraws the visible rows so the tick moves to the new position.
		notifyDataSetChanged();
	}

	// Position 0 is the "all" entry and has no area item.
	public AreaItemBean getAreaItem(int position) {
		if (position == 0) {
			return null;
		} else {
			return areaList.getList().get(position - 1);
		}
	}

	@Override
	public Object getItem(int position) {
		return getAreaItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the popup maps clicks by position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflates only when no recycled view is given; the holder stored as the tag saves the
		// view lookups on reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_teacher_area_list,
					null);

			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.tickView = (ImageView) convertView.findViewById(R.id.tick);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AreaItemBean areaItem = getAreaItem(position);
		if (areaItem == null) {
			holder.nameView.setText("全部");
		} else {
			holder.nameView.setText(areaItem.getName());
		}

		// Both branches reset colour and tick, otherwise a reused row would keep an old row's
		// tick.
		if (selectedPosition == position) {
			holder.nameView.setTextColor(0xff2ba195);
			holder.tickView.setVisibility(View.VISIBLE);
		} else {
			holder.nameView.setTextColor(0xff969696);
			holder.tickView.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		ImageView tickView;
	}
}
