/*
 * Renders a list of CityItemBean rows in which type 0 is a city and type 1 is a letter header,
 * each with its own row layout. Reporting two view types, with the item's type as its view type,
 * means ListView only hands back recycled views of the matching layout, so the tag always holds
 * the right kind of holder. Only city rows are enabled, and every item id is 0.
 */
package com.melreza.teacher.user.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.CityItemBean;

import java.util.ArrayList;

/**
 * 城市列表适配器
 *
 */
public class CityListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList<CityItemBean> cities;

	@Override
	public Object getItem(int position) {
		return getCityItem(position);
	}

	public CityListAdapter(Context context, ArrayList<CityItemBean> data) {
		inflater = LayoutInflater.from(context);
		cities = data;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	public CityItemBean getCityItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return getCityItem(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		// Item types are expected to be 0 or 1 to fit this count.
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		// Letter headers cannot be clicked or selected, so item clicks only ever come from cities.
		return getItemViewType(position) == 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityItemBean item = getCityItem(position);
		if (item.getType() == 0) {
			return createCityView(position, convertView, item);
		} else {
			return createLetterView(position, convertView, item);
		}
	}

	/**
	 * A city row hides its divider when it is last or is followed by a letter header. The
	 * last-position test runs first, so getItemViewType(position + 1) is never asked for a
	 * position past the end.
	 */
	private View createCityView(int position, View convertView, CityItemBean item) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent.
			convertView = inflater.inflate(R.layout.item_city_list, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.dividerView = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameText.setText(item.getName());
		// 最后一项或下一项是字母标题时不显示分割线
		if (position == getCount() - 1 || getItemViewType(position + 1) == 1) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private View createLetterView(int position, View convertView, CityItemBean item) {
		ViewHolder holder;
		if (convertView == null) {
			// The letter layout has no divider, so dividerView stays null in holders built here.
			convertView = inflater.inflate(R.layout.item_city_letter_list, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameText.setText(item.getLetter());
		return convertView;
	}

	/**
	 * Shared by both row types. dividerView is set only for city rows.
	 */
	class ViewHolder {
		TextView nameText;
		View dividerView;
	}
}
