/*
 * Runnable that makes the owner's hint view visible and sets its text to the no-traffic-info
 * string resource.
 */
package com.jalnetec.ui.tilemap.android;

import android.view.View;

import com.alvedor.DROIDRAZR.R;

class ShowLabelTask implements Runnable {
    final TrafficHintListener owner;

    ShowLabelTask(final TrafficHintListener owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        this.owner.hintView.setVisibility(View.VISIBLE);
        this.owner.hintView.setText(R.string.IDS_NO_TRAFFIC_INFO);
    }
}
