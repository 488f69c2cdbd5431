/*
 * Callback for a selected map overlay item; MapOverlayItem holds one in its listener field.
 */
package com.jalnetec.ui.tilemap.android;

public interface ItemSelectListener {
	public void onItemSelected(MapOverlayItem item);
}
