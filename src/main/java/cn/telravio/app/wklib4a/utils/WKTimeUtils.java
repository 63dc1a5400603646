/*
 * Reformats server times: each helper goes through getDateTime(time, pattern), which parses with
 * the fixed server pattern and then formats with the caller's pattern; getTimeFromLong instead
 * formats epoch milliseconds straight into the server pattern.
 */
package cn.telravio.app.wklib4a.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times, given as "yyyy-MM-dd HH:mm:ss"; a time in another form is shown as
 * it came.
 */
public class WKTimeUtils {

	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String getDateTime(String time) {
		return getDateTime(time, "yyyy-MM-dd HH:mm");
	}

	public static String getDateTime(String time, String pattern) {
		try {
			Date date = new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(time);
			return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
		} catch (ParseException | NullPointerException e) {
			// A null time reaches here through the NullPointerException from parse and comes back
			// as the text "null"; unparsable text comes back unchanged.
			return "" + time;
		}
	}

	public static String getDateTimeForNotice(String time) {
		return getDateTime(time, "MM-dd HH:mm");
	}

	public static String getDateTimeHMS(String time) {
		return getDateTime(time, SERVER_FORMAT);
	}

	public static String getTimeFromLong(long time) {
		return new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).format(new Date(time));
	}
}
