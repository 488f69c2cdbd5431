/*
 * A callback with a single method that receives a MapOverlayItem.
 */
package com.jalnetec.ui.tilemap.android;

public interface ItemSelectionListener {
    public abstract void onItemSelected(MapOverlayItem item);
}
