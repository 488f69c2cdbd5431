/*
 * A compact weather tile with an icon, a day title and a "high / low" temperature line, where "--"
 * is the formatting fallback.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

public class WeatherIcon extends LinearLayout
{

	private ImageView iconView;
	private TextView titleText;
	private TextView temperatureText;
	private Context context = null;

	public WeatherIcon(Context context)
	{
		super(context);
		this.context = context;
	}

	public WeatherIcon(Context context, Bitmap bitmap, String day, float high, float low)
	{
		super(context);
		this.context = context;
		LayoutInflater layoutinflater = LayoutInflater.from(context);
		addView(layoutinflater.inflate(R.layout.weather_icon, null));
		titleText = (TextView) findViewById(R.id.weekend_view);
		// -1 is opaque white (0xFFFFFFFF); gravity 1 centres the text horizontally.
		titleText.setTextColor(-1);
		titleText.setText(day);
		titleText.setGravity(1);
		iconView = (ImageView) findViewById(R.id.img_view);
		iconView.setImageBitmap(bitmap);
		String s = Utilities.formatTemperatureDegrees(high, this.context, "--") + " / " + Utilities.formatTemperatureDegrees(low, this.context, "--");
		temperatureText = (TextView) findViewById(R.id.high_low_temperature);
		temperatureText.setTextColor(-1);
		temperatureText.setText(s);
		temperatureText.setGravity(1);
	}

	public WeatherIcon(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
		this.context = context;
	}

	/**
	 * Dims the icon to about half opacity (127 of 255) when true. Only the five-argument
	 * constructor sets iconView, so the other constructors leave it null.
	 */
	public void setImageAlpha(boolean flag)
	{
		if (flag)
			iconView.setAlpha(127);
		else
			iconView.setAlpha(255);
	}
}
