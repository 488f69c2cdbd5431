/*
 * The base constructor always receives true as its first argument. The selected value passed here
 * is then written to the selected field, and the icon and priority are kept in fields as well.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Intent;
import android.graphics.Bitmap;

import com.jalnetec.nb.data.Place;

/**
 * A map item drawn as a marker: it keeps its unselected icon, whether it is selected, and its
 * priority (also handed to the base class as the item's index).
 */
public abstract class MapBubbleItem extends MapOverlayItem {
	protected Bitmap defaultIcon;

	public MapBubbleItem(boolean selected, Place place, Bitmap defaultIcon, int kind, Intent intent, int priority) {
		super(true, place, defaultIcon, kind, intent, priority);
		this.selected = selected;
		this.defaultIcon = defaultIcon;
		this.priority = priority;
	}
}
