package com.jalnetec.ui.tilemap.android;

/**
 * Callback event interface for on/off events.
 * 
 */
public interface ToggleCallback {

    /**
     * Callback to execute for on/off events.
     * 
     * @param isOn
     */
    public void onToggle(boolean isOn);
}
