package com.jalnetec.app.atlasbook.preference;

import android.preference.PreferenceActivity;

/**
 * Base of the app's preference screens (advanced, display, navigation and the main settings).
 */
public class BasePreferenceActivity extends PreferenceActivity {
}
