/*
 * Binds privacy options into checked text views for a SimpleAdapter, setting each option's name
 * and default checked state. The option whose trimmed name equals the local weather string is
 * shown disabled.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.SimpleAdapter;

import com.alvedor.DROIDRAZR.R;

/**
 * Binds a PrivacyOption to a CheckedTextView. The local weather entry is
 * shown disabled.
 */
public class WeatherCityViewBinder implements SimpleAdapter.ViewBinder {
	/**
	 * Must be set through the context constructor before binding, because setViewValue loads a
	 * string from it.
	 */
	Context	context	= null;

	public WeatherCityViewBinder() {
		super();
	}
	
	/**
	 * Constructor
	 * 
	 * @param ctx the context used to load strings
	 */
	public WeatherCityViewBinder(Context ctx) {
		super();
		context = ctx;
	}

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		// Stays false for any other data or view, which lets SimpleAdapter apply its default
		// binding.
		boolean result = false;
		if (PrivacyOption.class.isAssignableFrom(data.getClass())
				&& view instanceof CheckedTextView) {
			CheckedTextView cv = (CheckedTextView) view;
			PrivacyOption optionObj = (PrivacyOption) data;

			String localWeatherStr = context
					.getString(R.string.IDS_LOCAL_WEATHER);

			cv.setText(optionObj.getName());
			cv.setChecked(optionObj.isDefaultEnabled());

			if (localWeatherStr.trim().equals(optionObj.getName().trim())) {
				cv.setEnabled(false);
			} else {
				cv.setEnabled(true);
			}

			result = true;
		}
		return result;
	}
}
