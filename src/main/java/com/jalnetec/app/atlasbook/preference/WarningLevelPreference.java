/*
 * Writes a warning level into one of two settings, chosen by the current distance unit. A unit of
 * "1" stores it as the kph level; any other unit, including none, stores it as the mph level.
 * setWarningValue does not change the list's own value.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.jalnetec.app.atlasbook.core.AppSettings;

/**
 * The speed warning level, kept per distance unit: under KPH when the unit is metric ("1"),
 * else under MPH.
 */
public class WarningLevelPreference extends CustomListPreference {

	public WarningLevelPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWarningValue(String value) {
		AppSettings settings = AppSettings.getInstance(getContext());
		if ("1".equals(settings.getDistanceUnit())) {
			settings.setWarningLevelKph(value);
		} else {
			settings.setWarningLevelMph(value);
		}
	}
}
