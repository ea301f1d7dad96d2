/*
 * Lets the user pick a date with year, month and day wheels in a bottom-anchored dialog, limited
 * to the range from baseDate up to today. Wheel positions are offsets from each adapter's minimum,
 * so value = index + min throughout. The adapters are built in show, after super.show has run
 * onCreate and found the wheels; any wheel change goes through DateWheelListener to updateMonths
 * and then updateDays, which rebuild the month and day ranges and keep the chosen value where it
 * still fits. Confirming sends the date as zero-padded strings.
 */
package com.melreza.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisApp;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class DatePickerDialog extends Dialog implements View.OnClickListener {

	public interface OnDateSetListener {
		public void onDateSet(String year, String month, String day);
	}

	/**
	 * Earliest selectable date; its year is item 0 of the year wheel, and it bounds the months and
	 * days of that year.
	 */
	private Calendar baseDate;
	/**
	 * Copy of a caller's date used to position the wheels in show; replaced with the wheel values
	 * when confirm is clicked while a listener is set.
	 */
	private Calendar selectedDate;
	/**
	 * When false the day wheel is hidden, but its current value still goes into the result.
	 */
	private boolean showDay = true;

	private OnDateSetListener listener;

	private YearAdapter yearAdapter;
	private MonthAdapter monthAdapter;
	private DayAdapter dayAdapter;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;

	/**
	 * One instance listens on all three wheels.
	 */
	OnWheelChangedListener wheelListener = new DateWheelListener(this);

	public DatePickerDialog(Context context, OnDateSetListener listener) {
		super(context, R.style.DialogTransparent);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.DialogAnim); 

		// Earliest selectable date defaults to January 1st, fifty years ago
		baseDate = Calendar.getInstance();
		int year = baseDate.get(Calendar.YEAR) - 50;			
		// clear drops the time fields taken from now, so the base date falls at the start of the
		// chosen day.
		baseDate.clear();
		baseDate.set(Calendar.YEAR, year);
		baseDate.set(Calendar.MONTH, 0);
		baseDate.set(Calendar.DAY_OF_MONTH, 1);

		this.listener = listener;
	}

	public void setBaseDate(Calendar baseDate) {
		// Copying the millis into a fresh Calendar keeps later changes to the caller's object out
		// of this dialog.
		this.baseDate = Calendar.getInstance();
		this.baseDate.setTimeInMillis(baseDate.getTimeInMillis());

		// Dropping the adapter makes the next show rebuild the year, month and day ranges from the
		// new base date.
		yearAdapter = null;
	}

	public void setShowDay(boolean showDay) {
		this.showDay = showDay;
	}

	public Calendar getSelectedDate() {
		return selectedDate;
	}

	public void setSelectedDate(Calendar selectedDate) {
		// With no selected date, show moves the wheels to today instead.
		if(selectedDate == null) {
			this.selectedDate = null;
		} else {
			this.selectedDate = Calendar.getInstance();
			this.selectedDate.setTimeInMillis(selectedDate.getTimeInMillis());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Add min width
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View contentView = inflater.inflate(R.layout.dlg_date, null);
		contentView.setMinimumWidth(10000);
		setContentView(contentView);

		// Confirm
		findViewById(R.id.btn_confirm).setOnClickListener(this);

		// WheelView
		yearWheel = (WheelView) findViewById(R.id.wheelview_year);
		yearWheel.addChangingListener(wheelListener);
		monthWheel = (WheelView) findViewById(R.id.wheelview_month);
		monthWheel.addChangingListener(wheelListener);
		dayWheel = (WheelView) findViewById(R.id.wheelview_day);
		dayWheel.addChangingListener(wheelListener);
		
		// Three visible wheels each take a third of the short screen side; with two, each takes
		// half.
		if (showDay) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BasisApp.screenShortSide / 3, LinearLayout.LayoutParams.MATCH_PARENT);
			yearWheel.setLayoutParams(params);
			monthWheel.setLayoutParams(params);
			dayWheel.setLayoutParams(params);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BasisApp.screenShortSide / 2, LinearLayout.LayoutParams.MATCH_PARENT);
			yearWheel.setLayoutParams(params);
			monthWheel.setLayoutParams(params);
			dayWheel.setVisibility(View.GONE);
		}
	}

	@Override
	public void show() {
		// super.show runs onCreate on first display, which finds the wheels used below, so it has
		// to come first.
		super.show();

		// Ranges are built once per base date; later shows only move the wheels.
		if (yearAdapter == null) {
			Calendar maxDate = Calendar.getInstance();

			yearAdapter = new YearAdapter(getContext(), baseDate.get(Calendar.YEAR), maxDate.get(Calendar.YEAR));
			yearWheel.setViewAdapter(yearAdapter);
			
			int minMonth = 1;
			// A freshly set year adapter sits at item 0, the base year, so months start at the
			// base month.
			if (yearWheel.getCurrentItem() == 0) {
				minMonth = baseDate.get(Calendar.MONTH) + 1;
			}
			// The initial upper month is the current month; updateMonths replaces this range when
			// it runs for a year other than the current one.
			int maxMonth = maxDate.get(Calendar.MONTH) + 1;
			monthAdapter = new MonthAdapter(getContext(), minMonth, maxMonth);
			monthWheel.setViewAdapter(monthAdapter);

			updateDays();
		}

		if (selectedDate != null) {
			yearWheel.setCurrentItem(selectedDate.get(Calendar.YEAR) - yearAdapter.minYear);
			// Calendar months count from 0 while the wheel shows 1 to 12, hence the + 1: March (2)
			// with minMonth 1 gives item 2.
			monthWheel.setCurrentItem(selectedDate.get(Calendar.MONTH) - monthAdapter.minMonth + 1);
			dayWheel.setCurrentItem(selectedDate.get(Calendar.DAY_OF_MONTH) - dayAdapter.minDay);
		} else {
			Calendar maxDate = Calendar.getInstance();
			yearWheel.setCurrentItem(maxDate.get(Calendar.YEAR) - yearAdapter.minYear);
			monthWheel.setCurrentItem(maxDate.get(Calendar.MONTH) - monthAdapter.minMonth + 1);
			dayWheel.setCurrentItem(maxDate.get(Calendar.DAY_OF_MONTH) - dayAdapter.minDay);
		}
	}

	/**
	 * Picks the month range for the selected year: base month to 12 in the base year, 1 to the
	 * current month in the current year, 1 to 12 otherwise. The adapter is replaced only when its
	 * range differs, and the month shown before, currItem + currMin, is mapped to its index in the
	 * new range or clamped to an end. Item 0 is tested first, so a one-year range gets the
	 * base-year months.
	 */
	final void updateMonths() {
		int currItem = monthWheel.getCurrentItem();
		int currMin = monthAdapter.minMonth;

		if (yearWheel.getCurrentItem() == 0) {
			System.out.println("1");
			if (monthAdapter.minMonth != baseDate.get(Calendar.MONTH) + 1 || monthAdapter.maxMonth != 12) {
				monthAdapter = new MonthAdapter(getContext(), baseDate.get(Calendar.MONTH) + 1, 12);

				monthWheel.setViewAdapter(monthAdapter);
				// Example: May shown as item 4 with minMonth 1 becomes item 2 when months start at
				// 3, while February becomes item 0.
				if (currItem + currMin < monthAdapter.minMonth) {
					monthWheel.setCurrentItem(0);
				} else {
					monthWheel.setCurrentItem(currItem + currMin - monthAdapter.minMonth);
				}
			}
		} else if (yearWheel.getCurrentItem() == yearAdapter.getItemsCount() - 1) {
			System.out.println("2");
			Calendar maxDate = Calendar.getInstance();
			if (monthAdapter.minMonth == baseDate.get(Calendar.MONTH) + 1 || monthAdapter.maxMonth != maxDate.get(Calendar.MONTH) + 1) {
				monthAdapter = new MonthAdapter(getContext(), 1, maxDate.get(Calendar.MONTH) + 1);

				monthWheel.setViewAdapter(monthAdapter);
				if (currItem + currMin < monthAdapter.minMonth) {
					monthWheel.setCurrentItem(0);
				} else if (currItem + currMin > monthAdapter.maxMonth) {
					monthWheel.setCurrentItem(monthAdapter.getItemsCount() - 1);
				} else {
					monthWheel.setCurrentItem(currItem + currMin - monthAdapter.minMonth);
				}
			}
		} else {
			if (monthAdapter.minMonth != 1 || monthAdapter.maxMonth != 12) {
				monthAdapter = new MonthAdapter(getContext(), 1, 12);

				monthWheel.setViewAdapter(monthAdapter);
				if (currItem + currMin < monthAdapter.minMonth) {
					monthWheel.setCurrentItem(0);
				} else {
					monthWheel.setCurrentItem(currItem + currMin - monthAdapter.minMonth);
				}
			}
		}
	}

	/**
	 * Rebuilds the day range for the selected year and month and keeps the previous day number
	 * when it still fits.
	 */
	final void updateDays() {
		// Today's day of month becomes the last allowed day when the current year and month are
		// selected. cal starts at day 1 so the selected month does not roll over.
		Calendar cal = Calendar.getInstance();
		int todayDay = cal.get(Calendar.DAY_OF_MONTH);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.YEAR, yearWheel.getCurrentItem() + yearAdapter.minYear);
		cal.set(Calendar.MONTH, monthWheel.getCurrentItem() + monthAdapter.minMonth - 1);
		
		int startDay = 1;
		// Item 0 of both wheels is the base year and base month, so days start at the base day.
		if (yearWheel.getCurrentItem() == 0 && monthWheel.getCurrentItem() == 0) {
			startDay = baseDate.get(Calendar.DAY_OF_MONTH);
		}
		
		// cal holds day 1 of the chosen month, so this is the month's length, e.g. 29 for February
		// 2024.
		int endDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (yearWheel.getCurrentItem() == yearAdapter.getItemsCount() - 1 && monthWheel.getCurrentItem() == monthAdapter.getItemsCount() - 1) {
			endDay = todayDay;
		}

		// Before any day adapter exists the previous day counts as 1, so the wheel starts on the
		// first day.
		int currItem = 0;
		int currMin = 1;
		if (dayAdapter != null) {
			currItem = dayWheel.getCurrentItem();
			currMin = dayAdapter.minDay;
		}
		dayAdapter = new DayAdapter(getContext(), startDay, endDay);
		dayWheel.setViewAdapter(dayAdapter);

		if (currItem + currMin < dayAdapter.minDay) {
			dayWheel.setCurrentItem(0);
		} else if (currItem + currMin > endDay) {
			dayWheel.setCurrentItem(endDay - startDay, true);
		} else {
			dayWheel.setCurrentItem(currItem + currMin - dayAdapter.minDay);
		} 
	}

	@Override
	public void onClick(View v) {
		dismiss();

		if (listener != null) {
			// Only year, month and day come from the wheels; the time fields keep the current
			// time.
			selectedDate = Calendar.getInstance();
			selectedDate.set(Calendar.YEAR, yearWheel.getCurrentItem() + yearAdapter.minYear);
			// The wheel value minus 1 gives Calendar's 0-based month.
			selectedDate.set(Calendar.MONTH, monthWheel.getCurrentItem() + monthAdapter.minMonth - 1);
			selectedDate.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + dayAdapter.minDay);
			
			String year = String.valueOf(selectedDate.get(Calendar.YEAR));
			// Month and day are padded to two digits, so 5 March yields "03" and "05".
			String month = selectedDate.get(Calendar.MONTH) + 1 < 10 ? "0"+(selectedDate.get(Calendar.MONTH) + 1):String.valueOf(selectedDate.get(Calendar.MONTH) + 1);
			String day = selectedDate.get(Calendar.DAY_OF_MONTH) < 10 ? "0"+selectedDate.get(Calendar.DAY_OF_MONTH):String.valueOf(selectedDate.get(Calendar.DAY_OF_MONTH));
			listener.onDateSet(year, month, day);
		}
	}

	/**
	 * Each adapter keeps its minimum so the dialog can turn an index into a value and back.
	 */
	private class YearAdapter extends NumericWheelAdapter {

		private int minYear;

		public YearAdapter(Context context, int minYear, int maxYear) {
			super(context, minYear, maxYear);

			this.minYear = minYear;
		}

	}

	private class MonthAdapter extends NumericWheelAdapter {

		private int minMonth;
		private int maxMonth;

		public MonthAdapter(Context context, int minMonth, int maxMonth) {
			super(context, minMonth, maxMonth);

			this.minMonth = minMonth;
			this.maxMonth = maxMonth;
		}

	}

	private class DayAdapter extends NumericWheelAdapter {

		private int minDay;

		public DayAdapter(Context context, int minDay, int maxDay) {
			super(context, minDay, maxDay);

			this.minDay = minDay;
		}

	}
}
