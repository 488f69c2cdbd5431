/*
 * Single no-argument callback, onChanged, for implementers to react to map changes.
 */
package com.jalnetec.ui.tilemap.android;

public interface MapEventListener {
	public void onChanged();
}
