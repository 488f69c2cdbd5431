/*
 * When run, shows dialog 3927450 on the audio preference screen.
 */
package com.jalnetec.app.atlasbook.preference;

class ShowPrefDialogRunnable implements Runnable {

    final AudioPreferenceScreen screen;
    
    ShowPrefDialogRunnable(AudioPreferenceScreen screen) {
        this.screen = screen;
    }
    
    public void run() {
        screen.showDialog(3927450);
    }
}
