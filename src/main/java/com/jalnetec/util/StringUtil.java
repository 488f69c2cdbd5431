package com.jalnetec.util;

import com.jalnetec.debug.Debug;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import sdk.NBInternal;

/**
 * StringUtil class contains an enumeration of string oriented methods.
 * 
 */
public class StringUtil
{
	/**
	 * Type of simple pattern match
	 */
	public static final int MATCH_NONE = 0;
	/**
	 * Type of simple pattern match
	 */
	public static final int MATCH_WILDCARD = 1;
	/**
	 * Type of simple pattern match
	 */
	public static final int MATCH_NEGATIVE = 2;
	/**
	 * Type of simple pattern match
	 */
	public static final int MATCH_CHOICE = 2;
	/**
	 * Type of simple pattern match
	 */
	public static final int MATCH_EXACT = 3;

	private static final byte[] key = {};

	private static final byte[] WILDCARD_BYTES = "*".getBytes();
	private static final byte[] NEGATION_BYTES = "!".getBytes();


	/**
	 * Returns a specified string if not null otherwise "null" is returned.
	 */
	public static String checkNullString(String s)
	{
		if (s == null)
			return "null";
		else
			return s;
	}

	/**
	 * Compare two byte arrays. Returns 0 if both arrays are equal.
	 */
	public static int compare(byte[] a1, byte[] a2)
	{
		if (a1 == a2)
			return 0;

		if (a1 == null)
			return -1;

		if (a2 == null)
			return 1;

		int min = a1.length < a2.length ? a1.length : a2.length;

		for (int i = 0; i < min; i++)
		{
			if (a1[i] < a2[i])
				return -1;

			if (a1[i] > a2[i])
				return 1;
		}

		return a1.length == a2.length ? 0 : a1.length < a2.length ? -1 : 1;
	}

	/**
	 * Decode a URL encoding string
	 */
	public static String decodeUrlEncoding(String str)
	{
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < str.length(); i++)
		{
			char ch = str.charAt(i);

			if (ch == '%')
			{
				int b1 = str.charAt(i + 1);
				int b2 = str.charAt(i + 2);

				if (b1 - 48 >= 0 && b1 - 48 <= 7)
					b1 -= 48;
				else
					throw new IllegalArgumentException();
				int b = 16 * b1;

				if (b2 >= 48 && b2 <= 57)
				{
					b2 -= 48;
					b += b2;
				}
				else if (b2 >= 97 && b2 <= 102)
				{
					b2 -= 97;
					b += (10 + b2);
				}
				else if (b2 >= 65 && b2 <= 70)
				{
					b2 -= 65;
					b += (10 + b2);
				}
				else
					throw new IllegalArgumentException();
				ret.append((char) b);
				i = i + 2;
			}
			else
			{
				ret.append(str.charAt(i));
			}
		}
		return ret.toString();
	}

	/**
	 * Formats a distance given in meters. Short distances are shown in feet
	 * or meters, all others in miles or kilometers. Values below
	 * <code>unit</code> keep one decimal, larger ones are cut to an integer.
	 * 
	 * @param dist
	 *            - distance in meters
	 * @param append
	 *            - append the unit label or not
	 * @param unit
	 *            - miles or kilometers below this value are shown with one
	 *            decimal
	 * @param roundDistance
	 *            - round short distances to <code>roundCount</code>
	 * @param metric
	 *            - if metric units are used (kilometers vs. miles)
	 * @param isNavigation
	 *            - selects the alternative unit labels
	 * @param convertMetricToNonMetric
	 *            - short distances above 50 are shown as "50+"
	 * @param lowLimitforMetric
	 *            - a value of 1500 raises the limit below which feet or
	 *            meters are used
	 * @param roundCount
	 *            - rounding step, 0 or less for the default (20 meters or
	 *            50 feet)
	 * @param decimalSeparator
	 *            - character to use as decimal separator
	 * @param extraLabelCharacter
	 *            - character appended before the unit label, '!' for none
	 * @return the formatted distance
	 */
	private static String formatDistanceValue(double dist, boolean append,	double unit, boolean roundDistance, boolean metric,
						  boolean isNavigation, boolean convertMetricToNonMetric,double lowLimitforMetric,
						  double roundCount, char decimalSeparator, char extraLabelCharacter)
	{
		StringBuffer dVal = new StringBuffer();
		boolean nonMetricConst = false;
		double newDist = 0;
		
		/* Convert to kilometers or miles */
		if(metric)
 			newDist = dist / 1000;
 		else
 			newDist = dist / 1609;
				
		/* Short non-metric distance: shown in feet */
		if((newDist < .189204545 || (!metric && lowLimitforMetric==1500 && newDist < 0.284090909)) && append && !metric)
		{
			nonMetricConst = true;
			if (metric)
			{
				if(roundDistance && roundCount <= 0)
					roundCount = 20.0; // default roundcount 20
			}
			else 
			{		
				dist *= 3.2808;
				if(roundDistance && roundCount <= 0)
					roundCount = 50.0; // default roundcount 50
			}
				
			if(roundDistance)
				dist = (int)((dist + roundCount / 2) / roundCount) * roundCount;
			if(convertMetricToNonMetric && dist>50)
				dVal.append("50+");
			else
				dVal.append((int)dist);
		}
		/* Short metric distance: shown in meters */
		else if( ( newDist < 1.0 ||
				   (lowLimitforMetric==1500 && newDist < 1.500000) )
			&& append && metric)
		{
			nonMetricConst = true;
			if (metric)
			{
				if(roundDistance && roundCount <= 0)
					roundCount = 20.0; // default roundcount 20
			}
			else 
			{		
				if(roundDistance && roundCount <= 0)
					roundCount = 50.0; // default roundcount 50
			}
				
			if(roundDistance)
				dist = (int)((dist + roundCount / 2) / roundCount) * roundCount;
			if(convertMetricToNonMetric && dist>50)
				dVal.append("50+");
			else
				dVal.append((int)dist);
		}				
		else if (newDist < unit)
			dVal.append(formatFloat(newDist, 1));
		else
			dVal.append((int)newDist);

		if (append)
		{
			if (extraLabelCharacter!='!')
			{
				dVal.append(extraLabelCharacter);
			}
			if (isNavigation)
			{
				dVal.append(
					metric
						? (nonMetricConst
						? ""
						: "")
						: (nonMetricConst
						? ""
						: ""));
			}
			else
				dVal.append(
					metric
						? (nonMetricConst
						? " meters"
						: " kilometers")
						: (nonMetricConst
						? " feet"
						: " miles"));
		}

		/* Use the requested decimal separator */
		if (decimalSeparator != '.')
			return dVal.toString().replace('.', decimalSeparator);
		else
			return dVal.toString();
	}

	/**
	 * Formats a distance given in meters, with a character appended to the
	 * value.
	 * 
	 * @param dist
	 *            - distance in meters
	 * @param append
	 *            - append the unit or not
	 * @param extraLabelCharacter
	 *            - character to append at end of value
	 * @param distFewDecimal
	 *            - values below this one are shown with one decimal
	 * @param roundDistance
	 *            - round short distances
	 * @param metric
	 *            - if metric units are used (kilometers vs. miles)
	 * @param isNavigation
	 *            - selects the alternative unit labels
	 * @return String
	 */
	public static String formatDistance(double dist, boolean append,
			char extraLabelCharacter,
			double distFewDecimal, boolean roundDistance,
			boolean metric,
			boolean isNavigation)
	{
		return formatDistanceValue(dist, append, distFewDecimal,
				roundDistance, metric, isNavigation,
				false,0.0,
				0.0,'.',extraLabelCharacter);
	}


	/**
	 * Formats a distance given in meters, rounding short distances to the
	 * given count.
	 * @param dist
	 *            - distance in meters
	 * @param append
	 *            - append the unit or not
	 * @param distFewDecimal
	 *            - values below this one are shown with one decimal
	 * @param roundCount, round step for short distances,
	 *                    if it is 0 or less the default count will be used
	 * @param metric
	 *            - if metric units are used (kilometers vs. miles),
	 *              false if English system is used.
	 * @param isNavigation
	 *            - selects the alternative unit labels
	 * @return String
	 */
	public static String formatDistance(double dist, boolean append,
			double distFewDecimal, double roundCount,
			boolean metric, boolean isNavigation)
	{
		return formatDistanceValue(dist, append, distFewDecimal,
				true, metric, isNavigation, false, 0.0,
				roundCount,'.',
				'!');
	}


	/**
	 * Formats a distance given in meters.
	 * @param dist
	 *            - distance in meters
	 * @param append
	 *            - append the unit or not
	 * @param distFewDecimal
	 *            - values below this one are shown with one decimal
	 * @param roundDistance
	 *            - round short distances
	 * @param metric
	 *            - if metric units are used (kilometers vs. miles),
	 *              false if English system is used.
	 * @param isNavigation
	 *            - selects the alternative unit labels
	 * @return String
	 */
	public static String formatDistance(double dist, boolean append,
			double distFewDecimal, boolean roundDistance,
			boolean metric, boolean isNavigation)
	{
		return formatDistanceValue(dist, append, distFewDecimal,
				roundDistance, metric, isNavigation,
				false,0.0,0.0,'.','!');
	}


	/**
	 * Formats a distance given in meters.
	 * To be used if you need separator other than ('.').
	 * @param dist
	 *            - distance in meters
	 * @param append
	 *            - append the unit or not
	 * @param distFewDecimal
	 *            - values below this one are shown with one decimal
	 * @param roundDistance
	 *            - round short distances
	 * @param metric
	 *            - if metric units are used (kilometers vs. miles), false if
	 *              English system is used.
	 * @param isNavigation
	 *            - selects the alternative unit labels
	 * @param decimalSeparator
	 *            character to use for decimal separator
	 * @return String
	 */
	public static String formatDistance(double dist, boolean append,
			double distFewDecimal, boolean roundDistance, boolean metric,
			boolean isNavigation,
			char decimalSeparator)
	{
		return formatDistanceValue(dist, append, distFewDecimal,
				roundDistance, metric, isNavigation,
				false,0.0,
				0.0,decimalSeparator,'!');
	}

	/**
	 * Formats a distance given in meters.
	 * @param dist
	 *            - distance in meters
	 * @param append
	 *            - append the unit or not
	 * @param distFewDecimal
	 *            - values below this one are shown with one decimal
	 * @param roundDistance
	 *            - round short distances
	 * @param metric
	 *            - if metric units are used (kilometers vs. miles), false if
	 *              English system is used.
	 * @param isNavigation
	 *            - selects the alternative unit labels
	 * @param lowLimitforNonMetric a value of 1500 raises the limit below
	 *                             which feet or meters are used
	 * @return String
	 */
	public static String formatDistance(double dist, boolean append,
			double distFewDecimal, boolean roundDistance, boolean metric, boolean isNavigation,
			double lowLimitforNonMetric)
	{
		return formatDistanceValue(dist, append, distFewDecimal,
				roundDistance, metric, isNavigation,
				false,lowLimitforNonMetric,
				0.0,'.','!');
	}

	/**
	 * Formats a distance given in meters.
	 * 
	 * @param dist
	 *            - distance in meters
	 * @param append
	 *            - append the unit or not
	 * @param distFewDecimal
	 *            - values below this one are shown with one decimal
	 * @param roundDistance
	 *            - round short distances
	 * @param metric
	 *            - if metric units are used (kilometers vs. miles), false if
	 *              English system is used.
	 * @param isNavigation
	 *            - selects the alternative unit labels
	 * @param convertMetricToNonMetric if short distances above 50
	 *                                 are shown as "50+"
	 * @return String
	 */
	public static String formatDistance(double dist, boolean append,
			double distFewDecimal, boolean roundDistance, boolean metric, boolean isNavigation,
			boolean convertMetricToNonMetric)
	{
		return formatDistanceValue(dist, append, distFewDecimal,
				roundDistance, metric, isNavigation,
				convertMetricToNonMetric,0.0,
				0.0,'.','!');
	}

	/**
	 * Formats a double value with at most the given number of decimals.
	 * 
	 * @param dist
	 *            - value to format
	 * @param decimal
	 *            - number of decimals to keep
	 */
	public static String formatFloat(double dist, int decimal)
	{
		StringBuffer buf = new StringBuffer();
		buf.append(dist);

		for (int i = 0; i < buf.length(); i++)
		{
			if (buf.charAt(i) == '.'
					&& buf.length() - i - 1 > decimal)
			{
				buf.setLength(i + decimal + 1
					- (decimal == 0
					? 1
					: 0));
				break;
			}
		}

		return buf.toString();
	}

	/**
	 * The method formats the direction in degrees to simple string.
	 * 
	 * @param angle the direction angle in degrees
	 * 
	 * @return String - the heading label
	 */
	public static String formatHeading(double angle)
	{
		String[] heading = { "", "", "", "", "", "", "", "" };
		double[] angleRange = { 22.5, 67.5, 112.5, 157.5, 202.5, 247.5, 292.5, 337.5 };
		for (int i = 0; i < angleRange.length; i++)
		{
			if (angle < angleRange[i])
				return heading[i];
		}
		return heading[0];
	}

	/**
	 * Formats seconds to the Navigation style string.
	 * 
	 * @param ts
	 *            - Seconds to format
	 * @param optional
	 *            - show seconds if time is less than a minute, otherwise
	 *            "0 min"
	 * @param displayMin
	 *            - if min is to be displayed
	 * @param displayHour
	 *            - if hour is to be displayed
	 * @param alternateForm
	 *            - round up to the next hour when minutes are hidden and
	 *            more than 15
	 */
	public static String formatNavTime(long ts, boolean optional,
			boolean displayMin, boolean displayHour,
			boolean alternateForm)
	{
		StringBuffer sb = new StringBuffer(); // used to buffer the result

		long hoursL, minutesL;

		// Split up ts into hours and minutes
		if (ts < 60 * 60) // less than an hour
		{
			hoursL = 0;
			minutesL = ts / 60;
		}
		else
		{
			hoursL = ts / (60 * 60 * 1L);
			minutesL = ts / 60 - 60 * hoursL;
		}
		// "Magic Rounding"
		if (ts % 60 > 30 && minutesL > 0)
		{
			minutesL++;
			// if this drives us up to an hour
			if (minutesL == 60)
			{
				hoursL++;
				minutesL = 0;
			}
		}
		if (ts < 60)
		{
			if (optional)
			{
				sb.append(ts);
				sb.append(" sec");
			}
			else
			{
				sb.append("0 min");
			}
		}
		else
			if (hoursL == 0) // less than 1 hour
			{
				if (displayMin)
				{
					sb.append(String.valueOf(minutesL) + " min");
				}
			} // "xx min"
			else
				// total is more than an hour
				{

					if (displayHour)
					{
						// Round up to nearest hour
						// if displayMin is false.
						if (alternateForm && !displayMin && minutesL > 15)
							hoursL++;

						sb.append(String.valueOf(hoursL));
						sb.append(displayMin
							? ""
							: "");
					}
					if (displayMin)
					{
						sb.append(" " + String.valueOf(minutesL) + "");
					}
				}

		return sb.toString();
	}

	/**
	 * Formats an input long representing in seconds into a nav time string. The
	 * <code>String</code> array returned by this method is used for map-based
	 * rendering and contains extra spaces and units labels that are suitable
	 * for display.
	 * <p>
	 * 
	 * @param ts -
	 *            time in seconds to be formatted
	 * @param optional -
	 *            digits of seconds will be used if the time is less than a
	 *            minute, otherwise "0 min"
	 * @param displayMin -
	 *            the minute portion of the time will be output if ts is at
	 *            least 60 seconds
	 * @param displayHour -
	 *            the hour portion of the time will be output if ts is at
	 *            least one hour
	 * @param alternateForm -
	 *            round up to the next hour when minutes are hidden and more
	 *            than 15
	 */
	public static String[] formatNavTimeArray(long ts, boolean optional,
			boolean displayMin, boolean displayHour,
			boolean alternateForm)
	{
		String[] strNavTimeArray = new String[6]; // used to buffer the result

		long hoursL, minutesL;

		// Split up ts into hours and minutes
		if (ts < 60 * 60) // less than an hour
		{
			hoursL = 0;
			minutesL = ts / 60;

		}
		else
		{
			hoursL = ts / (60 * 60 * 1L);
			minutesL = ts / 60 - 60 * hoursL;
		}
		// "Magic Rounding"
		if (ts % 60 > 30 && minutesL > 0)
		{
			minutesL++;
			// if this drives us up to an hour
			if (minutesL == 60)
			{
				hoursL++;
				minutesL = 0;
			}
		}
		if (ts < 60)
		{
			if (optional)
			{
				strNavTimeArray[0] = Long.toString(ts);
				strNavTimeArray[1] = "sec";
			}
			else
			{
				strNavTimeArray[0] = "0";
				strNavTimeArray[1] = "min";
			}
		}
		else
			if (hoursL == 0) // less than 1 hour
			{
				if (displayMin)
				{
					strNavTimeArray[0] = String.valueOf(minutesL);
					strNavTimeArray[1] = "min";
				}
			} // "xx min"
			else
				// total is more than an hour
				{

					if (displayHour)
					{
						// Round up to nearest hour
						// if displayMin is false.
						if (alternateForm && !displayMin && minutesL > 15)
							hoursL++;

						strNavTimeArray[0] = String.valueOf(hoursL);
						strNavTimeArray[1] = displayMin
							? ""
							: "";
					}
					if (displayMin)
					{
						strNavTimeArray[2] = " " + String.valueOf(minutesL);
						strNavTimeArray[3] = "";
					}
				}

		return strNavTimeArray;
	}

	/**
	 * Formats seconds to a formatted string.
	 * 
	 * @param ts
	 *            Time representing seconds to [verbose] format
	 * @param verbose
	 *            if hours and minutes are to be spelled out.
	 * @param optional
	 *            appends seconds and leaves out minutes if time is less than a
	 *            minute. (prints no min format)
	 * @param displayMin
	 *            displays minutes
	 * @param displayHour
	 *            displays hours
	 * @param leadingZero
	 *            add an extra zero for times with less than 2 digits
	 */
	public static String formatTime(long ts, boolean verbose,
			boolean optional,
			boolean displayMin,
			boolean displayHour,
			boolean leadingZero)
	{
		return formatTime(ts, verbose, optional, displayMin,
				displayHour, leadingZero, true);
	}

	/**
	 * Formats seconds to a formatted string.
	 * 
	 * @param t
	 *            Time representing seconds to [verbose] format
	 * @param verbose
	 *            if hours and minutes are to be spelled out.
	 * @param optional
	 *            appends seconds and leaves out minutes if time is less than a
	 *            minute. (prints no min format)
	 * @param displayMin
	 *            displays minutes
	 * @param displayHour
	 *            displays hours
	 * @param leadingZero
	 *            add an extra zero for times with less than 2 digits
	 * @param twoUnits
	 *            separate hours and minutes with a comma instead of a space
	 *            in the verbose form
	 */
	public static String formatTime(long t, boolean verbose,
			boolean optional,
			boolean displayMin,
			boolean displayHour,
			boolean leadingZero,
			boolean twoUnits)
	{
		StringBuffer sb = new StringBuffer(); // used to buffer the result

		long hoursL, minutesL;

		// Split up t into hours and minutes
		if (t < 60 * 60) // less than an hour
		{
			hoursL = 0;
			minutesL = t / 60;

		}
		else
		{
			hoursL = t / (60 * 60 * 1L);
			minutesL = t / 60 - 60 * hoursL;
		}
		// "Magic Rounding"
		if (t % 60 > 30 && minutesL > 0)
		{
			minutesL++;
			// if this drives us up to an hour
			if (minutesL == 60)
			{
				hoursL++;
				minutesL = 0;
			}
		}

		// less than a minute
		if (t < 60)
		{
			if (verbose)
			{
				if (optional)
				{
					sb.append(t);
					sb.append(" sec");
				}
				else
				{
					sb.append("< 1 min");
				}
			}
			else
			{
				if (displayHour && leadingZero)
					sb.append("0:");
				if (displayMin)
					sb.append("0");
			}
		}
		else
			if (hoursL == 0) // less than 1 hour
			{
				if (verbose)
				{
					sb.append(minutesL);
					sb.append(" min");
				} // "xx min"
				else
				{
					if (displayHour && leadingZero)
						sb.append("00:");
					if (displayMin)
					{
						String temp = String.valueOf(minutesL);
						if (temp.length() < 2)
							temp = "0" + temp;
						sb.append(temp);
					}
				} // "01:15"
			}
			else
				// total is more than an hour
				{
					if (verbose)
					{
						if (twoUnits)
						{
							sb.append(hoursL);
							sb.append(
								hoursL > 1
									? ""
									: "");
							sb.append(", ");
							sb.append(minutesL);
							sb.append(" min");
						}
						else
						{
							sb.append(hoursL);
							sb.append(
								hoursL > 1
									? ""
									: "");
							sb.append(" ");
							sb.append(minutesL);
							sb.append(" min");
						}
					}
					else
					{
						// Get hours string and do formatting, prepend zero when
						// necessary.
						if (displayHour)
						{
							String temp = String.valueOf(hoursL);
							if (temp.length() < 2)
								temp = "0" + temp;
							sb.append(temp);
							sb.append(":");
						}
						// Get minutes string and do formatting,
						// prepend zero when necessary.
						if (displayMin)
						{
							String temp = String.valueOf(minutesL);
							if (temp.length() < 2)
								temp = "0" + temp;
							sb.append(temp);
						}
					} // "01:00"
				}
		return sb.toString();
	}

	/**
	 * Gets the storage byte array representation of the given string.
	 * 
	 * 
	 * 
	 * @param s
	 *            string to get storage byte array representation of
	 */
	public static byte[] getBytes(String s)
	{
		if (s == null)
			return "".getBytes();

		if (NBInternal.getInstance().getStoragePath() != null)
		{
			try
			{
				return s.getBytes(NBInternal.getInstance().getStoragePath());
			}
			catch (UnsupportedEncodingException uee)
			{
				return s.getBytes();
			}
		}
		else
			return s.getBytes();
	}

	/**
	 * Returns the key for obfuscating a string.
	 */
	public static byte[] getKey()
	{
		return key;
	}

	/**
	 * Returns a all the digits from the specified String.
	 * 
	 * 
	 * 
	 * @param s
	 *            string
	 */
	public static String getNumericString(String s)
	{
		StringBuffer sb = new StringBuffer();

		if (s != null)
		{
			int len = s.length();
			for (int i = 0; i < len; i++)
			{
				if (Character.isDigit(s.charAt(i)))
					sb.append(s.charAt(i));
			}
		}
		return sb.toString();
	}

	/**
	 * Obfuscates a string with the key. The byte array must be
	 * unobfuscated using getUnobfuscated().
	 */
	public static byte[] getObfuscated(String s)
	{
		try
		{
			byte[] b1 = s.getBytes("utf-8");
			byte[] b2 = new byte[b1.length];
			for (int i = 0; i < b2.length; i++)
				b2[i] = (byte) (b1[i] ^ key[i % key.length]);
			return b2;
		}
		catch (UnsupportedEncodingException uee)
		{
			Debug.log(uee);
		}

		return null;
	}

	/**
	 * Unobfuscates a byte array and returns a string.
	 */
	public static String getUnobfuscated(byte[] b1)
	{
		try
		{
			byte[] b2 = new byte[b1.length];
			for (int i = 0; i < b2.length; i++)
				b2[i] = (byte) (b1[i] ^ key[i % key.length]);
			return new String(b2, "utf-8");
		}
		catch (UnsupportedEncodingException uee)
		{
			Debug.log(uee);
		}

		return "";
	}

	/**
	 * Returns the index of a character in a byte array after a given starting
	 * position.
	 */
	public static int indexOf(byte[] b, char c, int start)
	{
		for (int i = start; i < b.length; i++)
		{
			if (b[i] == (byte) c)
				return i;
		}
		return -1;
	}

	/*
	 * MATCH_NONE 0 MATCH_WILDCARD 1 MATCH_NEGATIVE 2 MATCH_CHOICE 2 MATCH_EXACT
	 * 3
	 */

	/**
	 * Matches a region of a simple pattern against a region of a string.
	 */
	private static int matchAt(String text, int textStart, int textLen, String pattern, int patternStart, int patternLen)
	{
		int result = MATCH_NONE;

		if (text == null)
		{
			result = MATCH_NONE;

			if (pattern == null || patternLen == 0)
				result = MATCH_EXACT;
		}
		else if (textLen == 1 && text.regionMatches(false, textStart, "*", 0, 1))
		{
			result = MATCH_WILDCARD;
		}
		else
		{
			int pipe = text.indexOf('|', textStart);

			if (pipe != -1 && pipe >= textStart + textLen)
				pipe = -1;

			if (text.regionMatches(false, textStart, "!", 0, 1))
			{
				if (textLen > 0 && matchAt(text, textStart + 1, textLen - 1, pattern, patternStart, patternLen) == MATCH_NONE)
					result = MATCH_NEGATIVE;
			}
			else if (pipe != -1)
			{
				int match1 = matchAt(text, textStart, pipe - textStart, pattern, patternStart, patternLen);

				if (match1 == MATCH_NONE)
				{
					int match2 = matchAt(text, pipe + 1, textLen - (pipe - textStart) - 1, pattern, patternStart, patternLen);

					if (match2 > 0)
						match1 = MATCH_CHOICE;
				}

				result = match1;
			}
			else
			{
				if (textLen == 0 && (pattern == null || patternLen == 0))
				{
					result = MATCH_WILDCARD;
				}
				else if (pattern == null)
				{
					result = MATCH_NONE;
				}
				else if (textLen == patternLen)
				{
					if (pattern.regionMatches(false, patternStart, text, textStart, textLen))
						result = MATCH_EXACT;
					else
						result = MATCH_NONE;
				}
				else if (textLen + textStart > patternLen + patternStart && text.charAt(patternLen + patternStart) == '|')
				{
					if (pattern.regionMatches(false, patternStart, text, textStart, textLen))
						result = MATCH_CHOICE;
					else
						result = MATCH_NONE;
				}
				else
				{
					result = MATCH_NONE;
				}
			}
		}

		return result;
	}

	/**
	 * Matches a region of a simple pattern against a region of a byte array.
	 * An exact match of the first choice counts as a choice match.
	 */
	private static int matchAt(byte[] text, int textStart, int textLen, byte[] pattern, int patternStart, int patternLen)
	{
		int result = MATCH_NONE;

		if (text == null)
		{
			result = MATCH_NONE;

			if (pattern == null || patternLen == 0)
				result = MATCH_EXACT;
		}
		else if (textLen == 1 && StringUtil.regionMatches(text, textStart, WILDCARD_BYTES, 0, 1))
		{
			result = MATCH_WILDCARD;
		}
		else
		{
			int pipe = indexOf(text, '|', textStart);

			if (pipe != -1 && pipe >= textStart + textLen)
				pipe = -1;

			if (StringUtil.regionMatches(text, textStart, NEGATION_BYTES, 0, 1))
			{
				if (textLen > 0 && matchAt(text, textStart + 1, textLen - 1, pattern, patternStart, patternLen) == MATCH_NONE)
					result = MATCH_NEGATIVE;
			}
			else if (pipe != -1)
			{
				int match1 = matchAt(text, textStart, pipe - textStart, pattern, patternStart, patternLen);

				if (match1 == MATCH_NONE)
				{
					int match2 = matchAt(text, pipe + 1, textLen - (pipe - textStart) - 1, pattern, patternStart, patternLen);

					if (match2 > 0)
						match1 = MATCH_CHOICE;
				}
				else if (match1 == MATCH_EXACT)
				{
					match1 = MATCH_CHOICE;
				}

				result = match1;
			}
			else
			{
				if (textLen == 0 && (pattern == null || patternLen == 0))
				{
					result = MATCH_WILDCARD;
				}
				else if (pattern == null)
				{
					result = MATCH_NONE;
				}
				else if (textLen == patternLen)
				{
					if (StringUtil.regionMatches(pattern, patternStart, text, textStart, textLen))
						result = MATCH_EXACT;
					else
						result = MATCH_NONE;
				}
				else if (textLen + textStart > patternLen + patternStart && text[patternLen + patternStart] == '|')
				{
					if (StringUtil.regionMatches(pattern, patternStart, text, textStart, textLen))
						result = MATCH_CHOICE;
					else
						result = MATCH_NONE;
				}
				else
				{
					result = MATCH_NONE;
				}
			}
		}

		return result;
	}

	/**
	 * Matches a simple pattern containing the wild cards '*' , '|' and '!'.
	 */
	public static int matchSimplePattern(String text, String pattern)
	{
		return matchAt(text, 0, text == null
			? 0
			: text.length(), pattern, 0, pattern == null
			? 0
			: pattern.length());
	}

	/**
	 * Matches a simple pattern containing the wild cards '*' , '|' and '!'.
	 */
	public static int matchSimplePattern(byte[] text, byte[] pattern)
	{
		return matchAt(text, 0, text == null
			? 0
			: text.length, pattern, 0, pattern == null
			? 0
			: pattern.length);
	}

	/**
	 * Returns true if the two byte array regions are equal.
	 */
	public static boolean regionMatches(byte[] b1, int start1, byte[] b2, int start2, int len)
	{
		if (start2 < 0 || start1 < 0 || start1 > b1.length - len || start2 > b2.length - len)
			return false;

		while (len-- > 0)
		{
			if (b1[start1++] != b2[start2++])
				return false;
		}

		return true;
	}

	/**
	 * Replaces a substring in a string with an integer.
	 * 
	 * @param s
	 *            string in which the substring is to be replaced
	 * @param substr
	 *            substring to replace
	 * @param n
	 *            integer value to replace with
	 */
	public static String replace(String s, String substr, int n)
	{
		return replace(s, substr, String.valueOf(n));
	}

	/**
	 * Replaces a substring in a string with another string.
	 * 
	 * @param s
	 *            string in which the substring is to be replaced
	 * @param ss1
	 *            substring to replace
	 * @param ss2
	 *            new substring
	 */
	public static String replace(String s, String ss1, String ss2)
	{
		StringBuffer sb = new StringBuffer();
		String temp = "";
		int pos = 0;
		String oldStr = ss1;
		String newStr = ss2;
		int splen = oldStr.length();
		if ((pos = s.indexOf(oldStr)) != -1)
		{
			while (pos != -1)
			{
				temp = s.substring(0, pos);
				sb.append(temp + newStr);
				temp = s.substring(pos + splen);
				pos = temp.indexOf(oldStr);
				if (pos == -1)
					s = temp;
				else
					s = temp;
			}
			if (!(temp.length() == 0))
			{
				sb.append(temp);
			}
		}
		else
			sb.append(s);
		return sb.toString();
	}

	/**
	 * Default to empty string.
	 */
	public static String safeString(String s)
	{
		return (s == null)
			? ""
			: s;
	}

	/**
	 * Splits a string into sub-strings separated by the character
	 * <code>separator</code>. If <code>excludeEmptyStrings</code> is
	 * <code>true</code>, then any sub-strings that are empty are not added to
	 * the result array.
	 * 
	 * @param inString
	 *            The string to split.
	 * @param separator
	 *            Character to use as a delimiter.
	 * @param excludeEmptyStrings
	 *            Leave empty strings out of the output if <code>true</code>.
	 * @return An array of <code>String</code> elements.
	 */
	public static String[] split(String inString, char separator, boolean excludeEmptyStrings)
	{
		// trim all leading/trailing whitespace from the input string
		String trimmedString = inString.trim();

		// return a zero-length array if the input string is zero-length
		if (trimmedString.length() == 0)
			return new String[0];

		// identify the individual substrings in the input string
		Vector vSubstrings = new Vector();
		int prevIndex = 0;
		int inStringLength = inString.length();
		while (prevIndex < inStringLength)
		{
			int nextIndex = trimmedString.indexOf(separator, prevIndex);
			if (nextIndex != -1)
			{
				String substring = trimmedString.substring(prevIndex, nextIndex).trim();
				if (!excludeEmptyStrings || substring.length() != 0)
					vSubstrings.addElement(substring);

				prevIndex = nextIndex + 1;
			}
			else
			{
				// reached the last substring
				String finalSubstring = trimmedString.substring(prevIndex).trim();
				if (!excludeEmptyStrings || finalSubstring.length() != 0)
					vSubstrings.addElement(finalSubstring);

				break;
			}
		}

		// copy the substrings into an array
		String[] substringArray = new String[vSubstrings.size()];
		for (int i = 0; i < substringArray.length; i++)
		{
			substringArray[i] = (String) vSubstrings.elementAt(i);
		}

		return substringArray;
	}

	/**
	 * Checks if the string is empty
	 * 
	 * 
	 * 
	 * @param s
	 *            - string to check
	 */
	public static boolean stringEmpty(String s)
	{
		return (s == null || s.length() == 0);
	}
}
