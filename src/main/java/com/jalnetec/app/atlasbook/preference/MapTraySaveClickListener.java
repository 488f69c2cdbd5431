/*
 * Builds route options from the current settings, saves them, and then closes the screen; saving
 * comes before finish.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;

class MapTraySaveClickListener implements View.OnClickListener {

    final MapTraySetting setting;
    
    MapTraySaveClickListener(MapTraySetting setting) {
        this.setting = setting;
    }
    
    public void onClick(View v) {
        setting.saveRouteOptions(setting.buildRouteOptions());
        setting.finish();
    }
}
