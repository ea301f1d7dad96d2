/*
 * Popup of three side-by-side lists for drilling into a subject tree. Tapping an item clears every
 * deeper level and either fills the next list with its children or, when it has none, becomes the
 * result. The result is passed to the listener as all three levels, with the deeper ones null when
 * a higher item was a leaf, and the popup then dismisses, which also calls the listener's
 * onDismiss. setListener and setSubjectList must both come before use, since clicks are ignored
 * without a listener and dismiss always calls it.
 */
package com.melreza.teacher.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.SubjectTypeItemBean;
import com.melreza.teacher.bean.SubjectTypeListBean;

public class SubjectPickerPopup extends PopupWindow implements AdapterView.OnItemClickListener {
	private ListView listView1;
	private ListView listView2;
	private ListView listView3;
	private Context context;
	private SubjectTypeListBean subjectList;
	private SubjectTypeItemBean selectedFirst;
	private SubjectTypeItemBean selectedSecond;
	private SubjectTypeItemBean selectedThird;
	/**
	 * Deepest chosen item, set only once a leaf is reached.
	 */
	private SubjectTypeItemBean selectedItem;
	private SubjectTypeAdapter firstLevelAdapter;
	private SubjectTypeAdapter secondLevelAdapter;
	private SubjectTypeAdapter thirdLevelAdapter;

	@SuppressWarnings("deprecation")
	public SubjectPickerPopup(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popwin_subject, null);
		setContentView(view);

		listView1 = (ListView) view.findViewById(R.id.listview1);
		listView1.setOnItemClickListener(this);
		listView2 = (ListView) view.findViewById(R.id.listview2);
		listView2.setOnItemClickListener(this);
		listView3 = (ListView) view.findViewById(R.id.listview3);
		listView3.setOnItemClickListener(this);

		// Transparent background; the popup takes focus and ignores touches outside it.
		setBackgroundDrawable(new ColorDrawable(0));
		setTouchable(true);
		setOutsideTouchable(false);
		setFocusable(true);

		// As wide as the screen's short side and half as tall as its long side.
		setWidth(BasisApp.screenShortSide);
		setHeight(BasisApp.screenLongSide / 2);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs on every dismissal, including the one notifyResult triggers after reporting.
		listener.onDismiss();
	}

	public void setSubjectList(SubjectTypeListBean subjectList) {
		this.subjectList = subjectList;
		firstLevelAdapter = new SubjectTypeAdapter(context, this.subjectList.getList());
		listView1.setAdapter(firstLevelAdapter);
	}

	public SubjectTypeItemBean getSelectedItem() {
		return selectedItem;
	}

	/**
	 * Picking a first-level item invalidates any second and third selection, so both lists are
	 * emptied before deciding.
	 */
	private void onFirstLevelSelected(int position) {
		firstLevelAdapter.setSelectedPosition(position);
		selectedFirst = subjectList.getList().get(position);
		selectedSecond = null;
		secondLevelAdapter = null;
		listView2.setAdapter(null);
		selectedThird = null;
		thirdLevelAdapter = null;
		listView3.setAdapter(null);
		selectedItem = null;
		// A null or empty child list makes this item the final choice.
		if (selectedFirst.getList() == null || selectedFirst.getList().size() == 0) {
			selectedItem = selectedFirst;
			notifyResult();
		} else {
			secondLevelAdapter = new SubjectTypeAdapter(context, selectedFirst.getList());
			listView2.setAdapter(secondLevelAdapter);
		}
	}

	private void onSecondLevelSelected(int position) {
		secondLevelAdapter.setSelectedPosition(position);
		selectedSecond = selectedFirst.getList().get(position);
		selectedThird = null;
		thirdLevelAdapter = null;
		listView3.setAdapter(null);
		selectedItem = null;
		if (selectedSecond.getList() == null || selectedSecond.getList().size() == 0) {
			selectedItem = selectedSecond;
			notifyResult();
		} else {
			thirdLevelAdapter = new SubjectTypeAdapter(context, selectedSecond.getList());
			listView3.setAdapter(thirdLevelAdapter);
		}
	}

	private void onThirdLevelSelected(int position) {
		thirdLevelAdapter.setSelectedPosition(position);
		// Third-level items are taken as final whatever their children.
		selectedThird = selectedSecond.getList().get(position);
		selectedItem = selectedThird;
		notifyResult();
	}

	private void notifyResult() {
		// The listener gets the selection before its onDismiss.
		listener.onSubjectSelected(selectedFirst, selectedSecond, selectedThird);
		dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a listener, clicks change nothing.
		if (listener != null) {
			if (parent == listView1) {
				onFirstLevelSelected(position);
			} else if (parent == listView2) {
				onSecondLevelSelected(position);
			} else if (parent == listView3) {
				onThirdLevelSelected(position);
			}
		}
	}

	private SubjectSelectListener listener;

	public void setListener(SubjectSelectListener listener) {
		this.listener = listener;
	}

	public interface SubjectSelectListener {
		public void onSubjectSelected(
				SubjectTypeItemBean first, SubjectTypeItemBean second, SubjectTypeItemBean third);

		public void onDismiss();
	}
}
