/*
 * Plan-trip session that starts by launching the download dialog activity with the requested
 * action. It ends by notifying and then finishing the attached activity. The prepared and
 * start-requested flags are plain booleans that start false and are set and read by other code.
 */
package com.jalnetec.app.atlasbook.navigation.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.navigation.DownloadDialogActivity;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Place;

public class PlanTripSession extends NavSession {
	public PlanTripSession(Context context, int sessionId, boolean autoStart) {
		super(context, sessionId, autoStart);
	}

	@Override
	protected SessionType getSessionType() {
		return SessionType.Plan_trip;
	}

	@Override
	public void exitSession(Context context, ExitMode exitMode) {
		// The activity is notified before handleExit navigates away and is finished only
		// afterward. The activity must already be attached.
		activity.onSessionExit();
		handleExit(context, exitMode);

		activity.finish();
	}

	@Override
	protected void startImp(Place start, Place dest, String action) {
		// For plan trips, startSession replaces both null places, so this logging branch runs only
		// when startImp is called some other way.
		if (start == null && dest == null) {
			Logger.error(
					context,
					"Error : The place pass into PlanTripSession.startImp is null.");
		} else {
			Intent intent = new Intent(context, DownloadDialogActivity.class);

			if (!(context instanceof Activity)) {
				// Starting an activity from a non-activity context needs a new task
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			intent.setAction(action);

			launchIntent(intent);
		}
	}

	private boolean prepared = false;
	private boolean startRequested = false;

	public void setPrepared(boolean prepared) {
		this.prepared = prepared;
	}

	public void setStartRequested(boolean startRequested) {
		this.startRequested = startRequested;
	}

	public boolean isPrepared() {
		return prepared;
	}

	public boolean isStartRequested() {
		return startRequested;
	}
}
