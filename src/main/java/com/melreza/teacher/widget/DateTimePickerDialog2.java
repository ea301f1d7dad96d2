/*
 * Builds a bottom-anchored dialog for picking a lesson start time in half-hour steps, with a date
 * wheel (hidden in onCreate) and a time wheel. show() builds both adapters from baseTime, then
 * positions the wheels from any earlier selectedTime. Every wheel change runs updateDisplay, which
 * swaps the time adapter between a first-day list starting after baseTime and a full-day list,
 * then writes the chosen date and time into the header. On confirm, onClick turns the wheel
 * positions into selectedTime, and notifySelection reports hour, minute and the duration since
 * baseTime. The dialog and both adapters share scratchCalendar, so each use sets the fields it
 * reads before reading them.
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

/**时间日期选择框
 */
public class DateTimePickerDialog2 extends Dialog implements View.OnClickListener {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
	 */
	public static String[] weekdayNames = new String[] { "周日", "周一",
		"周二", "周三", "周四", "周五", "周六" };
	
	private TextView timeView;
    private WheelView dateWheel;
    private WheelView timeWheel;
    private int maxSlots; //选择上课时间长度（半小时为单位）
    /**
     * Set by notifySelection as hours from baseTime in half-hour steps, e.g. "1.5".
     */
    private String duration;
    
    private DateWheelAdapter dateAdapter;
    private TimeWheelAdapter timeAdapter;
    /**
     * Reference point for the first selectable slot and for every duration; defaults to the moment
     * of construction.
     */
    private Calendar baseTime;
    /**
     * Work calendar mutated by the dialog and both adapters; each user sets year and day of year,
     * or clears it, before reading.
     */
    private Calendar scratchCalendar;
    /**
     * Null until confirmed or set; when set, show() moves the wheels to it.
     */
    private Calendar selectedTime;
    
    private SimpleDateFormat dateFormat;//格式化日期
    
    private TimeSelectionListener listener;
    
    public DateTimePickerDialog2(Context context, TimeSelectionListener l) {
        super(context, R.style.DialogTransparent);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // BOTTOM gravity docks the dialog at the bottom of the screen.
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        win.setWindowAnimations(R.style.DialogAnim);
        this.baseTime = Calendar.getInstance();
        this.scratchCalendar = Calendar.getInstance();
        this.dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.US);
        this.listener = l;
    }
    
    public Calendar getSelectedTime() {
		return selectedTime;
	}
    
    /** 设置选择的时间*/
    public void setSelectedTime(Calendar selectedTime) {
		this.selectedTime = selectedTime;
	}
    
    /** 当前系统时间*/
    public void setBaseTime(Calendar baseTime) {
    	// Copies the millis into a new Calendar, so later changes to the caller's object do not
    	// move the base; clearing dateAdapter makes the next show() rebuild both adapters.
    	this.baseTime = Calendar.getInstance();
    	this.baseTime.setTimeInMillis(baseTime.getTimeInMillis());
    	this.dateAdapter = null;
    }
    
    public void setMaxSlots(int slots) {
    	// Caps the time wheel length; until this is called maxSlots is 0, so
    	// TimeWheelAdapter.getItemsCount returns 0.
    	maxSlots = slots;
    }
    
    /** 时长（小时）*/
    public String getDuration() {
		return duration;
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View dialog = LayoutInflater.from(getContext()).inflate(R.layout.dlg_time, null);
		// A minimum width larger than any screen makes the content fill the window width.
		dialog.setMinimumWidth(10000);
		setContentView(dialog);
		
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		timeView = (TextView) findViewById(R.id.tv_time);
		
		dateWheel = (WheelView) findViewById(R.id.wheelview_date);
		dateWheel.addChangingListener(changeListener);
		
		timeWheel = (WheelView) findViewById(R.id.wheelview_time);
		timeWheel.addChangingListener(changeListener);
		
		dateWheel.setVisibility(View.GONE);
		// With the date wheel hidden, the time wheel is widened to the screen's short side.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BasisApp.screenShortSide, LinearLayout.LayoutParams.MATCH_PARENT);
		timeWheel.setLayoutParams(layoutParams);
	}
	
	@Override
	public void onClick(View v) {
		// Base year plus a day of year past the base day; lenient Calendar rolls values past the
		// year's end into the next year, e.g. day 370 of a 365-day year becomes January 5.
		scratchCalendar.set(Calendar.YEAR, baseTime.get(Calendar.YEAR));
		scratchCalendar.set(Calendar.DAY_OF_YEAR, dateWheel.getCurrentItem()+dateAdapter.dayOffset+baseTime.get(Calendar.DAY_OF_YEAR));
		selectedTime = Calendar.getInstance();
		// clear() drops the clock time, so only the date and the minute value set below remain.
		selectedTime.clear();
		selectedTime.set(scratchCalendar.get(Calendar.YEAR), scratchCalendar.get(Calendar.MONTH), scratchCalendar.get(Calendar.DAY_OF_MONTH));
		// Slots count half hours from 06:00 (360 minutes) and the minute field overflows into
		// hours, e.g. item 2 with startSlot 4 gives 360 + 180 = 540 minutes, 09:00.
		selectedTime.set(Calendar.MINUTE, 360 + 30 * (timeWheel.getCurrentItem() + timeAdapter.startSlot));
		notifySelection();
		dismiss();
	}
	
	public void notifySelection() {
		if (selectedTime != null) {
			String hour = String.format(Locale.US, "%02d", selectedTime.get(Calendar.HOUR_OF_DAY));
			String minute = String.format(Locale.US, "%02d", selectedTime.get(Calendar.MINUTE));
			// Seconds from baseTime; whole hours plus 0.5 for any remainder, e.g. 5400 s gives
			// "1.5" and 7200 s gives "2.0", since the sum is a double.
			long interval = (selectedTime.getTimeInMillis() - baseTime.getTimeInMillis()) / 1000;
			duration = String.valueOf(interval / 3600 + (interval % 3600 == 0 ? 0 : 0.5));//时长
			listener.onTimeSelected(hour, minute, duration);
		}
	}
	
	@Override
	public void show() {
		super.show();
		if (dateAdapter == null) {
			// The day count covers the base year plus the next, e.g. 365 + 366 = 731.
			scratchCalendar.set(baseTime.get(Calendar.YEAR), Calendar.DECEMBER, 31);
			int maxDay = scratchCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
			scratchCalendar.set(baseTime.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);
			maxDay += scratchCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
			int offset, startSlot, startMinute;
			int baseHour = baseTime.get(Calendar.HOUR_OF_DAY);
			int baseMinute = baseTime.get(Calendar.MINUTE);
			// From 23:00 on no slot remains today (the last slot is 23:00), so the list starts
			// tomorrow at midnight.
			if (baseHour >= 23) { //第二天开始
				offset = 1;
				startSlot = 0;
				startMinute = 0;
			} else {
				offset = 0;
				// Passed as the start hour, not a slot; TimeWheelAdapter converts hour and minute
				// into a slot.
				startSlot = baseHour;
				startMinute = baseMinute;
			}
			dateAdapter = new DateWheelAdapter(getContext(), offset, maxDay);
			dateWheel.setViewAdapter(dateAdapter);
			timeAdapter = new TimeWheelAdapter(getContext(), dateAdapter.getDate(0), startSlot, startMinute);
			timeWheel.setViewAdapter(timeAdapter);
		}
		
		if (selectedTime != null) {
			// Reverses the day-of-year mapping that onClick uses.
			dateWheel.setCurrentItem(selectedTime.get(Calendar.DAY_OF_YEAR) - baseTime.get(Calendar.DAY_OF_YEAR) - dateAdapter.dayOffset);
			int hour = selectedTime.get(Calendar.HOUR_OF_DAY);
			int minute = selectedTime.get(Calendar.MINUTE);
			// hour / 0.5 doubles the hour, so 14:30 gives 1 + 28 = 29 half hours from midnight;
			// minus 12 counts from 06:00, and minus startSlot gives the item on the current list.
			int selectSlot = (int) (minute / 30 + hour / 0.5);
			int currentItem = selectSlot - 12 - timeAdapter.startSlot;//6点为开始滚动
			timeWheel.setCurrentItem(currentItem);
		} else {
			timeWheel.setCurrentItem(0);
		}
		
		updateDisplay();
	}

    /**
     * Updates time dislpay views.
     */
    final void updateDisplay() {
    	
    	// On the first day the time list must start after baseTime; on other days it starts at
    	// 06:00. Each branch rebuilds the adapter only when its startSlot shows the wrong kind of
    	// list.
    	if (dateWheel.getCurrentItem() == 0) { // Today
    		int itemPos = timeWheel.getCurrentItem();
    		int restoreSlot = timeAdapter.startSlot;
    		if (restoreSlot == 0) { // Not today
    			int hour = baseTime.get(Calendar.HOUR_OF_DAY);
    			int minute = baseTime.get(Calendar.MINUTE);
    			// Same 23:00 cutoff as show().
    			if (hour >= 23) {
    				hour = 0;
    				minute = 0;
    			}
    			timeAdapter = new TimeWheelAdapter(getContext(), dateAdapter.getDate(0), hour, minute);
    			timeWheel.setViewAdapter(timeAdapter);
    			// Keeps the same absolute slot across the swap (itemPos plus old startSlot),
    			// falling back to item 0 when that slot is earlier than the new first slot.
    			if (itemPos + restoreSlot < timeAdapter.startSlot) {
    				timeWheel.setCurrentItem(0);
    			} else {
    				timeWheel.setCurrentItem(itemPos + restoreSlot - timeAdapter.startSlot);
    			}
    		}
    	} else { // Not today
    		int itemPos = timeWheel.getCurrentItem();
    		int restoreSlot = timeAdapter.startSlot;
    		if (restoreSlot != 0) { // Today
    			// Hour and minute 0 give an offset of 0 ms, so startSlot stays 0 and the list
    			// starts at 06:00.
    			timeAdapter = new TimeWheelAdapter(getContext(), dateAdapter.getDate(dateWheel.getCurrentItem()), 0, 0);
    			timeWheel.setViewAdapter(timeAdapter);
    			if (itemPos + restoreSlot < timeAdapter.startSlot) {
    				timeWheel.setCurrentItem(0);
    			} else {
    				timeWheel.setCurrentItem(itemPos + restoreSlot - timeAdapter.startSlot);
    			}
    		}
    	}
    	
    	StringBuilder sb = new StringBuilder();
    	scratchCalendar.set(Calendar.YEAR, baseTime.get(Calendar.YEAR));
		scratchCalendar.set(Calendar.DAY_OF_YEAR, dateWheel.getCurrentItem()+dateAdapter.dayOffset+baseTime.get(Calendar.DAY_OF_YEAR));
    	// DAY_OF_WEEK runs from 1 (Sunday) to 7, giving indices 0 to 6.
    	int weekday = scratchCalendar.get(Calendar.DAY_OF_WEEK) - 1;
    	if (weekday < 0) {
    		weekday = 0;
    	}
    	sb.append(dateFormat.format(scratchCalendar.getTime())).append(" ")
    	.append(weekdayNames[weekday]).append(" ");
    	// Same half-hour mapping as onClick, e.g. item 3 with startSlot 4 gives 19 * 30 = 570
    	// minutes, 09:30.
    	int minute = (timeWheel.getCurrentItem() + timeAdapter.startSlot + 12) * 30;
    	int h = minute / 60;
    	int m = minute % 60;
    	sb.append(String.format(Locale.US, "%02d", h)).append(":").append(String.format(Locale.US, "%02d", m));
    	timeView.setText(sb);
    }

    /** Calendar adapter for day wheel.*/
    private class DateWheelAdapter extends AbstractWheelTextAdapter {

    	private SimpleDateFormat dateFormat;
    	
        /**
         * 1 when the list starts tomorrow; added to every index.
         */
        private int dayOffset;
        private int dayCount;
        
        protected DateWheelAdapter(Context context, int dayOffset, int dayCount) {
            super(context);
            this.dayOffset = dayOffset;
            this.dayCount = dayCount;
            this.dateFormat = new SimpleDateFormat("MM月dd日", Locale.US);
        }
        
        @Override
        public int getItemsCount() {
            // Whatever the offset, the last item falls dayCount - 1 days after the base day.
            return dayCount - dayOffset;
        }

        @Override
        protected CharSequence getItemText(int index) {
        	scratchCalendar.set(Calendar.YEAR, baseTime.get(Calendar.YEAR));
    		scratchCalendar.set(Calendar.DAY_OF_YEAR, baseTime.get(Calendar.DAY_OF_YEAR) + index + dayOffset);
        	int weekday = scratchCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        	if (weekday < 0) {
        		weekday = 0;
        	}
        	String date = dateFormat.format(scratchCalendar.getTime());
            return date + " " + weekdayNames[weekday];
        }

		public Date getDate(int index) {
			// clear() zeroes the time, so the returned Date is midnight, which TimeWheelAdapter
			// relies on when measuring its start offset.
			scratchCalendar.clear();
			scratchCalendar.set(Calendar.YEAR, baseTime.get(Calendar.YEAR));
    		scratchCalendar.set(Calendar.DAY_OF_YEAR, baseTime.get(Calendar.DAY_OF_YEAR) + index + dayOffset);
    		return scratchCalendar.getTime();
		}
    }
    
    /** Calendar adapter for time wheel.*/
    private class TimeWheelAdapter extends AbstractWheelTextAdapter {

    	private Date startDate;
    	private SimpleDateFormat timeFormat;
    	/**
    	 * Half-hour slots from 06:00 for the first item; negative when the start is before 06:00.
    	 */
    	private int startSlot;
    	
        protected TimeWheelAdapter(Context context, Date start, int startHour, int startMinute) {
            super(context);
            this.startDate = start;
            scratchCalendar.clear();
            scratchCalendar.setTime(start);
            scratchCalendar.set(Calendar.HOUR_OF_DAY, startHour);
            scratchCalendar.set(Calendar.MINUTE, startMinute);
            
            long ms = scratchCalendar.getTimeInMillis() - start.getTime();
        	// Whole slots from midnight, plus one when nonzero so the first item falls strictly
        	// after the start: 14:10 gives 28 + 1 - 12 = 17 (14:30), and 14:30 gives 18 (15:00).
        	// Midnight keeps 0, which is 06:00.
        	startSlot = (int) (ms / 60000 / 30);// 1 slot = 30 minutes = 30 x 60 x 1000 milliseconds 
        	if (ms != 0) {
        		startSlot++;
        		startSlot -= 12; // slots counted from 06:00
        	}
        	this.timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        }
        
        @Override
        public int getItemsCount() {
            // Slot 34 is 23:00, so at most 35 - startSlot items remain, further cut to maxSlots.
            return maxSlots < 35 - startSlot ? maxSlots : 35 - startSlot;
        }

        @Override
        protected CharSequence getItemText(int index) {
        	scratchCalendar.setTime(startDate);
    		scratchCalendar.set(Calendar.HOUR_OF_DAY, 0);
    		scratchCalendar.set(Calendar.MINUTE, (startSlot + index + 12) * 30);
    		// Each label shows its duration from baseTime with the same rounding as
    		// notifySelection, e.g. "15:00(1.5小时)".
    		long interval = (scratchCalendar.getTimeInMillis() - baseTime.getTimeInMillis()) / 1000;
            double d1 = interval / 3600 + (interval % 3600 == 0 ? 0 : 0.5);
            String time = timeFormat.format(scratchCalendar.getTime());
            return new StringBuilder(time).append("(").append(d1).append("小时)").toString();
        }
    }
    
    /**
     * Field initializers run before the constructor body, so the listener exists when onCreate
     * registers it.
     */
    private OnWheelChangedListener changeListener = new DialogWheelListener(this);
    
    public interface TimeSelectionListener {
    	/**
    	 * Receives the two-digit hour and minute and the duration string from notifySelection.
    	 */
    	void onTimeSelected(String hour, String minute, String duration);
    }
}
