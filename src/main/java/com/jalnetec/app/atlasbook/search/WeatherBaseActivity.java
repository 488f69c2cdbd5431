/*
 * Turns weather data into string maps for the detail screen and supplies the helpers that render
 * them. fillCurrentConditions writes the current reading into the shared conditionMap, and
 * fillForecasts appends one map per forecast day to forecastList, so both fields must already be
 * created when these are called. Every map uses the key constants below. Missing numbers arrive as
 * -999 (or -1 for precipitation) and are shown as "--". One rule, day from 04:00 up to 18:00,
 * picks the Today/Tonight label, the condition text and the day or night icon.
 */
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
	 * Rows of HashMap, one per page; WeatherDetailActivity puts conditionMap first, so index 0 is
	 * the current conditions.
	 */
	protected List forecastList;

	protected String locationText;

	// maximum number of forecast days shown
	private static final int MAX_FORECAST_DAYS = 6;

	/**
	 * Current-conditions row, written by fillCurrentConditions, which needs it created beforehand.
	 */
	protected HashMap conditionMap;

	/**
	 * When isNight is set this uses "desc_night", unless that entry is missing or empty, in
	 * which case it falls back to "desc".
	 */
	final String getConditionDescription(long conditionCode, boolean isNight)
	{
		// The code is looked up as its decimal string, e.g. 32 becomes "32"; the map is used
		// without a null check, so a locale map must exist for every code passed in.
		HashMap localeMap = UiEngine.getInstance().getE2Helper().findLocaleMap(String.valueOf(conditionCode));

		String description;
		if (isNight)
		{
			description = (String) localeMap.get("desc_night");

			if (description != null && description.length() > 0)
				return description;
		}
		return (String) localeMap.get("desc");
	}

	final String formatHourTime(long time)
	{
		// fillCurrentConditions and loadIconForHour parse the text before the first colon of this
		// result as the hour.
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

	final void fillCurrentConditions(WeatherCondition condition)
	{
		Calendar calender = Calendar.getInstance();
		// Milliseconds since local midnight, e.g. 13:05:10.250 gives ((13*60+5)*60+10)*1000+250 =
		// 47110250, which getOffset needs to include daylight saving for that moment.
		int millisOfDay = ((calender.get(Calendar.HOUR_OF_DAY) * 60 + calender.get(Calendar.MINUTE)) * 60 + calender.get(Calendar.SECOND)) * 1000 + calender.get(Calendar.MILLISECOND);
		// The first argument 1 is GregorianCalendar.AD; the result is the device zone's total
		// offset in milliseconds.
		int zoneOffset = calender.getTimeZone().getOffset(1, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH), calender.get(Calendar.DAY_OF_WEEK), millisOfDay);
		// Shifts now by the place's offset (utcOffset is in seconds) minus the device's, e.g.
		// device at UTC+2 (7200000 ms) and place utcOffset -18000 gives now - 7200000 - 18000000,
		// seven hours earlier.
		long placeTime = System.currentTimeMillis() - (long) zoneOffset + (long) (condition.utcOffset * 1000);
		DebugLog.debug(this, "time: " + placeTime);
		String updateTime = formatUpdateTime(placeTime);
		String updateHour = formatHourTime(placeTime);
		int hour = Integer.valueOf(updateHour.split(":")[0]).intValue();
		boolean isNight = false;
		String dayLabel;
		// Hours 4 to 17 count as day and 18 to 3 as night, e.g. 18:30 shows Tonight with the night
		// description, while 04:00 shows Today.
		if (hour < 18 && hour >= 4)
		{
			isNight = false;
			dayLabel = getString(R.string.IDS_TODAY);
		}
		else
		{
			isNight = true;
			dayLabel = getString(R.string.IDS_TONIGHT);
		}
		conditionMap.put(keyCondition, getConditionDescription(condition.conditionCode, isNight));
		conditionMap.put(keyConditionCode, String.valueOf(condition.conditionCode));
		conditionMap.put(keyUpdateTime, updateTime);
		// hour of the update, used to pick the weather icon
		conditionMap.put(keyUpdateHour, updateHour);
		// keyWeekend and keyDate both hold Today/Tonight here; WeatherForecastMainView compares
		// the shown label with these strings to title the rain row Precipitation.
		conditionMap.put(keyWeekend, dayLabel);
		conditionMap.put(keyCurrentDegree, String.valueOf(condition.temperature));
		conditionMap.put(keyHighDegree, String.valueOf(condition.maxTempIn24Hours));
		conditionMap.put(keyLowDegree, String.valueOf(condition.minTempIn24Hours));
		String windText = "--";
		// Values at or below -999 mean no data; direction and speed must both be present,
		// otherwise wind shows "--".
		if (condition.windDirection > -999D && condition.windSpeed > -999D)
		{
			int windDirection = (int) condition.windDirection;
			windText = (new StringBuilder()).append(windDirectionText(windDirection)).append(" ").append(Utilities.formatSpeedMph(this, condition.windSpeed)).toString();
		}
		conditionMap.put(keyWind, windText);
		String visibilityText = "--";

		if (condition.visibility > -999D)
			visibilityText = Utilities.formatDistanceKm(this, (double) condition.visibility);
		conditionMap.put(keyVisibility, visibilityText);

		if (condition.relativeHumidity > -999D)
			conditionMap.put(keyHumidity, (new StringBuilder()).append(String.valueOf(condition.relativeHumidity)).append("%").toString());
		else
			conditionMap.put(keyHumidity, "--");
		conditionMap.put(keyDate, dayLabel);

		String windChillText = "--";

		if (condition.windChill > -999D)
			windChillText = Utilities.formatTemperature(this, condition.windChill);
		conditionMap.put(keyWindChill, windChillText);
		// Current conditions carry no sun times, and "--" makes WeatherForecastMainView hide those
		// rows.
		conditionMap.put(keySunrise, "--");
		conditionMap.put(keySunset, "--");

		// Here the rain field is a precipitation amount formatted as a length, unlike the
		// percentage in forecast rows; -1 or below means unknown.
		if (condition.precipitationOver6Hours > -1D)
			conditionMap.put(keyChanceOfRain, Utilities.formatLength(this, condition.precipitationOver6Hours));
		else
			conditionMap.put(keyChanceOfRain, "--");
	}

	/**
	 * Appends at most MAX_FORECAST_DAYS rows after whatever forecastList already holds, e.g. with
	 * 9 forecasts only indices 0 to 5 are read. Dates use the current condition's utcOffset, so
	 * getWeatherCondition must not return null.
	 */
	final void fillForecasts(WeatherPlace place)
	{
		for (int i = 0; i < place.getWeatherForecastCount() && i < MAX_FORECAST_DAYS; i++)
		{
			WeatherForecast forecast = place.getWeatherForecastFor(i);
			long date = Utilities.gpsTimeToJava(forecast.date, place.getWeatherCondition().utcOffset);
			String shortDate = formatShortDate(date);
			String dayOfWeek = formatTimeOfDay(date).split(" ")[0];
			HashMap row = new HashMap();
			row.put(keyCondition, getConditionDescription(forecast.conditionCode, false));
			row.put(keyConditionCode, String.valueOf(forecast.conditionCode));
			row.put(keyDate, shortDate);
			row.put(keyDayOfWeek, dayOfWeek);
			row.put(keyHighDegree, String.valueOf(forecast.highTemperature));

			// Placeholder current temperature: Float.parseFloat ignores the leading space and
			// yields -999, which WeatherMainView treats as no value and hides.
			row.put(keyCurrentDegree, " -999.0");
			row.put(keyLowDegree, String.valueOf(forecast.lowTemperature));

			String windText = "--";

			if (forecast.windDirection > -999D && forecast.windSpeed > -999D)
				windText = (new StringBuilder()).append(windDirectionText((int) forecast.windDirection)).append(" ").append(Utilities.formatSpeedMph(this, forecast.windSpeed)).toString();

			// Forecast rows get no visibility entry, so it reads back as null and
			// WeatherForecastMainView shows "--".
			row.put(keyWind, windText);

			if (forecast.relativeHumidity > -999D)
				row.put(keyHumidity, (new StringBuilder()).append(String.valueOf(forecast.relativeHumidity)).append("%").toString());
			else
				row.put(keyHumidity, "--");
			row.put(keySunrise, forecast.sunRiseTime);
			row.put(keySunset, forecast.sunSetTime);
			// Keeps the text before the first comma of the short date; with no comma the whole
			// date is kept.
			row.put(keyWeekend, shortDate.split(",")[0]);

			// Forecast rain is a probability shown with "%" appended; -1 or below shows "--".
			if (forecast.precipitationProbability > -1D)
				row.put(keyChanceOfRain, (new StringBuilder()).append(forecast.precipitationProbability).append("%").toString());
			else
				row.put(keyChanceOfRain, "--");
			forecastList.add(row);
		}
	}

	Bitmap loadIcon(String conditionCode, String iconSuffix)
	{
		return UiEngine.getInstance().getE2Helper().getCachedBitmap(conditionCode, iconSuffix);
	}

	// Picks the day icon from 04:00 to 18:00, else the night icon
	Bitmap loadIconForHour(String conditionCode, String size, String date)
	{
		// Only the text before the first colon is parsed, e.g. "21:15" gives 21 and the night
		// icon; text without a leading number throws NumberFormatException.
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
		// The key joins tail and size, e.g. "day_icon" plus "_big" gives "day_icon_big", the same
		// name loadIcon receives for later forecast pages.
		return UiEngine.getInstance().getE2Helper().getCachedBitmap(conditionCode, tail.concat(size));
	}

	// menu option
	@Override
	public final void populateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.basic_option_menu, menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;
		switch (item.getItemId())
		{
		default:
			handled = false;
			break;
		case R.id.menu_home:
			AppNavigator.exitNavigation(this);
			break;

		case R.id.menu_exit:
			UiUtilities.runWhenReady(this, new WeatherProgressRunnable(this));
			break;

		}
		return handled;
	}

	/**
	 * Maps degrees to eight 45-degree sectors centred on the compass points and appends IDS_AT for
	 * the speed that follows; 22 is NE, 67 is E, 337 is NW, 338 is N, and anything below 22,
	 * negatives included, is N.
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
