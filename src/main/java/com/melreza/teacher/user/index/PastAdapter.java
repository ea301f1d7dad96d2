/*
 * Binds tutoring-experience beans to rows that show a date range and a description. Rows are
 * recycled through a ViewHolder kept in the view tag. A null list shows as an empty list and does
 * not throw.
 */
package com.melreza.teacher.user.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.PastItemBean;

import java.util.ArrayList;

/**
 * 家教经历适配器
 */
public class PastAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<PastItemBean> pastItems;

	public PastAdapter(Context context, ArrayList<PastItemBean> pastItems) {
		inflater = LayoutInflater.from(context);
		this.pastItems = pastItems;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view never calls getItem, which would throw on
		// null.
		return pastItems == null ? 0 : pastItems.size();
	}

	@Override
	public PastItemBean getItem(int position) {
		return pastItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows can only be told apart by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_teacher_past_list, null);
			holder = new ViewHolder();
			holder.dateView = (TextView) convertView.findViewById(R.id.date);
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PastItemBean item = getItem(position);
		// The start and end values are joined with " 至 ", so "A" and "B" show as "A 至 B"; a
		// missing value shows as the text "null".
		holder.dateView.setText(item.getStartDate() + " 至 " + item.getEndDate());
		holder.contentView.setText(item.getContent());
		return convertView;
	}

	class ViewHolder {
		TextView dateView;
		TextView contentView;
	}

}
