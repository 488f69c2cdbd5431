/*
 * Runnable that sets the owner's zoom seek bar to View.GONE, so the bar is hidden and takes no
 * layout space.
 */
package com.jalnetec.ui.tilemap.android;

import android.view.View;

class HidePanelTask implements Runnable {
    final ZoomSeekBarController owner;

    HidePanelTask(final ZoomSeekBarController owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        this.owner.zoomSeekBar.setVisibility(View.GONE);
    }
}
