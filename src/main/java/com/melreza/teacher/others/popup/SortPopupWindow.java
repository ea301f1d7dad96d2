/*
 * Shows sort options in a focusable popup as wide as BasisApp.screenShortSide and reports the
 * chosen option to a listener. setSortItems must come before any click, because onItemClick uses
 * the adapter it builds. Because dismiss is overridden to notify the listener, a selection
 * produces onSortSelected followed by onSortDismissed.
 */
package com.melreza.teacher.others.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.SortItemBean;

import java.util.ArrayList;

public class SortPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private Context context;
	private ListView listView;

	private SortAdapter adapter;

	private SortSelectListener listener;

	public SortPopupWindow(Context context) {
		this.context = context;

		View view = LayoutInflater.from(context).inflate(R.layout.popwin_sort,
				null);
		setContentView(view);

		listView = (ListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this);

		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setTouchable(true);
		setOutsideTouchable(false);
		setFocusable(true);
		setWidth(BasisApp.screenShortSide);
		setHeight(LayoutParams.WRAP_CONTENT);
	}

	public void setOnSortSelectedListener(SortSelectListener listener) {
		this.listener = listener;
	}

	public void setSortItems(ArrayList<SortItemBean> sortItems) {
		// Replacing the items builds a new adapter, which clears the tick back to no selection.
		adapter = new SortAdapter(context, sortItems);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setSelectedPosition(position);

		if (listener != null) {
			// The listener is told before dismiss runs, so onSortSelected always comes before
			// onSortDismissed.
			listener.onSortSelected(adapter.getSortItem(position));
		}
		dismiss();
	}

	@Override
	public void dismiss() {
		// Every dismissal reaches the listener, whether it comes from onItemClick or from any
		// other call to dismiss.
		super.dismiss();
		
		if (listener != null) {
			listener.onSortDismissed();
		}
	}

	public interface SortSelectListener {
		public void onSortSelected(SortItemBean sortItemBean);

		public void onSortDismissed();
	}
}
