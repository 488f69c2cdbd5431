/*
 * A BitmapMarker whose two constructors forward every argument unchanged to BitmapMarker's. Its
 * onTapAt always returns false, so hit tests never report a tap, while drawing is inherited.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Intent;
import android.graphics.Bitmap;

import com.jalnetec.nb.data.Place;

public class PlaceMarker extends BitmapMarker {

    public PlaceMarker(boolean isfoc, Place placej, Bitmap reg, Bitmap foc,
            int type, Intent clickIntent, int priority) {
        super(isfoc, placej, reg, foc, type, clickIntent, priority);
    }

    public PlaceMarker(boolean isfoc, Place p, byte[] iconData, int type, Intent intent, int priority) {
        super(isfoc, p, iconData, type, intent, priority);
    }

    // Place markers never react to taps.
    @Override
    public boolean onTapAt(float screenX, float screenY, TileMapView viewInfo){
        return false;
    }
}
