/*
 * Screen for choosing the home screen theme from a single-choice list. Labels come from
 * main_menu_theme and stored values from main_menu_theme_value, matched by index. The list opens
 * with the row whose value equals the saved home setting checked, and the Done button hands the
 * list to HomeScreenOkClickListener. The activity joins commonUiCache in onCreate and leaves it in
 * finish.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.commonui.Cancellable;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

import java.util.List;

public class HomeScreenSetting extends Activity {
    /**
     * Values parallel to the shown labels: row i shows showValues[i] and stands for
     * themeValues[i].
     */
    String[] themeValues;
    
    private WindowTitleHelper titleHelper = new WindowTitleHelper(this,  R.layout.pref_fake_title);

    @Override
    public void finish() {
        AppStateHolder.commonUiCache.remove(this);
        Logger.debug(this.getClass().getName(),
                "mActHistory stack:" + AppStateHolder.commonUiCache);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Registers this screen, then cancels and logs every pending Cancellable in recentItems.
        AppStateHolder.commonUiCache.addActivity(this);
        for (Cancellable temp : (List<Cancellable>) AppStateHolder.recentItems) {
        	Logger.debug(this, "mActHistory stack listener:" + temp);
            temp.cancel();
        }
        
        this.titleHelper.requestTitleFeature();
        
        this.setContentView(R.layout.history_settings);
        this.titleHelper.setTitle(this.getString(R.string.IDS_HOME_SCREEN));//the home screen display name for the prefs screen
        
        String[] showValues = this.getResources().getStringArray(
                R.array.main_menu_theme);
        themeValues = this.getResources().getStringArray(
                R.array.main_menu_theme_value);
        ListView list = (ListView) this.findViewById(android.R.id.list);
        list.setAdapter(new ArrayAdapter(this,
                android.R.layout.simple_list_item_multiple_choice, showValues));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A null or empty saved home leaves no row checked; otherwise the first index whose value
        // matches is checked, and a value not in the array also leaves none checked.
        String selectedTheme = AppSettings.getInstance(this).getHome();
        if (selectedTheme != null && !selectedTheme.equals("")) {
            for (int i = 0; i < themeValues.length; i++) {
                if (themeValues[i].equals(selectedTheme)) {
                    list.setItemChecked(i, true);
                    break;
                }
            }
        }
        Button button = (Button) this.findViewById(R.id.button);
        button.setText(R.string.IDS_DONE);
        // The listener gets the list itself so it can read the checked row when Done is pressed.
        button.setOnClickListener(new HomeScreenOkClickListener(this, list));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands the current window to the device monitor each time the screen comes back.
        UiEngine.getInstance()
                .getDeviceMonitorEngine().setCurrentWindow(this.getWindow());
    }
}
