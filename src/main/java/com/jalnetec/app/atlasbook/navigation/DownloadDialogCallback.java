/*
 * Drives the progress and error dialogs of a route download for DownloadDialogActivity by
 * overriding the RequestDialogTask lifecycle hooks. onResultReceived checks the session's trips
 * and route error, then either marks the trip ready or shows the activity's error dialog.
 * onRequestFinished then opens the route view or the main navigation screen once, chosen by
 * session type. Private flags track an outstanding cancel dispatch, a launched trip activity and a
 * finished request. The activity's requestFailed flag is set here and is reset by the show
 * listeners.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.commonui.RequestDialogTask;
import com.jalnetec.app.atlasbook.core.SessionManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.navigation.session.NavSession;
import com.jalnetec.app.atlasbook.navigation.session.SessionType;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.navigation.ITrip;
import com.alvedor.DROIDRAZR.R;

class DownloadDialogCallback extends RequestDialogTask {

	final DownloadDialogActivity activity;
	/**
	 * Set at the end of onRequestFinished unless suppressed; once true, showCanceledMessage does
	 * nothing.
	 */
	private boolean finished= false;
	/**
	 * True after a 7005 cancel dispatch; it blocks repeat cancels and makes result handling ignore
	 * replies until a request starts or progress passes 99.
	 */
	private boolean requestPending= false;
	/**
	 * Keeps the trip activity from being started more than once.
	 */
	private boolean launched= false;
	/**
	 * Set only when a result arrives while the session holds at least one trip.
	 */
	private boolean tripReady= false;
	/**
	 * Package-visible; while true, onRequestFinished skips all its work.
	 */
	boolean suppressed= false;

	public DownloadDialogCallback(DownloadDialogActivity activity) {
		super(activity, activity.handler);
		this.activity= activity;
	}

	/**
	 * Error codes other than 4299 and 4277 show dialog 3927453 now, or store it in pendingDialog
	 * when another dialog is active or the activity is paused. Those two codes go to
	 * handleFeatureError with the request tag, and the activity is then finished.
	 */
	private void showErrorDialog(NBException e) {
		if (e.getErrorCode() != 4299 && e.getErrorCode() != 4277) {
			if (UiUtilities.getActiveDialog((Context) activity) == null && !activity.isPaused) {
				activity.showDialog(3927453);
			} else {
				// shown later, once the activity can show it
				activity.pendingDialog = 3927453;
			}
		} else {
			String tag = getRequestTag();
			UiEngine.getInstance().getGjHelper().handleFeatureError((Context) activity, tag, e);
			activity.finish();
		}
	}

	@Override
	protected void onRequestFinished(int state) {
		if (!suppressed) {
			DebugLog.debug("DDA", "navigationBaseCallBack onComplete");
			if (!requestPending && !launched && tripReady && activity.errorCode == 3000) {
				// Returning here leaves finished false, so a later showCanceledMessage still runs
				// its cleanup.
				if (UiEngine.initialize(activity.getApplicationContext()).getEhHelper().isMasterClearInProgress()) {
					// prevent launching new activity when it is already killed
					return;
				}

				Intent intent;
				if (activity.session.getSessionType() == SessionType.Plan_trip) {
					intent = new Intent(activity, ViewRouteActivity.class);
				}
				else {
					intent= new Intent(activity, NavigationMainActivity.class);
				}

				// Other sessions are removed before the start, so only this session survives into
				// the trip screen.
				SessionManager.getInstance().removeOtherSessions(activity.session.getSessionId());
				intent.setAction(activity.action);
				activity.startTripActivity(intent);
				launched= true;
			}
			else if(activity.errorCode != 3000) {
				DebugLog.debug("DDA", "navigationBaseCallBack onComplete with errorCode"+activity.errorCode);
			}
			finished= true;
		}
	}

	@Override
	protected void onStateExited(int state) {
		try {
			// An IllegalArgumentException from removeDialog is logged rather than propagated.
			activity.removeDialog(state);
		} catch (IllegalArgumentException e) {
			DebugLog.logException("DDA", "removeDialog exception", e);
		}
	}

	@Override
	protected void updateProgress(int state, int percent) {
		super.updateProgress(state, percent);

		// A percent of 100 or more clears the pending cancel and installs a PlanTripKeyBlocker key
		// listener on the progress dialog.
		if (percent>99)
		{

			requestPending= false;
			getProgressDialog().setOnKeyListener(new PlanTripKeyBlocker(this));
		}
	}

	@Override
	protected void onResponseCode(ErrorResult error) {
		activity.requestFailed = true;
		// Dispatches 7015 only when the session is neither active, completed nor finishing; base
		// handling runs either way.
		if (!activity.session.isActiveStatus() && !activity.session.isCompleted() && !activity.session.isFinishing()) {
			UiEngine.initialize(activity).dispatch(7015, null, null);
		}
		super.onResponseCode(error);
	}

	@Override
	protected String buildProgressText(int state, int percentCompleted) {
		String text;
		if (state == 0) {
			text = activity.getString(R.string.IDS_FINDING_YOUR_LOCATION);
		} else if (state == 7) {
			text = activity.getString(R.string.IDS_GETTING_MAP);
		} else if (state == 4) {
			text = activity.getString(R.string.IDS_GETTING_DETOUR);
		} else if (state == 6) {
			text = activity.getString(R.string.IDS_RECALCULATING_ROUTE);
		} else {
			text = activity.getString(R.string.IDS_GETTING_ROUTE);
		}
		text = text + activity.getString(R.string.IDS_ELLIPSIS);
		if (percentCompleted > 0) {
			text = text + percentCompleted + "%";
		}
		return text;
	}

	@Override
	protected void onRequestStarted(int state) {
		requestPending= false;
		super.onRequestStarted(state);
	}

	@Override
	protected void onResultReceived(int state, SearchRequestBase reply) {
		// A route error other than 3000 records the code, marks failure, shows errorDialogId and
		// returns before any status change.
		if (!requestPending && !activity.session.getTrips().isEmpty()) {
			tripReady= true;

			short responseCode= activity.session.getRouteError();
			if (responseCode != 3000) {
				DebugLog.error("DDA", "Trip error " + responseCode);

				activity.errorCode = responseCode;
				activity.requestFailed = true;

				DebugLog.debug(this, "GPSTracing: TripUtils.stopGPSListening in NavigationBaseCallback.OnResult");
				activity.showDialog(activity.errorDialogId);
				return;
			}
			if(activity.session.getSessionType() == SessionType.Plan_trip){
				activity.session.setTrip((ITrip) activity.session.getTrips().get(0));
			}
			DebugLog.debug("DDA", "navigationBaseCallBack OnResult");

	    	// With voice on and TTS not suppressed, status becomes 3. Otherwise status steps up:
	    	// below 5 becomes 5, 5 becomes 6, and higher values stay as they are. Other actions
	    	// only raise status to at least 1.
	    	if (activity.action.equals("fill_new_dest")) {
	    		if (activity.session.isVoiceEnabled() && !activity.session.isTtsSuppressed()) {
	    			activity.session.setStatus(3);
	    		}
	    		else if (activity.session.getStatus() < 5) {
	    			activity.session.setStatus(5);
	    		}
	    		else if (activity.session.getStatus() == 5) {
	    			activity.session.setStatus(6);
	    		}
	    	}
	    	else {
				if (activity.session.getStatus() < 1) {
					activity.session.setStatus(1);
		    	}
			}
		}

	}

	@Override
	protected void onTimeout(int state) {
		activity.requestFailed= true;
		super.onTimeout(state);
	}

	@Override
	protected void onStateChanged(int state) {
		try {
			// State 3927453 routes lastError through showErrorDialog; any exception from showing a
			// dialog is logged.
			if (state == 3927453) {
				showErrorDialog(lastError);
			} else {
				activity.showDialog(state);
			}
		} catch (Exception e) {
			DebugLog.logException("DDA", "showDialog exception", e);
		}
	}

	@Override
	protected void showCanceledMessage() {
		// Stops GPS tracking if it is on and pushes the active session's trip state to the
		// navigator. It then removes this activity's session and finishes.
		if (!finished) {
			super.showCanceledMessage();
			if(activity.gpsTracking) {
				activity.stopGpsTracking();
			}

			final NavSession activeSession= SessionManager.getInstance().getActiveSession();
			if (activeSession != null) {
				UiEngine.initialize(activity).getTripNavigator().updateTripState(activeSession.getTripState());
			}
			SessionManager.getInstance().removeSession(activity.session.getSessionId());
			activity.finish();
		}
	}

	@Override
	protected void onCancelRequest() {
		// Dispatches 7005 once; further calls are ignored until onRequestStarted or progress past
		// 99 clears requestPending.
		if (!requestPending) {
			UiEngine.getInstance().dispatch(7005, null, this);
			requestPending= true;
		}
	}

}
