/*
 * A rectangle whose point test counts all four edges as inside and rejects every point when the
 * rectangle is empty.
 */
package com.jalnetec.ui.tilemap.android;

import android.graphics.RectF;

public class HitRectF extends RectF {

	public HitRectF(float left, float top, float right, float bottom) {
		super(left, top, right, bottom);
	}

	@Override
	public boolean contains(float x, float y) {
		return left < right && top < bottom  // check for empty first
        && x >= left && x <= right && y >= top && y <= bottom;
	}
}
