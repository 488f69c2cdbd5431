/*
 * Keeps platform services behind nested interfaces, so callers reach time zone rules through
 * getDateTime without depending on any one platform's implementation.
 */
package com.jalnetec.pal.utils;

import java.util.Date;
import java.util.TimeZone;

/**
 * Platform services that have no portable form.
 */
public interface Platform {

	/**
	 * Time zone rules of the platform.
	 */
	public interface DateTime {

		/**
		 * @return true if daylight saving time is in force in tz at date
		 */
		public boolean inDaylightTime(TimeZone tz, Date date);
	}

	public DateTime getDateTime();
}
