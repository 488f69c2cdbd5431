package com.jalnetec.app.atlasbook.search;

import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.WeatherCondition;
import com.jalnetec.nb.data.WeatherForecast;
import com.jalnetec.nb.data.WeatherPlace;
import com.alvedor.DROIDRAZR.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Base for the weather screens. It turns a WeatherCondition and its forecasts into string maps
 * keyed by the constants below, and every missing reading is shown as "--".
 */
public class WeatherBaseActivity extends BaseActivity
{

	protected static final String keyCondition = "condition";
	protected static final String keyConditionCode = "condition_code";
	protected static final String keyDate = "date";
	protected static final String keyUpdateTime = "update_time";
	// used to pick the day or night icon
	protected static final String keyUpdateHour = "update_hour";

	protected static final String keyCurrentDegree = "current_degree";
	protected static final String keyHighDegree = "high_degree";
	protected static final String keyLowDegree = "low_degree";
	protected static final String keyWind = "wind";
	protected static final String keyVisibility = "visibility";
	protected static final String keyHumidity = "humidity";
	protected static final String keyWeekend = "weekend";
	protected static final String keyDayOfWeek = "daf_of_week";
	protected static final String keySunrise = "sunrise";
	protected static final String keySunset = "sunset";
	protected static final String keyWindChill = "windchill";
	protected static final String keyChanceOfRain = "chance_of_rain";
	/**
	 * Row 0 is conditionMap itself, and each later row is one forecast day. Subclasses fill it,
	 * and WeatherDetailActivity reads it by index.
	 */
	protected List forecastList;

	protected String locationText;

	// maximum number of forecast days shown
	private static final int MAX_FORECAST_DAYS = 6;

	protected HashMap conditionMap;

	/**
	 * When flag is set (night) this uses "desc_night", unless that entry is missing or empty, in
	 * which case it falls back to "desc".
	 */
	final String getConditionDescription(long i, boolean flag)
	{
		HashMap hashmap = UiEngine.getInstance().getE2Helper().findLocaleMap(String.valueOf(i));

		String s;
		if (flag)
		{
			s = (String) hashmap.get("desc_night");

			if (s != null && s.length() > 0)
				return s;
		}
		return (String) hashmap.get("desc");
	}

	final String formatHourTime(long time)
	{
		return Utilities.formatDateStyle(time, 8);
	}

	final String formatShortDate(long time)
	{
		return Utilities.formatDateStyle(time, 3);
	}

	final String formatTimeOfDay(long time)
	{
		return Utilities.formatDateStyle(time, 0);
	}

	final String formatUpdateTime(long time)
	{
		return Utilities.formatDateStyle(time, 11);
	}

	final void fillCurrentConditions(WeatherCondition weathercondition)
	{
		Calendar calender = Calendar.getInstance();
		// This is the elapsed milliseconds since local midnight, which getOffset takes as its last
		// argument. For example, 01:02:03.004 gives ((1*60+2)*60+3)*1000+4 = 3723004.
		int i = ((calender.get(Calendar.HOUR_OF_DAY) * 60 + calender.get(Calendar.MINUTE)) * 60 + calender.get(Calendar.SECOND)) * 1000 + calender.get(Calendar.MILLISECOND);
		// This is the device zone's offset for today, including DST. The first argument is era 1
		// (AD).
		int j = calender.getTimeZone().getOffset(1, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH), calender.get(Calendar.DAY_OF_WEEK), i);
		// This moves the current instant from the device zone to the place's zone by subtracting
		// the local offset and adding utcOffset, which is in seconds. Formatting the result then
		// shows the place's wall-clock time.
		long l = System.currentTimeMillis() - (long) j + (long) (weathercondition.utcOffset * 1000);
		DebugLog.debug(this, "time: " + l);
		String s = formatUpdateTime(l);
		String s1 = formatHourTime(l);
		// This takes the hour from the "H:mm" text. It assumes style 8 yields the hour before the
		// first ':'.
		int k = Integer.valueOf(s1.split(":")[0]).intValue();
		boolean flag = false;
		String s2;
		// Hours 4 to 17 count as day and anything else as night. loadIconForHour uses the same
		// split.
		if (k < 18 && k >= 4)
		{
			flag = false;
			s2 = getString(R.string.IDS_TODAY);
		}
		else
		{
			flag = true;
			s2 = getString(R.string.IDS_TONIGHT);
		}
		conditionMap.put(keyCondition, getConditionDescription(weathercondition.conditionCode, flag));
		conditionMap.put(keyConditionCode, String.valueOf(weathercondition.conditionCode));
		conditionMap.put(keyUpdateTime, s);
		// hour of the update, used to pick the weather icon
		conditionMap.put(keyUpdateHour, s1);
		conditionMap.put(keyWeekend, s2);
		conditionMap.put(keyCurrentDegree, String.valueOf(weathercondition.temperature));
		conditionMap.put(keyHighDegree, String.valueOf(weathercondition.maxTempIn24Hours));
		conditionMap.put(keyLowDegree, String.valueOf(weathercondition.minTempIn24Hours));
		String s3 = "--";
		// The -999 value marks a missing reading. Wind text needs both direction and speed.
		if (weathercondition.windDirection > -999D && weathercondition.windSpeed > -999D)
		{
			int i1 = (int) weathercondition.windDirection;
			s3 = (new StringBuilder()).append(windDirectionText(i1)).append(" ").append(Utilities.formatSpeedMph(this, weathercondition.windSpeed)).toString();
		}
		conditionMap.put(keyWind, s3);
		String s4 = "--";

		if (weathercondition.visibility > -999D)
			s4 = Utilities.formatDistanceKm(this, (double) weathercondition.visibility);
		conditionMap.put(keyVisibility, s4);

		if (weathercondition.relativeHumidity > -999D)
			conditionMap.put(keyHumidity, (new StringBuilder()).append(String.valueOf(weathercondition.relativeHumidity)).append("%").toString());
		else
			conditionMap.put(keyHumidity, "--");
		// keyDate holds the Today/Tonight label on the current-conditions row, rather than a date.
		conditionMap.put(keyDate, s2);

		String s5 = "--";

		if (weathercondition.windChill > -999D)
			s5 = Utilities.formatTemperature(this, weathercondition.windChill);
		conditionMap.put(keyWindChill, s5);
		conditionMap.put(keySunrise, "--");
		conditionMap.put(keySunset, "--");

		if (weathercondition.precipitationOver6Hours > -1D)
			conditionMap.put(keyChanceOfRain, Utilities.formatLength(this, weathercondition.precipitationOver6Hours));
		else
			conditionMap.put(keyChanceOfRain, "--");
	}

	/**
	 * This appends at most MAX_FORECAST_DAYS rows after row 0, so the list holds at most 7
	 * entries. Every forecast is dated with the current condition's utcOffset.
	 */
	final void fillForecasts(WeatherPlace weatherplace)
	{
		for (int i = 0; i < weatherplace.getWeatherForecastCount() && i < MAX_FORECAST_DAYS; i++)
		{
			WeatherForecast weatherforecast = weatherplace.getWeatherForecastFor(i);
			long l = Utilities.gpsTimeToJava(weatherforecast.date, weatherplace.getWeatherCondition().utcOffset);
			String s = formatShortDate(l);
			// This takes the first space-separated word of the style-0 text and uses it as the day
			// of week.
			String s1 = formatTimeOfDay(l).split(" ")[0];
			HashMap hashmap = new HashMap();
			hashmap.put(keyCondition, getConditionDescription(weatherforecast.conditionCode, false));
			hashmap.put(keyConditionCode, String.valueOf(weatherforecast.conditionCode));
			hashmap.put(keyDate, s);
			hashmap.put(keyDayOfWeek, s1);
			hashmap.put(keyHighDegree, String.valueOf(weatherforecast.highTemperature));

			// This is a placeholder current temperature. WeatherMainView hides the current
			// temperature when the parsed value equals -999.
			hashmap.put(keyCurrentDegree, " -999.0");
			hashmap.put(keyLowDegree, String.valueOf(weatherforecast.lowTemperature));

			String s2 = "--";

			if (weatherforecast.windDirection > -999D && weatherforecast.windSpeed > -999D)
				s2 = (new StringBuilder()).append(windDirectionText((int) weatherforecast.windDirection)).append(" ").append(Utilities.formatSpeedMph(this, weatherforecast.windSpeed)).toString();

			hashmap.put(keyWind, s2);

			if (weatherforecast.relativeHumidity > -999D)
				hashmap.put(keyHumidity, (new StringBuilder()).append(String.valueOf(weatherforecast.relativeHumidity)).append("%").toString());
			else
				hashmap.put(keyHumidity, "--");
			// These are stored exactly as given. WeatherForecastMainView calls equals on them, so
			// they must not be null.
			hashmap.put(keySunrise, weatherforecast.sunRiseTime);
			hashmap.put(keySunset, weatherforecast.sunSetTime);
			// This takes the text before the first comma of the short date.
			hashmap.put(keyWeekend, s.split(",")[0]);

			if (weatherforecast.precipitationProbability > -1D)
				hashmap.put(keyChanceOfRain, (new StringBuilder()).append(weatherforecast.precipitationProbability).append("%").toString());
			else
				hashmap.put(keyChanceOfRain, "--");
			forecastList.add(hashmap);
		}
	}

	Bitmap loadIcon(String s, String s1)
	{
		return UiEngine.getInstance().getE2Helper().getCachedBitmap(s, s1);
	}

	// Picks the day icon from 04:00 to 18:00, else the night icon
	Bitmap loadIconForHour(String conditionCode, String size, String date)
	{
		// date must be "H..." text with the hour before the first ':', such as keyUpdateHour. A
		// non-numeric hour throws NumberFormatException.
		String dateSplit[] = date.split(":");
		int time = Integer.valueOf(dateSplit[0]).intValue();
		String tail = "";
		if (time < 18 && time >= 4)
		{
			tail = "day_icon";
		}
		else
		{
			tail = "night_icon";
		}
		return UiEngine.getInstance().getE2Helper().getCachedBitmap(conditionCode, tail.concat(size));
	}

	// menu option
	@Override
	public final void populateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.basic_option_menu, menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuitem)
	{
		boolean flag = true;
		switch (menuitem.getItemId())
		{
		default:
			flag = false;
			break;
		case R.id.menu_home:
			AppNavigator.exitNavigation(this);
			break;

		case R.id.menu_exit:
			UiUtilities.runWhenReady(this, new WeatherProgressRunnable(this));
			break;

		}
		return flag;
	}

	/**
	 * direction is in degrees. Each sector spans 45 degrees, with edges at 22, 67, 112 and so on,
	 * and both values below 22 and values above 337 map to N. Every label gets the IDS_AT word
	 * appended so the speed can follow.
	 */
	public final String windDirectionText(int direction)
	{
		if (direction < 22 || direction > 337)
		{
			return (new StringBuilder()).append(getString(R.string.IDS_N)).append(" ").append(getString(R.string.IDS_AT)).toString();
		}
		if (direction < 67)
		{
			return (new StringBuilder()).append(getString(R.string.IDS_NE)).append(" ").append(getString(R.string.IDS_AT)).toString();
		}
		if (direction < 112)
		{
			return (new StringBuilder()).append(getString(R.string.IDS_E)).append(" ").append(getString(R.string.IDS_AT)).toString();
		}
		if (direction < 157)
		{
			return (new StringBuilder()).append(getString(R.string.IDS_SE)).append(" ").append(getString(R.string.IDS_AT)).toString();
		}
		if (direction < 202)
		{
			return (new StringBuilder()).append(getString(R.string.IDS_S)).append(" ").append(getString(R.string.IDS_AT)).toString();
		}
		if (direction < 247)
		{
			return (new StringBuilder()).append(getString(R.string.IDS_SW)).append(" ").append(getString(R.string.IDS_AT)).toString();
		}
		if (direction < 292)
		{
			return (new StringBuilder()).append(getString(R.string.IDS_W)).append(" ").append(getString(R.string.IDS_AT)).toString();
		}
		else
		{
			return (new StringBuilder()).append(getString(R.string.IDS_NW)).append(" ").append(getString(R.string.IDS_AT)).toString();
		}
	}
}
