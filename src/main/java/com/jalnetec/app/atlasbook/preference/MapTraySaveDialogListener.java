/*
 * Performs the same save-then-finish as MapTraySaveClickListener, but from a dialog button: the
 * output of buildRouteOptions goes to saveRouteOptions, then the screen closes.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class MapTraySaveDialogListener implements DialogInterface.OnClickListener {

    final MapTraySetting setting;
    
    MapTraySaveDialogListener(MapTraySetting setting) {
        this.setting = setting;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        setting.saveRouteOptions(setting.buildRouteOptions());
        setting.finish();
    }

}
