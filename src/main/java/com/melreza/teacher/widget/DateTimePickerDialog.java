/*
 * Shows a bottom dialog with a day wheel and a half-hour time wheel from 6:00 to 22:30, and
 * reports the confirmed choice to the listener as strings. The first show() builds both adapters
 * from now and places the wheels from selectedCalendar. Each scroll then reaches updateTimeText
 * through WheelChangeListener, which swaps the time adapter so that only the first day is cut to
 * slots after now. The dialog and both adapters share tempCalendar as scratch, so a value read
 * from it lasts only until the next adapter call.
 */
package com.melreza.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreza.teacher.R;
import com.melreza.teacher.basis.BasisApp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 日期选择对话框，含日期、时间选择器
 */
public class DateTimePickerDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday is 0 and Saturday is 6.
	 */
	public static String[] WEEK_DAY_NAMES = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
	private boolean showDateWheel = true;
	private TextView timeView;
	private WheelView dateWheel;
	private WheelView timeWheel;
	private DateWheelAdapter dateAdapter;
	private TimeWheelAdapter timeAdapter;
	/**
	 * Reference moment for all day offsets and for the first day's cut-off; the adapters read it
	 * on every call.
	 */
	private Calendar now;
	private Calendar tempCalendar;
	private Calendar selectedCalendar;
	private SimpleDateFormat dateTimeFormat;
	private OnDateTimeSetListener listener;
	private OnWheelChangedListener wheelListener = new WheelChangeListener(this);// 滚动监听器

	public DateTimePickerDialog(Context context, boolean showDateWheel, OnDateTimeSetListener listener) {
		super(context, R.style.DialogTransparent);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.DialogAnim);

		now = Calendar.getInstance();
		tempCalendar = Calendar.getInstance();
		dateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.US);
		this.listener = listener;
		this.showDateWheel = showDateWheel;
	}

	public Calendar getSelectedCalendar() {
		return selectedCalendar;
	}

	public void setSelectedCalendar(Calendar calendar) {
		selectedCalendar = calendar;
	}

	/**
	 * Item counts are fixed at the first show(), but every item's day is recomputed from this
	 * value, so replacing it later shifts the dates shown.
	 */
	public void setNow(Calendar calendar) {
		now = calendar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_time, null);
		// A minimum width wider than any screen makes the content stretch to the full width the
		// window allows.
		view.setMinimumWidth(10000);
		setContentView(view);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		timeView = (TextView) findViewById(R.id.tv_time);
		dateWheel = (WheelView) findViewById(R.id.wheelview_date);
		dateWheel.addChangingListener(wheelListener);
		timeWheel = (WheelView) findViewById(R.id.wheelview_time);
		timeWheel.addChangingListener(wheelListener);
		// The two wheels split the screen's short side in half; with the date wheel gone, the time
		// wheel takes all of it.
		if (showDateWheel) {
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(BasisApp.screenShortSide / 2,
					ViewGroup.LayoutParams.MATCH_PARENT);
			dateWheel.setLayoutParams(llp);
			timeWheel.setLayoutParams(llp);
		} else {
			dateWheel.setVisibility(View.GONE);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(BasisApp.screenShortSide,
					ViewGroup.LayoutParams.MATCH_PARENT);
			timeWheel.setLayoutParams(llp);
		}
	}

	@Override
	public void onClick(View v) {
		// Date is the day the wheel item shows; it rolls into the next year past the year's end.
		tempCalendar.setTime(dateAdapter.getDateAt(dateWheel.getCurrentItem()));
		// clear() drops the time of day left by getInstance, so the result lands exactly on the
		// half hour.
		selectedCalendar = Calendar.getInstance();
		selectedCalendar.clear();
		selectedCalendar.set(tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), tempCalendar
				.get(Calendar.DAY_OF_MONTH));
		// 每个time项30分钟
		selectedCalendar.set(Calendar.MINUTE, (timeAdapter.startSlot + timeWheel.getCurrentItem()) * 30 + 360);
		notifyListener();
		dismiss();
	}

	/**
	 * Does nothing until a selection exists; month is shifted up from Calendar's zero-based value,
	 * and the weekday is 0 for Sunday to match WEEK_DAY_NAMES.
	 */
	public void notifyListener() {
		if (selectedCalendar != null) {
			String year = String.valueOf(selectedCalendar.get(Calendar.YEAR));
			String month = String.valueOf(selectedCalendar.get(Calendar.MONTH) + 1);
			String day = String.valueOf(selectedCalendar.get(Calendar.DAY_OF_MONTH));
			int dow = selectedCalendar.get(Calendar.DAY_OF_WEEK) - 1;
			String hour = String.format(Locale.US, "%02d", selectedCalendar.get(Calendar.HOUR_OF_DAY));
			String minute = String.format(Locale.US, "%02d", selectedCalendar.get(Calendar.MINUTE));
			listener.onDateTimeSet(year, month, day, dow, hour, minute);
		}
	}

	@Override
	public void show() {
		// super.show() runs onCreate on the first call, so the wheels exist before adapters are
		// attached below.
		super.show();

		if (dateAdapter == null) {
			int start = 1;
			tempCalendar.set(Calendar.YEAR, now.get(Calendar.YEAR));
			tempCalendar.set(Calendar.MONTH, Calendar.DECEMBER);
			tempCalendar.set(Calendar.DATE, 31);
			// The item count is this year's length plus next year's, e.g. 365 + 366 = 731, less
			// start.
			int end = tempCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
			tempCalendar.set(Calendar.YEAR, now.get(Calendar.YEAR) + 1);
			tempCalendar.set(Calendar.MONTH, Calendar.DECEMBER);
			tempCalendar.set(Calendar.DATE, 31);
			end += tempCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);

			int hour = now.get(Calendar.HOUR_OF_DAY);
			int minute = now.get(Calendar.MINUTE);
			// Before 22:30 the list starts today, with times before 6:00 reset to midnight so that
			// all slots show; from 22:30 on, start is 1 and the first item is tomorrow with its
			// full range.
			if (hour < 23 && (hour < 22 || minute < 30)) {
				if (hour >= 6) {
					start = 0;
				} else {
					minute = 0;
					hour = 0;
					start = 0;
				}
			} else {
				// 22:30 - 24:00 對於第二天
				hour = 0;
				minute = 0;
			}
			dateAdapter = new DateWheelAdapter(getContext(), start, end);
			dateWheel.setViewAdapter(dateAdapter);
			timeAdapter = new TimeWheelAdapter(getContext(), dateAdapter.getDateAt(0), hour, minute);
			timeWheel.setViewAdapter(timeAdapter);
		}

		if (selectedCalendar != null) {
			// A selection already in the past snaps to the first day and to the slot for now's
			// time.
			if (now.getTimeInMillis() > selectedCalendar.getTimeInMillis()) {
				dateWheel.setCurrentItem(0);
				int hour = now.get(Calendar.HOUR_OF_DAY);
				int minute = now.get(Calendar.MINUTE);
				// hour / 0.5 doubles the hour and minute / 30 adds one for the second half hour,
				// giving the half-hour index since midnight; subtracting 12 counts from 6:00, and
				// subtracting startSlot makes it relative to the first offered item.
				timeWheel.setCurrentItem((int) (hour / 0.5 + minute / 30) - 12 - timeAdapter.startSlot);
			} else {
				// Day offset from now; crossing into next year adds this year's length, e.g. day 3
				// of next year seen from day 360 of a 365-day year gives 3 - 360 + 365 = 8.
				int dayDiff = selectedCalendar.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
				if (selectedCalendar.get(Calendar.YEAR) > now.get(Calendar.YEAR)) {
					dayDiff += now.getActualMaximum(Calendar.DAY_OF_YEAR);
				}
				dateWheel.setCurrentItem(dayDiff - dateAdapter.startOffset);
				int hour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
				int minute = selectedCalendar.get(Calendar.MINUTE);
				// Example: 14:30 with startSlot 0 gives 28 + 1 - 12 - 0 = item 17, which
				// getItemText shows as (17 + 12) * 30 = 870 minutes, 14:30.
				timeWheel.setCurrentItem((int) (hour / 0.5 + minute / 30) - 12 - timeAdapter.startSlot);
			}
		}

		updateTimeText();
	}

	final void updateTimeText() {
		if (dateWheel.getCurrentItem() == 0) {
			// 如果起始时刻已到当前时间。需要用当前时间更新适配器
			int slot = timeWheel.getCurrentItem();
			int tSlot = timeAdapter.startSlot;
			// A startSlot of 0 on the first item means the full-day adapter is still attached
			// after scrolling back, so it is rebuilt with the cut-off taken from now.
			if (tSlot == 0) {
				int hour = now.get(Calendar.HOUR_OF_DAY);
				int minute = now.get(Calendar.MINUTE);
				if (hour < 23 && (hour < 22 || minute < 30)) {
					if (hour < 6) {
						minute = 0;
						hour = 0;
					}
				} else {
					// 22:30 - 24:00 對於第二天
					hour = 0;
					minute = 0;
				}
				timeAdapter = new TimeWheelAdapter(getContext(), dateAdapter.getDateAt(0), hour, minute);
				timeWheel.setViewAdapter(timeAdapter);
				// The same absolute slot is kept where it still exists: item 20 of a full day
				// (16:00) becomes item 13 when the new startSlot is 7; earlier slots fall back to
				// the first item.
				if (slot + tSlot < timeAdapter.startSlot) {
					timeWheel.setCurrentItem(0);
				} else {
					timeWheel.setCurrentItem(slot + tSlot - timeAdapter.startSlot);
				}
			}
		} else {
			// 如果改变了日期
			int slot = timeWheel.getCurrentItem();
			int tSlot = timeAdapter.startSlot;
			// Any later day offers the full range, so a cut-off adapter is replaced by one
			// starting at 6:00, and the item index grows by the old startSlot.
			if (tSlot != 0) {
				timeAdapter =
						new TimeWheelAdapter(getContext(), dateAdapter.getDateAt(dateWheel.getCurrentItem()), 0, 0);
				timeWheel.setViewAdapter(timeAdapter);
				if (slot + tSlot < timeAdapter.startSlot) {
					timeWheel.setCurrentItem(0);
				} else {
					timeWheel.setCurrentItem(slot + tSlot - timeAdapter.startSlot);
				}
			}
		}
		StringBuilder sb = new StringBuilder();
		tempCalendar.setTime(dateAdapter.getDateAt(dateWheel.getCurrentItem()));
		int dow = tempCalendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (dow < 0) {
			dow = 0;
		}
		sb.append(dateTimeFormat.format(tempCalendar.getTime())).append(" ").append(WEEK_DAY_NAMES[dow]).append(" ");
		// 每个time项30分钟
		int time = (timeAdapter.startSlot + timeWheel.getCurrentItem() + 12) * 30;
		int hour = time / 60;
		int minute = time % 60;
		sb.append(String.format(Locale.US, "%02d", hour)).append(":").append(String.format(Locale.US, "%02d", minute));
		timeView.setText(sb);
	}

	/**
	 * 滚动适配器
	 */
	private class DateWheelAdapter extends AbstractWheelTextAdapter {

		/**
		 * Days after now that item 0 stands for: 0, or 1 once now is 22:30 or later.
		 */
		private int startOffset;
		private int endOffset;
		private SimpleDateFormat dateFormat;

		protected DateWheelAdapter(Context context, int startOffset, int endOffset) {
			super(context);
			this.startOffset = startOffset;
			this.endOffset = endOffset;
			dateFormat = new SimpleDateFormat("MM月dd日", Locale.US);
		}

		@Override
		public int getItemsCount() {
			return endOffset - startOffset;
		}

		@Override
		protected CharSequence getItemText(int index) {
			tempCalendar.set(Calendar.YEAR, now.get(Calendar.YEAR));
			tempCalendar.set(Calendar.DAY_OF_YEAR, now.get(Calendar.DAY_OF_YEAR) + index + startOffset);
			int dow = tempCalendar.get(Calendar.DAY_OF_WEEK) - 1;
			if (dow < 0) {
				dow = 0;
			}
			return new StringBuilder(dateFormat.format(tempCalendar.getTime())).append(" ").append(
					WEEK_DAY_NAMES[dow]).toString();
		}

		/**
		 * 获得指定位置的日期
		 */
		public Date getDateAt(int position) {
			// clear() zeroes the time fields, so the returned date is midnight; TimeWheelAdapter
			// measures its start from that moment.
			tempCalendar.clear();
			tempCalendar.set(Calendar.YEAR, now.get(Calendar.YEAR));
			tempCalendar.set(Calendar.DAY_OF_YEAR, now.get(Calendar.DAY_OF_YEAR) + position + startOffset);
			return tempCalendar.getTime();
		}
	}

	/**
	 * 时间选择器适配器
	 */
	private class TimeWheelAdapter extends AbstractWheelTextAdapter {

		private Date baseDate;
		/**
		 * Index of the first offered half hour counted from 6:00, so item p shows slot startSlot +
		 * p.
		 */
		private int startSlot;
		private SimpleDateFormat timeFormat;

		protected TimeWheelAdapter(Context context, Date date, int hour, int minute) {
			super(context);

			// 计算起始时刻是date中包含的第几个30分钟
			baseDate = date;
			tempCalendar.clear();
			tempCalendar.setTime(date);
			tempCalendar.set(Calendar.HOUR_OF_DAY, hour);
			tempCalendar.set(Calendar.MINUTE, minute);
			long diff = tempCalendar.getTimeInMillis() - date.getTime();
			// Picks the first half hour strictly after the given time, counted from 6:00: 9:10
			// gives 550 / 30 = 18, then +1 and -12 give 7 (9:30); 9:00 also gives 7; midnight
			// leaves diff at 0 and so startSlot at 0 (6:00).
			startSlot = (int) (diff / 60000 / 30);
			if (diff != 0) {
				++startSlot;
				startSlot -= 12;// 实际的半小时slot是从6:00起，每half小时的，6:00对齐到slot的12
			}

			timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
		}

		@Override
		public int getItemsCount() {
			// 34 slots run from 6:00 (slot 0) to 22:30 (slot 33); a later start leaves fewer, e.g.
			// startSlot 7 leaves 27.
			return 34 - startSlot;
		}

		@Override
		protected CharSequence getItemText(int position) {
			tempCalendar.setTime(baseDate);
			tempCalendar.set(Calendar.HOUR_OF_DAY, 0);
			tempCalendar.set(Calendar.MINUTE, (startSlot + position + 12) * 30);
			return timeFormat.format(tempCalendar.getTime());
		}
	}

	public interface OnDateTimeSetListener {
		public void onDateTimeSet(
				String year, String month, String day, int dayOfWeek, String hourOfDay, String minute);
	}
}
