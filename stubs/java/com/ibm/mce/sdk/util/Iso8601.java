// Stands in for the push SDK class com.ibm.mce.sdk.util.Iso8601: dates to and from ISO 8601 text.
package com.ibm.mce.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ISO 8601 dates in UTC with milliseconds, e.g. 2017-05-28T10:15:30.000Z.
 */
public class Iso8601 {

	private static SimpleDateFormat format() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	/**
	 * Returns null for a null date.
	 */
	public static String toString(Date date) {
		return date == null ? null : format().format(date);
	}

	/**
	 * Reads a date with or without milliseconds; returns null for null text.
	 */
	public static Date toDate(String text) throws ParseException {
		if (text == null) {
			return null;
		}
		if (!text.contains(".")) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
			return format.parse(text);
		}
		return format().parse(text);
	}
}
