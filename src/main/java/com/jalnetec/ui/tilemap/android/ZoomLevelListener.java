/*
 * Single callback, onLevelChanged, taking the new zoom level as an int.
 */
package com.jalnetec.ui.tilemap.android;

public interface ZoomLevelListener {
	public void onLevelChanged(int newLevel);
}
