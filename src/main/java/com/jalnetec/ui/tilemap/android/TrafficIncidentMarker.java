/*
 * A BitmapMarker whose unselected icon is decoded from the drawable resource that TripUtils picks
 * for the incident's severity. Because no selected icon is passed, BitmapMarker falls back to that
 * same icon when the marker is selected.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.nb.data.TrafficIncidentPlace;

/**
 * A BitmapMarker that uses the traffic incident's light signal drawable as the
 * default, non-tapped icon.
 */
public class TrafficIncidentMarker extends BitmapMarker {

    public TrafficIncidentMarker(TrafficIncidentPlace traffic, Intent intent) {
        // Fixed arguments: not focused, no selected icon, item kind 2, priority -1.
        super(false, traffic, severityBitmap(traffic), null, 2, intent, -1);
    }

    /**
     * Static because it is called inside the super(...) argument list, where instance members
     * cannot yet be used.
     */
    private static Bitmap severityBitmap(TrafficIncidentPlace traffic) {
        int drawableId = TripUtils.getTrafficLightDrawable(traffic.getSeverity());

        return BitmapFactory
                .decodeResource(UiEngine.getInstance().getContext().getResources(), drawableId);
    }

    @Override
    public void draw(Canvas canvas, Point screenXY, Paint paint, TileMapView viewInfo) {
        // Drawing is delegated unchanged to BitmapMarker.
        super.draw(canvas, screenXY, paint, viewInfo);
    }
}
