package com.jalnetec.ui.tilemap.android;

import android.view.MotionEvent;

import com.jalnetec.nb.NBException;

/**
 * Callbacks for map touch work; MapGestureListener calls onStart, onTap and onLongTouch on the map
 * view's event listener.
 */
public interface TouchHandler {
	public void onStart();
    public void onEnd();
	public void onFailure(int reqId, NBException exception);
    public boolean onTap(MotionEvent evt);
    public void onLongTouch(MotionEvent evt);
}
