package com.jalnetec.ui.tilemap.android;

import android.os.Handler;
import android.view.View;

import com.jalnetec.app.atlasbook.core.UiEngine;

/**
 * Shows the zoom seek bar and keeps it at the current zoom level.
 */
public class ZoomSeekBarController {

	ZoomSeekBar zoomSeekBar;
	Handler handler = new Handler();
	/**
	 * The field names and the task class names are swapped: the hide step is posted through
	 * hideTask.
	 */
	Runnable showTask = new HidePanelTask(this);
	private Runnable hideTask = new ReschedulePanelTask(this);


	private void showSeekBar() {
		// just make the view visible and defer hiding
		zoomSeekBar.setVisibility(View.VISIBLE);
		handler.post(hideTask);
	}

	public void setZoomProgress(int zoomLevel) {
		// Levels below the min zoom are ignored, and nothing happens until a seek bar is bound.
		if (zoomLevel >= UiEngine.getInstance().getE2Helper().getMinZoomLevel()) {
			if(zoomSeekBar != null) {
				zoomSeekBar.setProgress(zoomLevel);
				showSeekBar();
			}
		}
	}

	public void bindSeekBar(View parent) {
		// A view that is not a ZoomSeekBar is ignored and leaves any earlier binding as it was.
		if (parent instanceof ZoomSeekBar) {
			zoomSeekBar = (ZoomSeekBar) parent;
			parent.setFocusable(false);
			parent.setEnabled(false);
		}
	}
}
