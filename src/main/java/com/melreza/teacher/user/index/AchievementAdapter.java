/*
 * Feeds a list of achievement beans into rows that each show a date, a title and a content text.
 * getView inflates a row only when no recycled view is offered, keeps its three TextViews in a
 * ViewHolder stored as the row's tag, and on later passes only rebinds the text.
 */
package com.melreza.teacher.user.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.AchievementItemBean;

import java.util.ArrayList;

public class AchievementAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<AchievementItemBean> items;

	public AchievementAdapter(Context c, ArrayList<AchievementItemBean> items){
		inflater = LayoutInflater.from(c);
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter shows nothing instead of throwing on
		// size.
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public AchievementItemBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its TextViews are looked up once; recycled rows reuse the
		// holder from their tag, skipping findViewById.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_teacher_achievement_list, null);
			holder = new ViewHolder();
			holder.dateView = (TextView)convertView.findViewById(R.id.date);
			holder.titleView = (TextView)convertView.findViewById(R.id.title);
			holder.contentView = (TextView)convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		AchievementItemBean item = getItem(position);
		holder.dateView.setText(item.getDate());
		holder.titleView.setText(item.getTitle());
		holder.contentView.setText(item.getContent());
		return convertView;
	}
	
	/**
	 * Caches the three TextViews of one inflated row so rebinding only sets text.
	 */
	class ViewHolder{
		TextView dateView;
		TextView titleView;
		TextView contentView;
	}

}
