/*
 * Converts stored language tags to Locale objects and applies them. applyStoredLocale writes the
 * settings' language into the context's resource configuration. verifyLocale repeats that only
 * when the current locale differs. getResourcesFor builds a separate Resources object for one tag.
 * toMexicanLocaleTag maps any Spanish tag onto the one Spanish the app supports.
 */
package com.jalnetec.app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.jalnetec.app.atlasbook.core.AppSettings;

import java.util.Locale;

/**
 * The app's languages: US English and Mexican Spanish, written as "language-country" tags
 * ("en-US", "es-MX"). The one chosen in the settings is applied to the resources.
 */
public class LocaleUtils {
    private static final String[] SUPPORTED_LOCALES = { "en-US", "es-MX" };

    public static String[] getSupportedLocales() {
        // A copy is returned, so callers can't change the shared list.
        return SUPPORTED_LOCALES.clone();
    }

    /** Any Spanish tag becomes "es-MX", the app's one Spanish; other tags stay as they are. */
    public static String toMexicanLocaleTag(String tag) {
        // The test ignores case and looks only at the start, so "es", "ES-es" and "es-AR" all
        // become "es-MX"; null passes through unchanged.
        if (tag != null && tag.toLowerCase().startsWith("es")) {
            return "es-MX";
        }
        return tag;
    }

    private static Locale toLocale(String tag) {
        int dash = tag.indexOf('-');
        // Splits at the first dash: "en-US" gives Locale("en", "US"), while "en" gives
        // Locale("en") with no country.
        return dash < 0 ? new Locale(tag) : new Locale(tag.substring(0, dash), tag.substring(dash + 1));
    }

    /** Resources of the app in the language given, without changing the app's own. */
    public static Resources getResourcesFor(Context context, String tag) {
        Resources base = context.getResources();
        // The configuration is copied, so the app's own keeps its locale.
        Configuration config = new Configuration(base.getConfiguration());
        config.locale = toLocale(tag);
        return new Resources(base.getAssets(), base.getDisplayMetrics(), config);
    }

    /** Puts the language chosen in the settings (none chosen: the phone's) into the context's resources. */
    public static void applyStoredLocale(Context context) {
        String tag = AppSettings.getInstance(context).getLanguageRaw();
        if (tag == null || tag.length() == 0) {
            return;
        }
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.locale = toLocale(tag);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** Applies the chosen language again if the resources have drifted from it. */
    public static void verifyLocale(Context context) {
        String tag = AppSettings.getInstance(context).getLanguageRaw();
        if (tag == null || tag.length() == 0) {
            return;
        }
        Locale wanted = toLocale(tag);
        // Locale.equals compares language and country, so a stored "es-MX" against a current es_MX
        // skips the update.
        if (!wanted.equals(context.getResources().getConfiguration().locale)) {
            applyStoredLocale(context);
        }
    }
}
