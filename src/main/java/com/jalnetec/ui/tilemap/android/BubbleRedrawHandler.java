/*
 * Redraws the layer's map view when a message with what equal to 1 arrives; every message is then
 * passed to the base Handler.
 */
package com.jalnetec.ui.tilemap.android;

import android.os.Handler;
import android.os.Message;

class BubbleRedrawHandler extends Handler {
    final TileLayer layer;

    BubbleRedrawHandler(TileLayer layer) {
        super();
        this.layer = layer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.layer.mapView.invalidate();
        }
        super.handleMessage(msg);
    }
}
