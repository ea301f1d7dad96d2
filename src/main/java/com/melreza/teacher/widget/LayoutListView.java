/*
 * Vertical linear layout that builds one child per adapter item, with no view recycling or
 * scrolling. Every change notification rebuilds all children through populate. populate also
 * attaches the stored item click and long-click listeners to each view. A listener set afterwards
 * takes effect only at the next rebuild.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 用于简单列表的 ListView，如果需要循环利用视图，请使用 ListView
 */

public class LayoutListView extends LinearLayout {
	private BaseAdapter adapter;

	public LayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public LayoutListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	private DataSetObserver adapterObserver = new DataSetObserver() {
		public void onChanged() {
			populate();
		}

		public void onInvalidated() {
			populate();
		}
	};

	// //////////////////////////////////////////////
	// Public Method
	// //////////////////////////////////////////////

	public void setAdapter(BaseAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(adapterObserver);
		}
		removeAllViews();

		this.adapter = adapter;

		if (this.adapter != null) {
			this.adapter.registerDataSetObserver(adapterObserver);
			// Triggers the observer at once, so the children appear as soon as the adapter is set.
			this.adapter.notifyDataSetInvalidated();
		}
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void populate() {
		removeAllViews();
		// Expects a non-null adapter, as is the case when the observer calls this.
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View view = adapter.getView(i, null, null);
			if (itemClickListener != null) {
				final int index = i;
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The AdapterView argument is null and the id is 0, so listeners can rely
						// only on the view and the position.
						itemClickListener.onItemClick(null, v, index, 0);
					}
				});
			}
			if (itemLongClickListener != null) {
				final int index = i;
				view.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						itemLongClickListener.onItemLongClick(null, v, index, 0);
						// Returning true consumes the long press, so a click does not also fire.
						return true;
					}
				});
			}
			addView(view, i);
		}
	}

	AdapterView.OnItemClickListener itemClickListener;

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		itemClickListener = l;
	}

	AdapterView.OnItemLongClickListener itemLongClickListener;

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
		itemLongClickListener = l;
	}
}
