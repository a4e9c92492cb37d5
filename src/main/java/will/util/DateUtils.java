/*
 * Formats and compares dates with SimpleDateFormat, building a new formatter on each call, in the
 * default time zone and locale. Offsets from today feed the tab labels, dayDifference counts whole
 * days from local midnight, and getDayName defers to the platform's relative-time text.
 */
package will.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date text helpers. Day offsets count from today.
 */
public final class DateUtils {
	/**
	 * Milliseconds in a 24-hour day, used to shift now by whole days and to round day counts.
	 */
	private static final long DAY_MILLIS = 24L * 3600 * 1000;

	/** Today plus dayOffset days, formatted. */
	public static String formatDate(int dayOffset, String pattern) {
		Calendar day = Calendar.getInstance();
		// Calendar.add carries into the month and year, so offset 1 on a month's last day gives
		// the next month's first.
		day.add(Calendar.DAY_OF_MONTH, dayOffset);
		return new SimpleDateFormat(pattern).format(day.getTime());
	}

	public static String formatDate(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	public static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** The date text re-formatted, null when it does not match fromPattern. */
	public static String convertDate(String value, String fromPattern, String toPattern) {
		try {
			// Any text the from pattern cannot parse yields null instead of an exception.
			return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(value));
		} catch (ParseException e) {
			return null;
		}
	}

	/** Days from today to the date: 0 is today, negative is past; 0 when it does not parse. */
	public static long dayDifference(String date, String pattern) {
		try {
			Date day = new SimpleDateFormat(pattern).parse(date);
			Calendar today = Calendar.getInstance();
			// Today is cut back to local midnight so the current time of day does not skew the
			// count.
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			// Rounding rather than truncating absorbs a 23- or 25-hour day across a
			// daylight-saving change: 47 hours is 1.96 days, which rounds to 2.
			return Math.round((day.getTime() - today.getTimeInMillis()) / (double) DAY_MILLIS);
		} catch (ParseException e) {
			return 0;
		}
	}

	/** Date tab caption for the day. */
	public static String getDayLabel(int dayOffset) {
		return formatDate(dayOffset, "MM-dd");
	}

	public static String getDateLabel(int dayOffset) {
		return formatDate(dayOffset, "yyyy-MM-dd");
	}

	/** The platform's relative name for today and tomorrow, null for other days. */
	public static String getDayName(int dayOffset) {
		// Only today and tomorrow get a name.
		if (dayOffset != 0 && dayOffset != 1)
			return null;
		long now = System.currentTimeMillis();
		// With DAY_IN_MILLIS as the smallest unit, the platform describes the gap in whole days.
		return android.text.format.DateUtils.getRelativeTimeSpanString(now + dayOffset * DAY_MILLIS, now,
				android.text.format.DateUtils.DAY_IN_MILLIS).toString();
	}

	public static String formatTime(int hour, int minute) {
		// Pads both numbers to two digits: 9 and 5 give "09:05".
		return String.format("%02d:%02d", hour, minute);
	}
}
