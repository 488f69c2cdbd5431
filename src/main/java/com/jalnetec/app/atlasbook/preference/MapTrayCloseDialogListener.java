/*
 * Closes the map tray settings screen from a dialog button without building or saving route
 * options.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class MapTrayCloseDialogListener implements DialogInterface.OnClickListener {

    final MapTraySetting setting;
    
    MapTrayCloseDialogListener(MapTraySetting setting) {
        this.setting = setting;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        setting.finish();
    }

}
