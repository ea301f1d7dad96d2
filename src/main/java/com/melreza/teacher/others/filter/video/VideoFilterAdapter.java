/*
 * Binds the video-filter options to list rows, each with the option's name, a tick on the one
 * selected row and a divider under every row but the last. The list is kept by reference, so the
 * adapter's rows are the activity's own item objects. selectedPosition is the only state; each
 * change redraws the list so that getView moves the tick.
 */
package com.melreza.teacher.others.filter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreza.teacher.R;

import java.util.ArrayList;

/**
 * 是否有视频列表适配器
 */
public class VideoFilterAdapter extends BaseAdapter {
	
	/**
	 * Index of the ticked row; it starts at 0, so the first row is ticked until another position
	 * is set.
	 */
	private int selectedPosition = 0;
	
	private LayoutInflater inflater;
	private ArrayList<VideoFilterItem> items;
	
	public VideoFilterAdapter(Context context, ArrayList<VideoFilterItem> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	public void setSelectedPosition(int position) {
		// A negative value, such as the -1 from a failed indexOf, falls back to row 0; larger
		// values are stored as given.
		if (position < 0) {
			this.selectedPosition = 0;
		} else {
			this.selectedPosition = position;
		}
		notifyDataSetChanged();
	}
	
	public VideoFilterItem getSelectedItem() {
		return getFilterItem(selectedPosition);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public VideoFilterItem getFilterItem(int position) {
		return items.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getFilterItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers work with the position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps its holder in its tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_filter_video_list, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.tickView = convertView.findViewById(R.id.tick);
			holder.dividerView = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		VideoFilterItem item = getFilterItem(position);
		holder.nameView.setText(item.getName());
		// Visibility is set in both branches because a recycled row may still carry the tick of
		// the row it showed before; INVISIBLE keeps the tick's space so names stay aligned.
		if (selectedPosition == position) {
			holder.tickView.setVisibility(View.VISIBLE);
		} else {
			holder.tickView.setVisibility(View.INVISIBLE);
		}
		
		// With three items only position 2 hides its divider.
		if (position + 1 == getCount()) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView nameView;
		View tickView;
		View dividerView;
	}
}
