/*
 * Runnable that hides the owner's hint view with View.GONE, so the view no longer takes layout
 * space.
 */
package com.jalnetec.ui.tilemap.android;

import android.view.View;

class HideLabelTask implements Runnable {
    final TrafficHintListener owner;

    HideLabelTask(final TrafficHintListener owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        this.owner.hintView.setVisibility(View.GONE);
    }
}
