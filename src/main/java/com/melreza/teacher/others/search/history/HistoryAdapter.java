/*
 * Shows the saved search keywords in a list. Count and text are read straight from the shared
 * HistoryStore, so a change to the store appears once notifyDataSetChanged is called.
 */
package com.melreza.teacher.others.search.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreza.teacher.R;

public class HistoryAdapter extends BaseAdapter {
	/**
	 * Held by reference. Every call reads this live store, so its size and order are what the list
	 * shows.
	 */
	private HistoryStore historyStore;

	private LayoutInflater inflater;

	public HistoryAdapter(Context context, HistoryStore historyStore) {
		inflater = LayoutInflater.from(context);

		this.historyStore = historyStore;
	}

	@Override
	public int getCount() {
		return historyStore.size();
	}

	@Override
	public Object getItem(int position) {
		return getKeyword(position);
	}

	public String getKeyword(int position) {
		return historyStore.getKeyword(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search_history_list, null);

			textView = (TextView) convertView.findViewById(R.id.content);
			// The TextView is kept as the row's tag so that a recycled row can skip findViewById.
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}

		textView.setText(getKeyword(position));

		return convertView;
	}
}
