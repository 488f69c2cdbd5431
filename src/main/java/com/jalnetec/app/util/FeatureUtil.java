/*
 * Returns false for a non-Activity context, for an activity without an intent, or for an intent
 * without the extra; only a true extra enables the feature.
 */
package com.jalnetec.app.util;

import android.app.Activity;
import android.content.Context;

import com.jalnetec.app.atlasbook.IntentExtraKeys;

/**
 * Reads the "by Bing" flag that the result lists put into the detail screen's intent
 * (IntentExtraKeys.enableByBing).
 */
public class FeatureUtil {

	public static boolean isFeatureEnabled(Context context) {
		if (!(context instanceof Activity) || ((Activity)context).getIntent() == null) {
			return false;
		}
		return ((Activity)context).getIntent().getBooleanExtra(IntentExtraKeys.enableByBing, false);
	}
}
