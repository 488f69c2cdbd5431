/*
 * Migrates stored settings when its SettingDisabledCondition holds, then passes itself to the
 * context's startTask in either case. onStart applies four steps in order. First, navigation
 * display and avoidance preferences are folded from separate booleans into int bitmasks. Second,
 * the stored carousel categories are trimmed to the length of a three-code template. Third, the
 * carousel string gets a leading code when it has six entries. Fourth, a voice reader index is
 * chosen from the current voice type. getLocaleCode supplies the language for that last step,
 * falling back to fallbackLocale, which detectLocale fills, or else to en-US.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalnetec.app.atlasbook.config.FeatureGroup;
import com.jalnetec.app.atlasbook.config.KeyValue;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.ArrayUtils;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.NBException;
import com.jalnetec.util.StringUtil;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SettingsMigrationTask extends BaseNetworkTask {

    private Activity activity;
    private String fallbackLocale;

    SettingsMigrationTask(TaskHost activity) {
        super(new SettingDisabledCondition(activity), activity);
        this.activity = activity.getActivity();
    }

    /**
     * A name that StringUtil.stringEmpty rejects falls back to the app's default preferences file.
     * Any other name opens that file; both are opened in private mode.
     */
    private SharedPreferences getPreferences(String preferenceName) {
        if (StringUtil.stringEmpty(preferenceName)) {
            return activity.getSharedPreferences("com.alvedor.DROIDRAZR_preferences", Context.MODE_PRIVATE);
        }
        return activity.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    /**
     * Entries equal to "" are handed to removeElement for removal before the semicolon join, so
     * blank codes do not add empty fields to the saved string.
     */
    private String joinCarouselCodes(String[] codes) {
        return Utilities.joinWithSemicolon((String[])new ArrayUtils().removeElement(
                codes, "", new String[0]));
    }

    private boolean hasPreference(String key, String preferenceName){
        SharedPreferences prefs = getPreferences(preferenceName);
        return prefs.contains(key);
    }

    private void migrateCarouselCodes(){
        // The template splits into three codes, because split drops the trailing empty string.
        // Only its length is used below, as the cap on how many stored categories are kept.
        String[] newCarouselCodes = "AE;ACC;AA;".trim().split(";");

        String[] currentCarouselCode = AppSettings.getInstance(activity).getMapCategories();
        // The array is copied into an ArrayList because Arrays.asList returns a fixed-size list,
        // whose remove would throw.
        List<String> currentCarouselList = new ArrayList<String>(Arrays.asList(currentCarouselCode));
        // Removes entries from the end until at most three remain. For example, five stored
        // categories A to E keep A, B and C, while lists of three or fewer pass through unchanged.
        while(currentCarouselList.size() > newCarouselCodes.length) {
            currentCarouselList.remove(currentCarouselList.size() - 1);
        }
        // The new array has exactly the list's size, so toArray fills that array instead of
        // allocating another.
        currentCarouselCode = new String[currentCarouselList.size()];
        String codes = joinCarouselCodes(currentCarouselList.toArray(currentCarouselCode));
        AppSettings.getInstance(activity).setMapCategory(codes);
    }

    private void fixCarouselCode(){
        SharedPreferences preferences = activity.getSharedPreferences("com.alvedor.DROIDRAZR_preferences", Context.MODE_PRIVATE);
        // Reads the carousel string from the default preferences file. When the key is absent, it
        // uses the resource array joined by joinNonEmpty.
        String carouselCode = preferences.getString("preferences.carousel",
                                        Utilities.joinNonEmpty(activity.getResources().getStringArray(R.array.carousel_default_code), true));

        // split drops trailing empty strings, so "A;B;C;D;E;F" and "A;B;C;D;E;F;" both count as
        // six entries. Only a count of exactly six gets a code prepended, making seven; any other
        // count is saved unchanged.
        String[] currentCarouselCode = carouselCode.split(";");
        if(currentCarouselCode.length == 6) {
            // contains checks the whole string, so PLACE_HOLDER anywhere puts another PLACE_HOLDER
            // in front. Without it, "A;B;C;D;E;F" becomes "CAROUSEL_VALUE_RSA;A;B;C;D;E;F".
            if(carouselCode.contains("PLACE_HOLDER")) {
                carouselCode = "PLACE_HOLDER;" + carouselCode;
            } else {
                carouselCode = "CAROUSEL_VALUE_RSA;" + carouselCode;
            }
        }

        // saveCarousel takes an array, so the whole semicolon-joined string becomes its single
        // element.
        String[] carousel = {carouselCode};
        AppSettings.getInstance(activity).saveCarousel(carousel);
    }

    private void migrateNavPreferences()
    {
        // Runs only while the old overhead-signs key exists. The four source keys are removed
        // after conversion, so a later pass skips this block.
        if (hasPreference("navigation_option_show_overhead_signs", "com.alvedor.DROIDRAZR.NAV_PREFER"))
        {
            boolean overheadSigns, highLightMajorFreeways3D, highLightCityFreeways3D, inTransitPlaceLabels;
            int click_flags;
            SharedPreferences prefs = getPreferences("com.alvedor.DROIDRAZR.NAV_PREFER");
            overheadSigns = prefs.getBoolean("navigation_option_show_overhead_signs", true);
            highLightMajorFreeways3D = prefs.getBoolean("navigation_option_show_3d_freeways", true);
            highLightCityFreeways3D = prefs.getBoolean("navigation_option_show_3d_cities", true);
            inTransitPlaceLabels = prefs.getBoolean("nav_places", true);

            // Overhead signs pick the start value 0xF or 0xE, which fixes bit 0x1. Each later flag
            // then sets or clears its own bit: 0x2 for 3D freeways, 0x4 for 3D cities and 0x8 for
            // place labels. For example, signs on, freeways off, cities on and labels on give 15,
            // then 13, then 13, then 13.
            click_flags = overheadSigns ? 0X000F : 0X000E;
            click_flags = highLightMajorFreeways3D ? click_flags | 0x0002 : click_flags & ~0x0002;
            click_flags = highLightCityFreeways3D ? click_flags | 0x0004 : click_flags & ~0x0004;
            click_flags = inTransitPlaceLabels ? click_flags | 0x0008 : click_flags & ~0x0008;
            // The combined value is written under nav_show, and the old boolean keys are deleted
            // in the same synchronous commit.
            prefs.edit().putInt("nav_show",click_flags)
                        .remove("navigation_option_show_overhead_signs")
                        .remove("navigation_option_show_3d_freeways")
                        .remove("navigation_option_show_3d_cities")
                        .remove("nav_places")
                        .commit();
        }

        // Avoidance keys are converted the same way. The block is guarded by nav_avoid_highway,
        // which is removed below, so the conversion runs once.
        if(hasPreference("nav_avoid_highway", "com.alvedor.DROIDRAZR.NAV_PREFER"))
        {
            boolean avoidHighway, avoidToll, avoidHov, avoidFerry;
            int avoid_flags;
            SharedPreferences prefs = getPreferences("com.alvedor.DROIDRAZR.NAV_PREFER");
            avoidHighway = prefs.getBoolean("nav_avoid_highway", false);
            avoidToll = prefs.getBoolean("nav_avoid_toll", false);
            avoidHov = prefs.getBoolean("nav_avoid_hov", true);
            avoidFerry = prefs.getBoolean("nav_avoid_ferries", false);

            // Highway maps to bit 0x4 and ferries to 0x10. The start value 0x5 or 0x1 presets bit
            // 0x1, but the HOV line then sets or clears that bit by its own flag, which defaults
            // to true. For example, highway on, toll off, HOV off and ferry on give 5, 5, 4, then
            // 20.
            avoid_flags = avoidHighway ? 0X0005 : 0X0001;
            avoid_flags = avoidToll ? avoid_flags | 0X0002 : avoid_flags & ~0X0002;
            avoid_flags = avoidHov ? avoid_flags | 0X0001 : avoid_flags & ~0X0001;
            avoid_flags = avoidFerry ? avoid_flags | 0X0010 : avoid_flags & ~0X0010;
            prefs.edit().putInt("nav_avoid",avoid_flags)
                        .remove("nav_avoid_highway")
                        .remove("nav_avoid_toll")
                        .remove("nav_avoid_hov")
                        .remove("nav_avoid_ferries")
                        .commit();
        }

        if (hasPreference("nav_cameras", "com.alvedor.DROIDRAZR.NAV_PREFER"))
        {
            SharedPreferences prefs = getPreferences("com.alvedor.DROIDRAZR.NAV_PREFER");
            try
            {   //if nav_cameras is integer, then do nothing. otherwise exception is caught
                prefs.getInt("nav_cameras", 0);
            }
            catch(ClassCastException e)
            {
                // Only reached when the stored value is not an int. true becomes 1 and false
                // becomes 0, written back under the same key so the next getInt succeeds.
                boolean cameras = prefs.getBoolean("nav_cameras", false) ;
                int camera_value = cameras == true ? 1 : 0;
                prefs.edit()
                     .putInt("nav_cameras", camera_value )
                     .commit();
            }
        }
    }

    private void migrateUnitsAndSigns()
    {
        FeatureGroup featureGroup = UiEngine.initialize(activity).getEpHelper().getPreferenceProfile();
        // A null preference profile leaves every voice setting untouched.
        if(featureGroup != null) {
            int itemSize = featureGroup.getItems().size();
            String[] voiceKeys = new String[itemSize];
            String[] voiceValues = new String[itemSize];
            int voiceIndex = 0;
            // Copies each key and value. voiceIndex keeps the last position whose value equals the
            // current voice type, and stays 0 when nothing matches.
            for(int i = 0; i< itemSize; i++) {
                voiceKeys[i] = ((KeyValue) featureGroup.getItems().get(i)).getKey();
                voiceValues[i] = ((KeyValue) featureGroup.getItems().get(i)).getValue();
                String currentVoiceType = AppSettings.getInstance(activity).getVoiceType();
                voiceIndex = voiceValues[i].equals(currentVoiceType) ? i : voiceIndex;
            }

            FeatureGroup localeGroup = UiEngine.getInstance().getBiHelper().getVoiceReader(this.getLocaleCode());
            // Positions 0, 2 and 3 select reader index 0, and positions 1 and 4 select 1. Any
            // other position leaves the reader's index unchanged; for example, a match at position
            // 3 sets 0.
            if(voiceIndex == 0 || voiceIndex == 2 || voiceIndex == 3)
                localeGroup.setIndex(0);
            else if (voiceIndex == 1 || voiceIndex == 4)
                localeGroup.setIndex(1);
        }
    }

    @Override
    public void onError(int resultCode, NBException exception){

    }

    @Override
    public void onStart() {
        // The four steps run synchronously in this order before startTask. Both branches call
        // startTask, so startup continues whether or not the condition holds.
        if(isConditionMet()) {
            migrateNavPreferences();
            migrateCarouselCodes();
            fixCarouselCode();
            migrateUnitsAndSigns();
            getContext().startTask(this);
        }
        else
            getContext().startTask(this);
    }

    public String getLocaleCode(){
        // The nested if/else is the whole body of the outer if, so a stored non-empty language
        // skips both fallbacks. Without one, fallbackLocale is used if detectLocale set it, else
        // Locale.US's language and country joined by a hyphen, en-US.
        String voiceLocaleCode = AppSettings.getInstance(activity).getLanguageRaw();
        if(voiceLocaleCode == null || voiceLocaleCode.equals(""))
            if(fallbackLocale == null) {
                Locale defaultLocale = Locale.US;
                voiceLocaleCode = defaultLocale.getLanguage() +
                        "-" + defaultLocale.getCountry();
            } else {

                voiceLocaleCode = fallbackLocale;
            }
        return voiceLocaleCode;
    }

    public void detectLocale(){
        // Builds a language-country tag from the default locale, so fr and CA give fr-CA, and
        // passes it through toMexicanLocaleTag before matching.
        String systemLocaleCode = Locale.getDefault().getLanguage() + "-" +
                                    Locale.getDefault().getCountry();
        systemLocaleCode = LocaleUtils.toMexicanLocaleTag(systemLocaleCode);
        List<String> supportedVoiceLocaleList = UiEngine.initialize(activity).getBiHelper().getServiceList();
        // A null service list leaves fallbackLocale as it was. An exact match wins; otherwise the
        // first supported entry is used, and an empty list changes nothing.
        if(supportedVoiceLocaleList != null) {
            if (supportedVoiceLocaleList.contains(systemLocaleCode))
                fallbackLocale = systemLocaleCode;
            else if (supportedVoiceLocaleList.size() > 0) {
                fallbackLocale = supportedVoiceLocaleList.get(0);
            }
        }
    }

}
