/*
 * Converts between epoch milliseconds and the TIME_FORMAT pattern, which holds no zone, so the
 * methods shift times by hand.
 */
package com.jalrorex.merchant.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
	public static boolean isNullOrEmpty(String value) {
		if (value == null || value.equals("")) {
			return true;
		}
		return false;
	}

	public static String getUTCDateTimeFromLong(Long d) {
		String localDateTime = null;

		try {
			TimeZone tz = TimeZone.getDefault();

			// Subtracts the default zone's offset and then formats in that same zone, so the text
			// shows UTC. With d = 0 and an offset of +08:00, the value becomes -28,800,000 and
			// prints as 1970-01-01T00:00:00.000Z. Any exception leaves the result null.
			int offset = tz.getOffset(d);
			Long longLocalDateTime = d - offset;

			Date date = new Date(longLocalDateTime);
			SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT);
			localDateTime = dateFormat.format(date) + "Z";
		} catch (Exception ex) {
		}

		return localDateTime;

	}

	private static final String TIME_FORMAT = "yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS";

	public static Date parseToLocalDate(String utcSDate) {
		Date date;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateFormat.parse(utcSDate));
			// Adds a fixed eight hours to the time parsed in the default zone; text that cannot be
			// parsed yields the epoch, Date(0).
			calendar.add(Calendar.HOUR, 8);
			date = calendar.getTime();
		} catch (ParseException e) {
			date = new Date(0);
		}
		return date;
	}

	public static String getLocalDateString(String utcSDate, String dateFormat) {
		String dateString = "";
		try {
			SimpleDateFormat orgformat = new SimpleDateFormat(TIME_FORMAT);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(orgformat.parse(utcSDate));
			// Applies the same eight-hour shift and then formats with the caller's pattern; a
			// parse failure returns an empty string.
			calendar.add(Calendar.HOUR, 8);
			SimpleDateFormat lcdateFormat = new SimpleDateFormat(dateFormat);
			dateString = lcdateFormat.format(calendar.getTime());
		} catch (ParseException e) {
		}
		return dateString;
	}
}
