/*
 * Mirrors every value set on this list into the app settings as the navigation traffic mode. The
 * string is stored first and then parsed, so a value that is not a decimal integer throws
 * NumberFormatException after the preference already holds it.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.jalnetec.app.atlasbook.core.AppSettings;

/**
 * The navigation traffic choice ("nav_traffic"): its value is the traffic mode kept in the
 * navigation settings.
 */
public class TrafficPreference extends CustomListPreference {

	public TrafficPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);
		AppSettings.getInstance(getContext()).setNavTraffic(Integer.parseInt(value));
	}
}
