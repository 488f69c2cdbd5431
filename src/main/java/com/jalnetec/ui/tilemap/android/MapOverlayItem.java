/*
 * Base for items drawn on the map: it carries the place, icon and display data an item needs,
 * while subclasses supply drawing and recycling and may override onTapAt, which by default claims
 * no tap.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.jalnetec.nb.data.Place;

public abstract class MapOverlayItem {
	/**
	 * BubbleLayoutFactory builds no bubble for KIND_PRIMARY items and passes the kind into the
	 * bubble for all others.
	 */
	public final static int KIND_DEFAULT = 0;
	public final static int KIND_PRIMARY = 1;
	public final static int KIND_SECONDARY = 2;
	public final static int KIND_TERTIARY = 3;

	protected boolean visible;
	protected Place place;
	protected Bitmap icon;
	/**
	 * Starts empty rather than null, so getLabel returns null only after setLabel(null).
	 */
	protected String label = "";
	protected int kind;
	protected int iconResId;
	protected Intent intent;
	protected ItemSelectListener listener;
	boolean selected;
	boolean highlighted;
	int priority;
	int tag;
	public abstract void draw(Canvas canvas, Point origin, Paint bmPaint, TileMapView mapView);
	public abstract void onRecycle();

	public ItemSelectListener getListener() {
		return listener;
	}

	public void setListener(ItemSelectListener listener) {
		this.listener = listener;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean onTapAt(float x, float y, TileMapView mapView) {
		return false;
	}

	/**
	 * The label is not set here and stays empty until setLabel; selected, highlighted, priority
	 * and tag keep Java defaults.
	 */
	public MapOverlayItem(boolean visible, Place place, Bitmap icon, int kind, Intent intent, int iconResId) {
		this.visible = visible;
		this.place = place;
		this.icon = icon;
		this.kind = kind;
		this.iconResId = iconResId;
		this.intent = intent;
	}
	
	public Intent getIntent(){
		return intent;
	}

	public boolean isVisible() {
		return visible;
	}

	public String getLabel() {
		return label;
	}

	public int getKind() {
		return kind;
	}
	public Place getPlace() {
		return place;
	}
	public int getIconResId() {
		return iconResId;
	}
}
