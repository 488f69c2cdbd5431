/*
 * A ScrollView that records where each touch went down and, on move or up, measures from that
 * point. Gestures under 5 pixels on both axes are consumed without scrolling, and gestures that
 * travel further sideways than vertically are not passed to the scroll handling. Only mostly
 * vertical drags scroll, and the fading-edge colour comes from a colour resource.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

public class CustomScrollView extends ScrollView {
	/**
	 * Position of the last ACTION_DOWN; move and up events are measured against it.
	 */
	private float downY, downX;

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public CustomScrollView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	public int getSolidColor() {
		return getResources().getColor(R.color.dark_gray5);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			boolean ret = false;
			int action = ev.getAction();
			float eventX = ev.getX();
			float eventY = ev.getY();
			switch (action) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE: {
					// Small moves are swallowed; mostly horizontal moves are not passed on to the scroll view
					int xdiff = Math.abs((int) (downX - eventX));
					int ydiff = Math.abs((int) (downY - eventY));
					// Example: down at (100,200), move to (103,202) gives 3 and 2, so the event is
					// consumed and nothing scrolls.
					if (xdiff < 5 && ydiff < 5) {
						ret = true;
						break;
					} else if (xdiff <= ydiff) {
						ret = super.onTouchEvent(ev);
					}
					break;
				}
				case MotionEvent.ACTION_DOWN:
					downY = eventY;
					downX = eventX;
					ret = super.onTouchEvent(ev);
					break;
				default:
					ret = super.onTouchEvent(ev);
					break;
			}
			return ret;
		} catch (Exception ex) {
			Logger.error(this, "Exception on touch event " + ex.toString());
		}
		// Any exception is logged and the event is reported as unhandled.
		return false;
	}
}
