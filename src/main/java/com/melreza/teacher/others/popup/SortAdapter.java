/*
 * Lists sort options one per row, with positions matching the list indexes directly, and marks the
 * selected row with a tick and highlight colour.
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
import com.melreza.teacher.bean.SortItemBean;

import java.util.ArrayList;

public class SortAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<SortItemBean> sortItems;

	private int selectedPosition;

	public SortAdapter(Context context, ArrayList<SortItemBean> sortItems) {
		// -1 matches no row, so nothing is ticked until setSelectedPosition is called.
		selectedPosition = -1;

		inflater = LayoutInflater.from(context);
		this.sortItems = sortItems;
	}

	@Override
	public int getCount() {
		// There is no extra row here, unlike the area list; an empty list shows no rows.
		return sortItems.size();
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public SortItemBean getSortItem(int position) {
		// Position must be a valid index; ArrayList.get throws otherwise.
		return sortItems.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getSortItem(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			// Inflates only when no recycled view is given; later reuse reads the holder back from
			// the tag.
			convertView = inflater.inflate(R.layout.item_sort_list, null);

			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.tickView = (ImageView) convertView.findViewById(R.id.tick);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SortItemBean sortItem = getSortItem(position);
		holder.nameView.setText(sortItem.getTitle());

		// Both branches set colour and tick visibility, so a recycled row does not keep another
		// row's state.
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
