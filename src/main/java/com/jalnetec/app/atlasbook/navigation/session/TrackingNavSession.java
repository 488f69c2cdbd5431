/*
 * Tracking navigation session that exits the same way as the plan-trip session. On start it always
 * launches the download dialog activity with the given action.
 */
package com.jalnetec.app.atlasbook.navigation.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.navigation.DownloadDialogActivity;
import com.jalnetec.nb.data.Place;

public class TrackingNavSession extends NavSession {
	public TrackingNavSession(Context context, int sessionId, int sourcePage, boolean finishing) {
		// The finishing argument is passed as autoStart, which TripState stores as its
		// voice-enabled flag.
		super(context, sessionId, finishing);
	}

	@Override
	protected SessionType getSessionType() {
		return SessionType.Tracking_nav;
	}

	@Override
	public void exitSession(Context context, ExitMode exitMode) {
		activity.onSessionExit();
		handleExit(context, exitMode);
		activity.finish();
	}

	@Override
	protected void startImp(Place start, Place dest, String action) {
		// There is no null check here; when startImp is reached through startSession, dest is
		// non-null, because startSession throws for a null tracking destination.
		Intent intent = new Intent(context, DownloadDialogActivity.class);
		intent.setAction(action);

		if (!(context instanceof Activity)) {
			// Starting an activity from a non-activity context needs a new task
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		launchIntent(intent);
	}
}
