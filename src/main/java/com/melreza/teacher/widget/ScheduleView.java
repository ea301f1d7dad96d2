package com.melreza.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melreza.teacher.R;
import com.melreza.teacher.bean.TimeItemBean;
import com.melreza.teacher.bean.TimeListBean;

/**
 * 授课时段表：7 天 x 3 个时段（上午、下午、晚上），可编辑时点击切换
 */
public class ScheduleView extends LinearLayout implements View.OnClickListener {

	private static final int SELECTED_COLOR = 0xFF2BA195;
	private static final int NORMAL_COLOR = 0xFFF2F2F2;

	/** Slot ids by day (Monday first) and period (morning, afternoon, night). */
	private static final int[][] SLOT_IDS = {
			{ R.id.iv_class_11, R.id.iv_class_12, R.id.iv_class_13 },
			{ R.id.iv_class_21, R.id.iv_class_22, R.id.iv_class_23 },
			{ R.id.iv_class_31, R.id.iv_class_32, R.id.iv_class_33 },
			{ R.id.iv_class_41, R.id.iv_class_42, R.id.iv_class_43 },
			{ R.id.iv_class_51, R.id.iv_class_52, R.id.iv_class_53 },
			{ R.id.iv_class_61, R.id.iv_class_62, R.id.iv_class_63 },
			{ R.id.iv_class_71, R.id.iv_class_72, R.id.iv_class_73 } };

	private final View[][] slots = new View[7][3];
	private final boolean[][] selected = new boolean[7][3];
	private boolean editable = true;
	/** True once a tap has changed a slot since the last setTime or setEdit(false). */
	private boolean edited;

	public ScheduleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_schedule, this);
		for (int day = 0; day < 7; day++) {
			for (int period = 0; period < 3; period++) {
				slots[day][period] = findViewById(SLOT_IDS[day][period]);
				slots[day][period].setOnClickListener(this);
			}
		}
		refresh();
	}

	/**
	 * Shows the slots of the list (week 1-7, time 1-3); items out of range are skipped.
	 */
	public void setTime(TimeListBean timeList) {
		for (int day = 0; day < 7; day++) {
			for (int period = 0; period < 3; period++) {
				selected[day][period] = false;
			}
		}
		if (timeList != null && timeList.getList() != null) {
			for (TimeItemBean item : timeList.getList()) {
				int day = item.getWeek() - 1;
				int period = item.getTime() - 1;
				if (day >= 0 && day < 7 && period >= 0 && period < 3) {
					selected[day][period] = true;
				}
			}
		}
		edited = false;
		refresh();
	}

	/**
	 * The selected slots as day and period digits, comma separated, Monday morning first: for
	 * example "11,12,53" is Monday morning and afternoon and Friday night. Empty when none.
	 */
	public String getTime() {
		StringBuilder sb = new StringBuilder();
		for (int day = 0; day < 7; day++) {
			for (int period = 0; period < 3; period++) {
				if (selected[day][period]) {
					if (sb.length() > 0) {
						sb.append(',');
					}
					sb.append(day + 1).append(period + 1);
				}
			}
		}
		return sb.toString();
	}

	public void setEdit(boolean edit) {
		edited = edit;
	}

	public boolean isEdited() {
		return edited;
	}

	/**
	 * When false, taps change nothing (a read-only table).
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		for (int day = 0; day < 7; day++) {
			for (int period = 0; period < 3; period++) {
				slots[day][period].setClickable(editable);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (!editable) {
			return;
		}
		for (int day = 0; day < 7; day++) {
			for (int period = 0; period < 3; period++) {
				if (slots[day][period] == v) {
					selected[day][period] = !selected[day][period];
					edited = true;
					refresh();
					return;
				}
			}
		}
	}

	private void refresh() {
		for (int day = 0; day < 7; day++) {
			for (int period = 0; period < 3; period++) {
				slots[day][period].setBackgroundColor(selected[day][period] ? SELECTED_COLOR : NORMAL_COLOR);
			}
		}
	}
}
