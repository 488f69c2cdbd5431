/*
 * Switches labels, traffic, bubbles and scroll locking on or off, with one boolean setter for
 * each.
 */
package com.jalnetec.ui.tilemap.android;

public interface ModeListener {
    public void setLabelsVisible(boolean e);

    public void setTrafficVisible(boolean e);

    public void setBubblesVisible(boolean e);

    public void setScrollLocked(boolean e);

}
