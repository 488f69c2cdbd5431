package com.jalnetec.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Helper class to handles date time operations.
 *
 */
public class DateTimeUtil {
	/**
	 * Milliseconds from the Java epoch to the server time epoch.
	 */
	static public final long EPOCH_OFFSET = 315964800000L;
	public final static int MILLISECONDS_IN_HOUR = 3600000;
    /**
     * Indexed by Calendar.MONTH (0 = January), in minutes after local midnight.
     */
    static public int[] sunRiseTimeUSinMinutes = { 441, 416, 407, 397, 365, 348, 361, 388, 411, 434, 441, 438 };
	static public int[] sunSetTimeUSinMinutes = { 1041, 1064, 1126, 1183, 1214, 1234, 1230, 1202, 1152, 1112, 1053, 1018 };

	
	/**
	 * This will convert javatime to server time.
	 *
	 * @param javaTime java time constant.
	 * @return the number of seconds elapsed since 6/1/1980 00:00:00.0 GMT (server time).
	 */
	final public static int getGpsServerTimeFromJavaTime(long javaTime) {
		return getGpsServerTimeFromJavaTime(javaTime, 0);
	}

	
	/**
	 * This will convert javatime to local (daylight saving not accounted for) server time.
	 *
	 * @param javaTime java time constant.
	 * @param timezoneOffset offset of time zone
	 * @return the number of seconds elapsed since 6/1/1980 00:00:00.0 GMT (server time).
	 */
	final public static int getGpsServerTimeFromJavaTime(long javaTime, int timezoneOffset) {
		// The offset is applied in milliseconds before the epoch shift. Integer division truncates
		// toward zero, so any sub-second remainder is dropped before the cast to int.
		return (int) ((timezoneOffset + javaTime - EPOCH_OFFSET) / 1000);
	} // .getGpsServerTimeFromJavaTime


	/**
	 * Converting time to GPS Server time using the raw offset of the default time zone.
	 *
	 * @param javaTime java time constant.
	 */
	public final static int getGpsServerTimeFromJavaTimeInUTC(long javaTime) {
		// The raw offset never includes daylight saving, so the result is the same all year.
		return getGpsServerTimeFromJavaTime(javaTime, Calendar.getInstance().getTimeZone().getRawOffset());
	}

	
	/**
	 * Converting GPS time to java time (GMT based).
	 *
	 * @param gpsTimeInSeconds GPS time in second
	 * @return the java time measured as the number of milliseconds elapsed since 1/1/1970 00:00:00.0 GMT
	 */
	public final static long getJavaTimeFromGPSTime(long gpsTimeInSeconds) {
		return getJavaTimeFromGPSTime(gpsTimeInSeconds, 0);
	}
	

	/**
	 * Converting GPS time to java time. Taking tz offset to convert to GMT based time.
	 *
	 * @param gpsTimeInSeconds GPS time in second
	 * @param tZoneOffsetInMillis TimeZone offset, added to the GPS time before conversion.
	 * @return the java time measured as the number of milliseconds elapsed since 1/1/1970 00:00:00.0 GMT
	 */
	public final static long getJavaTimeFromGPSTime(long gpsTimeInSeconds, int tZoneOffsetInMillis) {
		return getJavaTimeFromGPSTime(gpsTimeInSeconds, tZoneOffsetInMillis, 0);
	}

	
	/**
	 * Converting GPS time to java time. 1. Convert from GPS (UTC) to GMT. 2. Convert GMT to destination time (using tz offset) 3. Convert to local time (local: time zone with
	 * DST) using compTimeMillis
	 *
	 * @param gpsTimeInSeconds GPS time in second
	 * @param tZoneOffsetInMillis TimeZone offset, added to the GPS time before conversion.
	 * @param compTimeMillis milliseconds subtracted from the result
	 * @return the java time measured as the number of milliseconds elapsed since 1/1/1970 00:00:00.0 GMT
	 */
	public final static long getJavaTimeFromGPSTime(long gpsTimeInSeconds, int tZoneOffsetInMillis, long compTimeMillis) {
        // The offset is added to the seconds before scaling by 1000, and compTimeMillis is
        // subtracted after the epoch shift. For example, 0 seconds with both offsets at 0 gives
        // exactly EPOCH_OFFSET.
        return (gpsTimeInSeconds + tZoneOffsetInMillis) * 1000 + EPOCH_OFFSET - compTimeMillis;
	}

	
	/**
	 * Converting GPS time to java time. Taking timezone into account
	 *
	 * @param gpsTimeInSeconds GPS time in second
	 * @return the JavaTime with timezone corrected.
	 */
	public final static long getLocaleCorrectedJavaTimeFromGPSTime(long gpsTimeInSeconds) {
		Calendar cal = Calendar.getInstance();
		TimeZone tz = cal.getTimeZone();

		long javaTime = getJavaTimeFromGPSTime(gpsTimeInSeconds);
		cal.setTime(new Date(javaTime));

		// Milliseconds into the day, as TimeZone.getOffset expects. For example, 01:00:00.000
		// gives 3600000.
		int msec = (((((cal.get(Calendar.HOUR_OF_DAY) * 60) + cal.get(Calendar.MINUTE)) * 60) + cal.get(Calendar.SECOND)) * 1000) + cal.get(Calendar.MILLISECOND);
		// The offset is looked up for this exact date, so daylight saving is included. For a zone
		// 5 hours behind GMT the offset is -18000000, which adds 5 hours.
		javaTime -= tz.getOffset(GregorianCalendar.AD, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), cal.get(Calendar.DAY_OF_WEEK), msec);
		return javaTime;
	}

	
	/**
	 * Returns if current local time marks day time in US.
	 *
	 * @return true if day time, false otherwise
	 */
	public static boolean isDayTimeInUS() {
		Calendar calendar = Calendar.getInstance();
        // Uses the default time zone's local clock, so the answer depends on where the device is.
        return isDayTimeInUS(calendar.get(Calendar.MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
	}

	
	/**
	 * Returns if the specified local time marks day time in US.
	 *
	 * @param month month (0-11)
	 * @param hourOfDay hour of day (0-23)
	 * @param minute minute (0-59)
	 * @return true if day time, false otherwise
	 */
	public static boolean isDayTimeInUS(int month, int hourOfDay, int minute) {
		int totalMinutes = hourOfDay * 60 + minute;
		// Both bounds are strict, so the exact sunrise or sunset minute counts as night. A month
		// outside 0-11 throws ArrayIndexOutOfBoundsException. For January, 441 and 1041 mean 07:21
		// and 17:21.
		return totalMinutes > sunRiseTimeUSinMinutes[month] && totalMinutes < sunSetTimeUSinMinutes[month];
	}
}
