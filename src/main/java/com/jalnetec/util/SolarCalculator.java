/*
 * Estimates sunrise and sunset for a date and position, and reports whether a calendar's current
 * local time falls between them. isDayTime turns the date into a Julian day, and the private
 * helpers convert it to Julian centuries and chain solar terms (mean longitude, anomaly,
 * obliquity, declination, equation of time). sunriseTime and sunsetTime each refine a first
 * estimate by recomputing at that estimated time, giving minutes after UTC midnight. isDayTime
 * shifts those by the calendar's zone offset and compares them with local minutes since midnight.
 */
package com.jalnetec.util;

import com.jalnetec.pal.utils.Platform;

import java.util.Calendar;

import sdk.NBInternal;

public final class SolarCalculator {

	/**
	 * Gives Julian centuries from Julian day 2451545.0 at 36525 days each; e.g. 2451544.5 gives
	 * about -0.0000137. julianDayFromCentury is its inverse.
	 */
	private final static double toJulianCentury(double julianDay) {
		return (julianDay - 2451545.0) / 36525.0;
	}

	/**
	 * Solar noon in minutes after UTC midnight for a west-positive longitude: 720 plus four
	 * minutes per degree, less the equation of time, taken first at the day shifted by
	 * longitude/360 and then again at the day minus 0.5 plus that first noon divided by 1440.
	 */
	private final static double solarNoonEstimate(double centuryCount,
			double longitude) {
		return (12.0 * 60)+4.0*(longitude)-equationOfTime(toJulianCentury(julianDayFromCentury(centuryCount)-0.5+((12.0*60+4.0*longitude-equationOfTime(toJulianCentury(julianDayFromCentury(centuryCount)+longitude/360.0)))/1440.0)));
	}

	/**
	 * Takes the hour angle and equation of time at estimated noon, then repeats both at that first
	 * sunrise time so the declination matches the moment of sunrise; each hour-angle degree moves
	 * the time by four minutes.
	 */
	private final static double sunriseTime(double julday, double latitude,
			double longitude) {
		double century = toJulianCentury(julday);
		double noonEstimate = solarNoonEstimate(century, longitude);
		double noonCentury = toJulianCentury(julday + noonEstimate / 1440.0);
		double equation = equationOfTime(noonCentury);
		double hourAngle = Math.toDegrees(hourAngle(latitude, sunDeclination(noonCentury)));
		double delta = longitude - (hourAngle);
		double timeDiff = 4 * delta;
		double timeUTC = 720 + timeDiff - equation;
		double newTimeCentury = toJulianCentury(julianDayFromCentury(century)+timeUTC / 1440);
		double newEquation = equationOfTime(newTimeCentury);
		return (720 + 4 * (longitude - Math.toDegrees(hourAngle(latitude,sunDeclination(newTimeCentury)))) - newEquation);
	}

	/**
	 * Mirrors sunriseTime using negatedHourAngle, so the event lands after noon; noonEstimate is
	 * already in days here, giving the same noon century.
	 */
	private final static double sunsetTime(double julday, double latitude,double longitude) {
		double century = toJulianCentury(julday);
		double noonEstimate = solarNoonEstimate(century,longitude)/1440;
		double noonCentury = toJulianCentury(julday+noonEstimate);
		double equation = equationOfTime(noonCentury);
		double time = (720 + 4 * (longitude - Math.toDegrees(negatedHourAngle(latitude,sunDeclination(noonCentury)))) - equation);
		double newTimeCentury = toJulianCentury(julianDayFromCentury(century)+time / 1440.0);
		double newEquation = equationOfTime(newTimeCentury);
		return (720 + 4 * (longitude - Math.toDegrees(negatedHourAngle(latitude,sunDeclination(newTimeCentury)))) - newEquation);
	}

	// hour angle of sunrise in radians, for a solar zenith of 90.833 degrees
	private final static double hourAngle(double latitude,double solarDec) {
		return MathUtil.acos(((Math.cos((Math.toRadians(90.833))))/ (Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(solarDec)))) - (Math.tan(Math.toRadians(latitude)) * Math.tan(Math.toRadians(solarDec))));
	}

    /**
     * Same value as hourAngle with the sign flipped, so 4*(longitude - angle) puts sunset as far
     * after noon as sunrise falls before it.
     */
    private final static double negatedHourAngle(double latitude,double solarDec) {
        return -MathUtil.acos(((Math.cos((Math.toRadians(90.833))))/ (Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(solarDec)))) - (Math.tan(Math.toRadians(latitude)) * Math.tan(Math.toRadians(solarDec))));
    }

	/**
	 * Julian day at 0h for a Gregorian date, treating January and February as months 13 and 14 of
	 * the prior year. E.g. 2000-01-01: year 1999, month 13, centuryPiece 19, a = 2-19+4 = -13, so
	 * 2452653 + 428 + 1 - 13 - 1524.5 = 2451544.5.
	 */
	private final static double toJulianDay(int year, int month, int day){
		double julianDay;
		int actualYear = year;
		int actualMonth = month;
	    if (actualMonth <= 2) {
	    	actualYear--;
	    	actualMonth += 12;
	    }
	    double centuryPiece = Math.floor(actualYear / 100);
	    double secondCenturyPiece = Math.floor(centuryPiece / 4);
	    double a = ( 2- centuryPiece + secondCenturyPiece);
	    julianDay = Math.floor(365.25 * (actualYear + 4716)) + Math.floor(30.6001 * (actualMonth + 1)) + day + a - 1524.5;
		return julianDay;
	}
	/**
	 * Mean longitude in degrees, folded into 0..360 by the loops; at century 0 it is 280.46646.
	 */
	private final static double meanSunLongitude(double centuryCount) {
		double meanLong;
		meanLong = 280.46646 + (36000.76983 + 0.0003032 * centuryCount) * centuryCount;

		while(meanLong > 360){
			meanLong = (meanLong - 360);
		}
		while(meanLong < 0){
			meanLong = (meanLong + 360);
		}
		return meanLong;
	}

	/**
	 * Left unreduced, since it only feeds sines and cosines.
	 */
	private final static double meanAnomaly(double centuryCount) {
		double meanAnom;
		meanAnom = 357.52911 + centuryCount * (35999.05029 - 0.0001537 * centuryCount);
		return meanAnom;
	}

	/**
	 * Sums sine terms in M, 2M (m + m) and 3M (mRad + mRad2), giving degrees.
	 */
	private final static double equationOfCenter(double centuryCount) {
		double equOfCen; //needs to be converted to radians to use in sin function
		double m = meanAnomaly(centuryCount);
		double mRad = Math.toRadians(m);
		double mRad2 = Math.toRadians(m + m);
		double mRad3 = mRad + mRad2;
		double sinMRad = Math.sin(mRad);
		double sinMRad2 = Math.sin(mRad2); //2*x
		double sinMRad3 = Math.sin(mRad3);
		equOfCen = sinMRad * (1.914602 - centuryCount * (0.004817 + 0.000014 * centuryCount)) + sinMRad2 * (0.019993 - 0.000101 * centuryCount) + sinMRad3 * 0.000289;
		return equOfCen;
	}

	private final static double trueLongitude(double centuryCount) {
		double trueLong;
		trueLong = equationOfCenter(centuryCount) + meanSunLongitude(centuryCount);
		return trueLong;
	}

	/**
	 * Omega, in degrees, drives a small periodic term that, with the fixed 0.00569, adjusts the
	 * true longitude.
	 */
	private final static double apparentLongitude(double centuryCount) {
		double appLong;
		double omega = 125.04 - 1934.136 * centuryCount;
		appLong = trueLongitude(centuryCount) - 0.00569 - 0.00478 * Math.sin(Math.toRadians(omega));
		return appLong;
	}

	private final static double julianDayFromCentury(double torJuliCentury) {
		double julianDay;
		julianDay = torJuliCentury * 36525.0 + 2451545;
		return julianDay;
	}

	/**
	 * Nested as degrees, arcminutes and arcseconds: at century 0 it is 23 + (26 + 21.448/60)/60 ≈
	 * 23.43929 degrees.
	 */
	private final static double meanObliquity(double centuryCount) { //angle between earth equator and ecliptic
		double mObliquity;
		mObliquity = 23 + (26 + (21.448 - centuryCount * (46.815 + centuryCount * (0.00059 - centuryCount * 0.001813))) / 60)/60;
		return mObliquity;
	}

	private final static double apparentObliquity(double centuryCount) {
		double appObliq;
		double omega = 125.04-(1934.136*centuryCount);
		appObliq = meanObliquity(centuryCount) + 0.00256 * Math.cos(Math.toRadians(omega));
		return appObliq;
	}

	private final static double orbitEccentricity(double centuryCount) {
		double orbitEccentry;
		orbitEccentry = .016708634 - centuryCount * (.000042037 + .0000001267 * centuryCount);
		return orbitEccentry;
	}

	/**
	 * Result is in minutes of time: the series is in radians, Math.toDegrees turns it into
	 * degrees, and each degree is four minutes. y is the square of tan of half the apparent
	 * obliquity.
	 */
	private final static double equationOfTime(double centuryCount) {
		double EOT;
		double appObliq = apparentObliquity(centuryCount);
		double l = meanSunLongitude(centuryCount);
		double e = orbitEccentricity(centuryCount);
		double m = meanAnomaly(centuryCount);
		double y = Math.tan(Math.toRadians(appObliq) / 2.0) * Math.tan(Math.toRadians(appObliq) / 2.0);
		EOT = 4.0 * Math.toDegrees(y * Math.sin(2.0 * Math.toRadians(l)) - 2* e * Math.sin(Math.toRadians(m)) + 4.0 * e * y * Math.sin(Math.toRadians(m)) * Math.cos(2.0 * Math.toRadians(l)) - 0.5 * y * y * Math.sin(4.0 * Math.toRadians(l)) - 1.25 * e * e * Math.sin(2.0 * Math.toRadians(m)));
		return EOT;
	}

	/**
	 * Declination in degrees from asin(sin obliquity × sin apparent longitude).
	 */
	private final static double sunDeclination(double centuryCount) {
		double sunDec;
		double appObliqCor = apparentObliquity(centuryCount);
		double l = apparentLongitude(centuryCount);
		sunDec = Math.toDegrees(MathUtil.asin(Math.sin(Math.toRadians(appObliqCor)) * Math.sin(Math.toRadians(l))));
		return sunDec;
	}

	/**
	 * Uses the default Calendar for the current moment, returning false if none is obtained.
	 */
	public final static boolean isDayTime(double latitude, double longitude){
		Calendar calendar = Calendar.getInstance();
        if (calendar != null) {
        	return isDayTime(calendar, latitude, longitude);
        }
        return false;
	}

	 public final static boolean isDayTime(Calendar calendar, double latitude, double longitude) {
	        // Calendar.MONTH is zero-based, hence the +1 for toJulianDay's months 1..12.
	        double julday = SolarCalculator.toJulianDay(calendar.get(Calendar.YEAR),
	                                                    calendar.get(Calendar.MONTH) + 1,
	                                                    calendar.get(Calendar.DAY_OF_MONTH));

	        Platform platform = NBInternal.getInstance().getPlatform().
	            getPlatform();
	        int minsFromCalendar;

	        // With a platform, the offset is the raw zone offset in minutes plus 60 in daylight
	        // time; e.g. a raw 7200000 ms gives 120, or 180 in daylight time.
	        if (platform != null) {
	            minsFromCalendar = calendar.getTimeZone().getRawOffset() / 60000;
	            minsFromCalendar += (platform.getDateTime().inDaylightTime(calendar.getTimeZone(),
	                calendar.getTime()) ? 60 : 0);
	        }
	        else {
	            // Without a platform, TimeZone.getOffset returns the zone offset, daylight saving
	            // included, for this date and millisecond of the day, then divided into minutes.
	            long millis = ((calendar.get(java.util.Calendar.HOUR_OF_DAY) * 60) +
	                           calendar.get(java.util.Calendar.MINUTE)) * 60 *
	                1000
	                + calendar.get(java.util.Calendar.MILLISECOND);

	            minsFromCalendar = calendar.getTimeZone().getOffset(
	                java.util.GregorianCalendar.AD,
	                calendar.get(java.util.Calendar.YEAR),
	                calendar.get(java.util.Calendar.MONTH),
	                calendar.get(java.util.Calendar.DATE),
	                calendar.get(java.util.Calendar.DAY_OF_WEEK),
	                (int)millis)
	                / 60000;
	        }

	        // Longitude is negated because the helpers count west as positive; the UTC minutes are
	        // truncated, then shifted by the offset into the calendar's local minutes.
	        int rise = (int)SolarCalculator.sunriseTime(julday, latitude, -longitude) + minsFromCalendar;
	        int set = (int)SolarCalculator.sunsetTime(julday, latitude, -longitude) + minsFromCalendar;
	        int currentTime = (calendar.get(java.util.Calendar.HOUR_OF_DAY) * 60) + calendar.get(java.util.Calendar.MINUTE);

	        // Daytime means rise at or before the current local minute and set strictly after it.
	        return ((rise <= currentTime) && (set > currentTime));
	    }


}
