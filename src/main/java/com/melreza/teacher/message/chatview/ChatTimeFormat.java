/*
 * Turns a message timestamp into a short Chinese label by checking, in order, the last five
 * minutes, today, yesterday and the day before, falling back to a month-day-time string.
 */
package com.melreza.teacher.message.chatview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @类描述：时间格式化的工具类
 */
public class ChatTimeFormat {

	public static String formatChatTime(long timeMillis) {
		long currentTime = System.currentTimeMillis();
		// A timestamp in the future gives a negative difference and also lands here.
		if (currentTime - timeMillis < 5 * 60 * 1000) {// 5分钟以内的时间，显示成刚刚
			return "刚刚";
		} else if (isToday(new Date(timeMillis))) {// 今天内的时间
			return formatTimeOfDay(timeMillis);
		} else if (isYesterday(new Date(timeMillis))) {// 昨天的时间
			return "昨天" + formatTimeOfDay(timeMillis);
		} else if (isDayBeforeYesterday(new Date(timeMillis))) {// 前天的时间
			return "前天" + formatTimeOfDay(timeMillis);
		} else {// 过去的时间
			return formatFullDateTime(timeMillis);
		}
	}

	private static boolean isToday(Date date) {
		int dateYear = date.getYear();
		int dateMonth = date.getMonth();
		int dateDay = date.getDate();
		Date currentDate = new Date(System.currentTimeMillis());
		int currentYear = currentDate.getYear();
		int currentMonth = currentDate.getMonth();
		int currentDay = currentDate.getDate();
		return dateYear == currentYear && dateMonth == currentMonth && currentDay - dateDay == 0;
	}

	public static boolean isYesterday(Date date) {
		int dateYear = date.getYear();
		int dateMonth = date.getMonth();
		int dateDay = date.getDate();
		Date currentDate = new Date(System.currentTimeMillis());
		int currentYear = currentDate.getYear();
		int currentMonth = currentDate.getMonth();
		int currentDay = currentDate.getDate();
		// Matches only when both dates share year and month and the day number differs by exactly
		// one.
		return dateYear == currentYear && dateMonth == currentMonth && currentDay - dateDay == 1;
	}

	private static boolean isDayBeforeYesterday(Date date) {
		int dateYear = date.getYear();
		int dateMonth = date.getMonth();
		int dateDay = date.getDate();
		Date currentDate = new Date(System.currentTimeMillis());
		int currentYear = currentDate.getYear();
		int currentMonth = currentDate.getMonth();
		int currentDay = currentDate.getDate();
		return dateYear == currentYear && dateMonth == currentMonth && currentDay - dateDay == 2;
	}

	private static String formatFullDateTime(long timeMillis) {
		// The pattern carries no year, so older messages show only month, day and time.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US);
		return sdf.format(timeMillis);
	}

	private static String formatTimeOfDay(long timeMillis) {
		// For a message sent earlier today this yields only the time, such as 14:30:05, and the
		// yesterday branch prefixes it with 昨天.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
		return sdf.format(timeMillis);
	}
}
