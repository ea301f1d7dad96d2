/*
 * List adapter that shows each subject item's name and marks one row as selected by toggling its
 * TextView's selected state, which the row layout can style.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.SubjectTypeItemBean;

import java.util.ArrayList;

public class SubjectTypeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference, so getCount and getView read the caller's list.
	 */
	private ArrayList<SubjectTypeItemBean> items;

	public SubjectTypeAdapter(Context context, ArrayList<SubjectTypeItemBean> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public SubjectTypeItemBean getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition = -1;

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Redraws the list so the old highlight is cleared and the new one is shown.
		notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled rows reuse the ViewHolder kept in their tag, so only fresh rows are inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_subject_popwin_list, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SubjectTypeItemBean item = getItemAt(position);

		holder.nameText.setText(item.getName());
		// Both branches are needed because a recycled row may still carry the selected state of
		// another position.
		if (selectedPosition == position) {
			holder.nameText.setSelected(true);
		} else {
			holder.nameText.setSelected(false);
		}

		return convertView;
	}

	class ViewHolder {
		TextView nameText;
	}
}
