/*
 * Turns server timestamps into display labels and epoch seconds. formatRelativeTime cuts a
 * fixed-width string into fields and measures how long ago it was, as if written in UTC+8. It then
 * picks a localized relative label, or falls back to a short date. parseToSeconds reads the same
 * pattern in the device zone, and DateFormatHolder gives each thread its own SimpleDateFormat for
 * a fixed pattern and zone.
 */
package news.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.wta.YdbDev.jiuwei203483.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

	static {
		new DateFormatHolder("yyyy-MM-dd HH:mm:ss Z", TimeZone.getTimeZone("UTC"));
		new DateFormatHolder("yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("PRC"));
		new DateFormatHolder("yyyy-MM-dd", TimeZone.getTimeZone("PRC"));
	}

	/**
	 * formatRelativeTime takes its own timeOffset argument, which shadows this field, so the field
	 * plays no part in that method.
	 */
	public static long timeOffset = 0;

	/**
	 * Expects exactly "yyyy-MM-dd HH:mm:ss" (19 characters), and any other length returns null.
	 * Fields are cut by position, so the separators are never checked.
	 */
	public static String formatRelativeTime(String time, Context context, long timeOffset) {
		if (time == null || time.length() != 19)
			return null;
		String year = time.substring(0, 4);
		// Month is at positions 5-6, day 8-9, hour 11-12, minute 14-15 and second 17-18.
		// Integer.valueOf throws NumberFormatException if any field holds a non-digit.
		String month = time.substring(5, 7);
		String day = time.substring(8, 10);
		String hour = time.substring(11, 13);
		String minute = time.substring(14, 16);
		String second = time.substring(17, 19);
		// GregorianCalendar months are zero-based, hence the minus one, and this calendar uses the
		// device's default zone.
		GregorianCalendar calendar = new GregorianCalendar(Integer.valueOf(year),
				Integer.valueOf(month) - 1, Integer.valueOf(day), Integer.valueOf(hour),
				Integer.valueOf(minute), Integer.valueOf(second)
		);
		Date targetDate = calendar.getTime();
		Date currentDate = new Date();

		// Both offsets belong to the device zone at the given time; subtracting them undoes the
		// device-zone reading so the string counts as UTC+8.
		int zone = calendar.get(Calendar.ZONE_OFFSET);
		int dst = calendar.get(Calendar.DST_OFFSET);

		// Elapsed milliseconds since the given time, read as UTC+8. Eight hours are added, the
		// device zone and DST offsets are subtracted, and then timeOffset is removed. On a UTC+8
		// device without DST the zone terms cancel the eight hours.
		long delvTime = currentDate.getTime() - timeOffset - targetDate.getTime() + 8 * 60 * 60 * 1000L - zone - dst;
		// Worked case: on a UTC device with no DST and timeOffset 0, a string equal to the
		// device's current clock reading gives 0 + 28800000 - 0 - 0 = 28800000 ms, which the hours
		// branch turns into 8.
		if (delvTime < 86400000L) {
			// Negative differences, from times ahead of now, also land here and read as one minute
			// ago.
			if (delvTime < 60000L) {
				return context.getString(R.string.news_one_minute_ago);
			} else if (delvTime < 3600000L) {
				// Integer division truncates, so 150000 ms reports 2 minutes.
				return context.getString(R.string.news_minutes_ago, delvTime / 60000L);
			} else if (delvTime < 2 * 3600000L) {
				return context.getString(R.string.news_one_hour_ago);
			} else if (delvTime < 86400000L) {
				// From two hours up to a day the count is truncated: 9000000 ms gives 2.
				return context.getString(R.string.news_hours_ago, delvTime / 3600000L);
			} else if (delvTime < 2 * 86400000L) {
				return context.getString(R.string.news_one_day_ago);
			} else if (delvTime < 7 * 86400000L) {
				return context.getString(R.string.news_days_ago, delvTime / 86400000L);
			} else if (delvTime < 14 * 86400000L) {
				return context.getString(R.string.news_one_week_ago);
			} else if (delvTime < 30 * 86400000L) {
				return context.getString(R.string.news_weeks_ago, delvTime / (7 * 86400000L));
			} else if (delvTime < 60 * 86400000L) {
				return context.getString(R.string.news_one_month_ago);
			} else if (delvTime < 365 * 86400000L) {
				return context.getString(R.string.news_months_ago, delvTime / (30 * 86400000L));
			} else if (delvTime >= 365 * 2 * 86400000L) {
				return context.getString(R.string.news_years_ago, delvTime / (365 * 86400000L));
			} else {
				return context.getString(R.string.news_one_year_ago);
			}
		} else {
			// Past the first day only a date is shown. The year is prefixed only when it is
			// earlier than the current year; otherwise the result is "MM-dd".
			Calendar cal = Calendar.getInstance();
			// The current year comes from the device zone, not UTC+8.
			int nowYear = cal.get(Calendar.YEAR);
			return (Integer.valueOf(year) < nowYear ? (year + '-') : "") + month + '-' + day;
		}
	}

	/**
	 * Parses in the device default zone and returns epoch seconds. Unparseable or null input
	 * returns 0.
	 */
	public static long parseToSeconds(String date) {
		// A new formatter per call shares no formatter state between callers; it uses the default
		// locale and zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		try {
			d = sdf.parse(date);
			long l = d.getTime();
			// Dividing by 1000 drops the milliseconds.
			return l / 1000;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Gives each thread its own SimpleDateFormat, because one instance must not be shared across
	 * threads. It is built on the first get() with Locale.CHINA and the given zone.
	 */
	public static class DateFormatHolder extends ThreadLocal {
		@NonNull
		public final String pattern;
		@NonNull
		public final TimeZone timeZone;

		@Override
		public Object initialValue() {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
			sdf.setTimeZone(timeZone);
			return sdf;
		}

		public DateFormatHolder(@NonNull String pattern, @NonNull TimeZone timeZone) {
			this.pattern = pattern;
			this.timeZone = timeZone;
		}
	}

}
