/*
 * Builds one detail page: it inflates weather_detailview, puts the given WeatherMainView at the
 * top, and fills the sunrise, sunset, visibility, wind, humidity and rain rows from the strings
 * passed in. A "--" sunrise or sunset hides both the label and the value of that row, and a null
 * or empty visibility shows "--". Touches on the scroll view go to a WeatherSwipeListener built
 * with this view and the activity.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

public class WeatherForecastMainView extends RelativeLayout
{
	private TextView windText;
	private TextView humidityText;
	private TextView visibilityText;
	private TextView sunriseText;
	float touchY;
	boolean scrollEnabled;

	public WeatherForecastMainView(Context context, WeatherMainView mainView, String sunrise, String sunset, String wind, String humidity, String visibility,
			String precipitation, WeatherDetailActivity component)
	{
		super(context);
		scrollEnabled = false;
		// -1 is MATCH_PARENT, so the inflated layout fills this view; below, -2 makes the main
		// view wrap its height.
		android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-1, -1);
		addView(LayoutInflater.from(context).inflate(R.layout.weather_detailview, null), layoutParams);
		((LinearLayout) findViewById(R.id.weather_main_container)).addView(mainView, new android.widget.RelativeLayout.LayoutParams(-1, -2));
		if (sunrise.equals("--"))
		{
			((TextView) findViewById(R.id.vis_sunrise_text)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.vis_sunrise_content_text)).setVisibility(View.GONE);
		}
		else
		{
			((TextView) findViewById(R.id.vis_sunrise_text)).setText(R.string.IDS_SUNRISE);
			sunriseText = (TextView) findViewById(R.id.vis_sunrise_content_text);
			sunriseText.setText(sunrise);
		}
		if (sunset.equals("--"))
		{
			((TextView) findViewById(R.id.update_sunset_text)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.update_sunset_content_text)).setVisibility(View.GONE);
		}
		else
		{
			((TextView) findViewById(R.id.update_sunset_text)).setText(context.getString(R.string.IDS_SUNSET));
			((TextView) findViewById(R.id.update_sunset_content_text)).setText(sunset);
		}
		((TextView) findViewById(R.id.visibility_title)).setText(R.string.IDS_VISIBILITY);
		visibilityText = (TextView) findViewById(R.id.visibility_text);
		if (visibility == null || visibility.length() <= 0)
			visibility = new String("--");
		visibilityText.setText(visibility);
		windText = (TextView) findViewById(R.id.wind_content_text);
		windText.setText(wind);
		humidityText = (TextView) findViewById(R.id.humidity_content_text);
		humidityText.setText(humidity);
		TextView title = (TextView) findViewById(R.id.precipitation_title);
		String condition = ((TextView) mainView.findViewById(R.id.weekend_text)).getText().toString();
		// The day label reads Today or Tonight only on the current-conditions page, whose rain
		// value is an amount, so it is titled Precipitation; forecast pages show a probability
		// under Chance of rain.
		if (condition.equals(context.getResources().getString(R.string.IDS_TONIGHT))
				|| condition.equals(context.getResources().getString(R.string.IDS_TODAY)))
			title.setText(R.string.IDS_PRECIPITATION);
		else
			title.setText(R.string.IDS_CHANCE_OF_RAIN);
		((TextView) findViewById(R.id.precipitation_text)).setText(precipitation);
		((ScrollView) findViewById(R.id.weather_scroll_view)).setOnTouchListener(new WeatherSwipeListener(this, component));
	}
}
