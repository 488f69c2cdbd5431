package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

/**
 * This is the top block of a weather page, holding the icon, current temperature, high/low and
 * condition.
 */
public class WeatherMainView extends RelativeLayout
{

	private ImageView iconView;
	private TextView currentDegreeText;
	private TextView weekendText;
	private TextView highDegreeText;
	private TextView lowDegreeText;
	private TextView conditionText;

	public WeatherMainView(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
	}

	public WeatherMainView(Context context, AttributeSet attributeset, int i)
	{
		super(context, attributeset, i);
	}

	public WeatherMainView(Context context, String day, float current, float high, float low, Bitmap bitmap, String condition, boolean isWeather)
	{
		super(context);
		LayoutInflater layoutinflater = LayoutInflater.from(context);
		addView(layoutinflater.inflate(R.layout.weather_mainview, null));
		iconView = (ImageView) findViewById(R.id.weather_view);
		// A null bitmap leaves the layout's default image.
		if (bitmap != null)
			iconView.setImageBitmap(bitmap);
		String s2 = Utilities.formatTemperatureDegrees(current, context, "--");
		String s = Utilities.formatTemperatureAt(high, context, "--") + " ";
		String s1 = Utilities.formatTemperatureAt(low, context, "--");
		currentDegreeText = (TextView) findViewById(R.id.current_degree);
		currentDegreeText.setText(s2);
		currentDegreeText.setTextSize(36F);
		highDegreeText = (TextView) findViewById(R.id.high_degree_txt);
		highDegreeText.setText(" " + s);
		lowDegreeText = (TextView) findViewById(R.id.low_degree_txt);
		lowDegreeText.setText(" " + s1);
		conditionText = (TextView) findViewById(R.id.condition_text);
		conditionText.setText(condition);
		weekendText = (TextView) findViewById(R.id.weekend_text);
		weekendText.setText(day);
		// With isWeather set the day label is always hidden. The current temperature is hidden as
		// well when it equals the -999 missing-value marker, as it does on forecast rows.
		if (isWeather)
		{
			weekendText.setVisibility(8);
			if (current == -999D)
				currentDegreeText.setVisibility(8);
		}
		else
			weekendText.setVisibility(0);
	}
}
