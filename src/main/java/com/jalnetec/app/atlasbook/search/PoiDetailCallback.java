/*
 * When run, it registers itself as the POI image loader's listener and starts downloading images
 * for its POI. Each STATUS_RESULT callback carries a key string and a byte array, which are handed
 * to a ScreenUpdateTask on the activity's UI thread.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.POI;

/**
 * Requests detail data for a POI and hands the result to the UI thread.
 */

class PoiDetailCallback implements StatusCallback, Runnable {
	final DetailViewActivity activity;

	private POI poi;

	int position;

	public PoiDetailCallback(DetailViewActivity act, POI poi, int p) {
		this.activity = act;
		this.poi = poi;
		position = p;
	}

	@Override
	public void handleStatus(int status, int typeMask, Object[] args) {
		switch (typeMask) {
		case StatusCallback.STATUS_RESULT:
			Logger
					.debug(this, "STATUS_GET_RESULT");
			String submissionKey = (String) args[0];
			byte[] examine = (byte[]) args[1];

			// The update goes through runOnUiThread so that view changes happen on the UI thread,
			// whichever thread delivered the status.
			activity.runOnUiThread(new ScreenUpdateTask(this, examine,
					submissionKey));
		}
	}

	@Override
	public void run() {
		// The listener is set before the download starts, so results from this download reach this
		// object.
		UiEngine.getInstance().getPoiImageLoader().setListener(
				this);
		UiEngine.getInstance().getPoiImageLoader().downloadPoiImages(poi);
	}

};
