/*
 * Upper block of a weather page: icon, current temperature, high and low, condition text and a day
 * label. A null bitmap skips setImageBitmap, and each temperature is formatted with "--" as its
 * fallback.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

public class WeatherMainView extends RelativeLayout
{

	private ImageView iconView;
	private TextView currentDegreeText;
	private TextView weekendText;
	private TextView highDegreeText;
	private TextView lowDegreeText;
	private TextView conditionText;

	public WeatherMainView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public WeatherMainView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public WeatherMainView(Context context, String day, float current, float high, float low, Bitmap bitmap, String condition, boolean isWeather)
	{
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		addView(inflater.inflate(R.layout.weather_mainview, null));
		iconView = (ImageView) findViewById(R.id.weather_view);
		if (bitmap != null)
			iconView.setImageBitmap(bitmap);
		String currentText = Utilities.formatTemperatureDegrees(current, context, "--");
		// The high gets a trailing space, and below both high and low get a leading one.
		String highText = Utilities.formatTemperatureAt(high, context, "--") + " ";
		String lowText = Utilities.formatTemperatureAt(low, context, "--");
		currentDegreeText = (TextView) findViewById(R.id.current_degree);
		currentDegreeText.setText(currentText);
		currentDegreeText.setTextSize(36F);
		highDegreeText = (TextView) findViewById(R.id.high_degree_txt);
		highDegreeText.setText(" " + highText);
		lowDegreeText = (TextView) findViewById(R.id.low_degree_txt);
		lowDegreeText.setText(" " + lowText);
		conditionText = (TextView) findViewById(R.id.condition_text);
		conditionText.setText(condition);
		weekendText = (TextView) findViewById(R.id.weekend_text);
		weekendText.setText(day);
		// With isWeather true the day label is hidden but keeps its text, which
		// WeatherForecastMainView reads; a current value of exactly -999, as forecast rows carry,
		// also hides the current temperature.
		if (isWeather)
		{
			weekendText.setVisibility(View.GONE);
			if (current == -999D)
				currentDegreeText.setVisibility(View.GONE);
		}
		else
			weekendText.setVisibility(View.VISIBLE);
	}
}
