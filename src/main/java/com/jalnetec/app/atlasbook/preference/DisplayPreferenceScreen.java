/*
 * Display settings screen built from R.xml.display. It hides the home and carousel entries when
 * the carousel feature is off, and shows or hides the night-mode brightness entry based on the
 * autodim setting. Summaries of the autodim and home lists show their current entries and are
 * refreshed through change listeners. An options menu offers home and exit, and onCreateDialog
 * builds the exit and night-mode dialogs.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

public class DisplayPreferenceScreen extends BasePreferenceActivity 
{
	NightModeBrightnessPerference brightnessPref;
	private WindowTitleHelper titleHelper = new WindowTitleHelper(this, R.layout.pref_fake_title);
	
	private static final int NIGHT_MODE_DIALOG = 100;
	
	final void updateBrightnessPref() {
		// The reference is cached on first use because findPreference no longer finds the entry
		// once it has been removed from the screen, and it is needed to add it back.
		if (brightnessPref==null) {
			brightnessPref = (NightModeBrightnessPerference) findPreference("brightness_settings");
			brightnessPref.setOnPreferenceClickListener(new DisplayPreferenceClickListener(this));
		}
		// An autodim setting of 1 removes the brightness entry; any other value adds it back to
		// the screen.
		if (AppSettings.getInstance(this).getAutodimSetting() == 1) {
			if (brightnessPref != null)
				getPreferenceScreen().removePreference(brightnessPref);
		} else if (brightnessPref != null) {
				getPreferenceScreen().addPreference(brightnessPref);
		}
		
		UiEngine.getInstance().getDeviceMonitorEngine().setCurrentWindow(this.getWindow());
	}

	private void setupHomePreference() {

		setTheme(R.style.Theme_CustomDialog);
		// Reads the entry in onResume so that the summary matches the value stored on return to
		// this screen.
		CustomListPreference homePref = (CustomListPreference) findPreference("home");
		if (homePref != null) {
			CharSequence entry = homePref.getEntry();
			homePref.setSummary(entry);
			homePref.setOnPreferenceChangeListener(new DisplayListChangeListener(this, entry));
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LocaleUtils.applyStoredLocale(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so the title feature is requested ahead of any content
		// being set.
		titleHelper.requestTitleFeature();

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.display);

		// hide the carousel and home settings when the carousel feature is off
		if (!(UiEngine.getInstance().getGjHelper().isFeatureEnabled("CAROSL"))) {
			// Both entries are removed only when the "CAROSL" feature is disabled.
			getPreferenceScreen().removePreference(findPreference("home"));
			getPreferenceScreen().removePreference(findPreference("carousel"));
		} else {
			if ("11".equals("5")) {
				getPreferenceScreen().removePreference(findPreference("home"));
			}
		}
		Preference carousel = findPreference("carousel");
		// Null-checked because the carousel entry may have been removed above.
		if (carousel != null) {
			carousel.setOnPreferenceClickListener(new CarouselPreferenceClickListener(this));
		}
		setTheme(R.style.Theme_Dialog);

		CustomListPreference autodim = (CustomListPreference) findPreference("autodim_settings");
		// The summary starts as the selected entry's label; DisplayValueChangeListener handles
		// later changes.
		autodim.setSummary(autodim.getEntry());
		autodim.setOnPreferenceChangeListener(new DisplayValueChangeListener(this));
		updateBrightnessPref();
		titleHelper.setTitle(getResources().getString(R.string.IDS_DISPLAY));

	}


	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {

			case 3927450:
				dialog = UiUtilities.createExitDialog(this);
				break;

			case NIGHT_MODE_DIALOG:
				
				
				// OK goes to DisplaySettingsOpenListener and Cancel to DisplayCancelListener.
				dialog =  ThemeManager.getInstance().createDialogBuilder((Context) this)
						.setMessageRes(R.string.IDS_PRODNAME_HAS_DETECTED_YOUR_AUTOMATIC)
						.setTitleRes(R.string.IDS_NIGHT_MODE_BRIGHTNESS)
						.setPositiveButton(R.string.IDS_OK, new DisplaySettingsOpenListener(this))
						.setNeutralButton(R.string.IDS_CANCEL, new DisplayCancelListener(this))
						.build();
				break;

			default:
				dialog = super.onCreateDialog(id);

		}
		return dialog;
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.basic_option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {	
    	switch (item.getItemId())
        {
            case R.id.menu_home:
            	AppNavigator.openMainView(this);
                break;
            case R.id.menu_exit:
            	// The exit dialog is shown through DisplayShowDialogTask once the activity is
            	// ready.
            	UiUtilities.runWhenReady(this, new DisplayShowDialogTask(this));
                break;

        }
    	
        return super.onMenuItemSelected(featureId, item);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	AppSettings prefs = AppSettings.getInstance(this);
        // The home item is hidden when the stored home setting is "map".
        if(prefs.getHome().equals("map")){
        	MenuItem item = menu.findItem(R.id.menu_home);
            item.setVisible(false);
        }
        
        
        return super.onPrepareOptionsMenu(menu);
    }
    
    public void onResume()
    {
    	super.onResume();

        // Rebinds the home summary and listener on every resume, so the summary matches the stored
        // value.
        setupHomePreference();
    }
}
