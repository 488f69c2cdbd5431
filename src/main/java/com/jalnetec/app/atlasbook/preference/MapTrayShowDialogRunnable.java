/*
 * When run, shows dialog 3927450 on the settings screen, the same id that ShowPrefDialogRunnable
 * shows.
 */
package com.jalnetec.app.atlasbook.preference;

class MapTrayShowDialogRunnable implements Runnable {

    final MapTraySetting setting;
    
    MapTrayShowDialogRunnable(MapTraySetting setting) {
        this.setting = setting;
    }
    
    public void run() {
        setting.showDialog(3927450);
    }
}
