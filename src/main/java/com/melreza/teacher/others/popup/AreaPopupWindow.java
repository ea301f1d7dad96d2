/*
 * Shows the area list in a focusable popup as wide as BasisApp.screenShortSide. A row click moves
 * the adapter's tick, reports the area to the listener (null for the "all" row) and closes the
 * popup. setAreaList must be called before the list is clicked, because onItemClick uses the
 * adapter it creates.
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
import com.melreza.teacher.bean.AreaItemBean;
import com.melreza.teacher.bean.AreaListBean;

public class AreaPopupWindow extends PopupWindow implements
		AdapterView.OnItemClickListener {

	private Context context;
	private ListView listView;

	private AreaAdapter adapter;

	private AreaSelectListener listener;

	public AreaPopupWindow(Context context) {
		this.context = context;

		View view = LayoutInflater.from(context).inflate(R.layout.popwin_area,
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

	public void setOnAreaSelectedListener(AreaSelectListener listener) {
		this.listener = listener;
	}
	
	public void setAreaList(AreaListBean areaList) {
		// A new adapter is built each time, so the selection returns to the "all" row whenever the
		// list is replaced.
		adapter = new AreaAdapter(context, areaList);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setSelectedPosition(position);

		if (listener != null) {
			// getAreaItem maps the row to its area, and row 0 gives null.
			listener.onAreaSelected(adapter.getAreaItem(position));
		}
		dismiss();
	}

	public interface AreaSelectListener {
		public void onAreaSelected(AreaItemBean areaItemBean);

		public void onAreaCancelled();
	}
}
