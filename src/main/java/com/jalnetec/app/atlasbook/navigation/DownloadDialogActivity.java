/*
 * Runs the first route request of the session held by the navigation controller and waits for its
 * reply. startDownload clears the failure flag, hands the session to the trip navigator and posts
 * a runnable on handler: a route download for plan trips, or a start request with GPS tracking
 * switched on for any other session. The error and retry dialogs are built here with listener
 * objects that call back into this activity, and a dialog id left in pendingDialog is shown on the
 * next resume. Once the route has arrived, startTripActivity opens the trip screen and closes this
 * one.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.session.SessionType;
import com.jalnetec.app.atlasbook.navigation.session.TripState;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

/**
 * Shows the progress of the route request of a new navigation or plan-trip session
 * (DownloadDialogCallback), and starts the trip screen once the route has arrived.
 */
public class DownloadDialogActivity extends BaseNavActivity {
	static final int DIALOG_TRIP_ERROR = 104;
	static final int DIALOG_RETRY = 105;

	public final Handler handler = new Handler();
	DownloadDialogCallback searchCallback;
	TripState session;
	TripState sessionState;
	Dialog errorDialog;
	String action;
	short errorCode = 3000;
	int errorDialogId = DIALOG_TRIP_ERROR;
	/**
	 * -1 means no dialog is waiting; refreshDialog shows any other id once and then resets it to
	 * -1.
	 */
	int pendingDialog = -1;
	boolean requestFailed = false;
	boolean dismissedByAction = true;
	boolean retrying = false;
	boolean isPaused = false;
	boolean gpsTracking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiUtilities.hideWindowTitle(this);
		setupNavigation();
		// A null action is stored as an empty string, so later comparisons need no null check.
		this.action = getIntent().getAction() == null ? "" : getIntent().getAction();
		this.searchCallback = new DownloadDialogCallback(this);
		startDownload();
	}

	@Override
	public void setupNavigation() {
		// session and sessionState are the same controller object, so a change seen through one
		// also shows through the other.
		this.session = this.navController;
		this.sessionState = this.navController;
	}

	/**
	 * A plan-trip session asks for the route between its two places; any other session asks for
	 * the route from the current position to its destination.
	 */
	void startDownload() {
		this.requestFailed = false;
		// The request goes out for this session: the engine's replies fill its trip state (a cancel
		// hands the engine the active session's back).
		UiEngine.initialize(this).getTripNavigator().updateTripState(this.session);
		if (this.session.getSessionType() == SessionType.Plan_trip) {
			// Posted rather than run directly, so the request starts only after onCreate has
			// returned.
			this.handler.post(new DownloadRouteRunnable(this, (short) 2));
		} else {
			this.gpsTracking = true;
			this.handler.post(new DownloadStartRunnable(this));
		}
	}

	void refreshDialog() {
		this.retrying = false;
		if (this.pendingDialog != -1) {
			showDialog(this.pendingDialog);
			this.pendingDialog = -1;
		}
	}

	void stopGpsTracking() {
		this.gpsTracking = false;
		TripUtils.stopGpsTracking(this);
	}

	void startTripActivity(Intent intent) {
		intent.putExtra("isStartNavFromPlanTrip", true);
		intent.putExtra("nav_session_id", this.session.getSessionId());
		startActivity(intent);
		// finish removes this progress screen, so going back from the trip screen does not return
		// here.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.isPaused = false;
		refreshDialog();
	}

	@Override
	protected void onPause() {
		this.isPaused = true;
		super.onPause();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_TRIP_ERROR:
			this.errorDialog = DialogFactory.createContextDialog(this, true)
					.setMessage(getString(R.string.IDS_COULD_NOT_GET_A_ROUTE_BETWEEN_THE))
					.setPositiveButton(getString(R.string.IDS_OK), new DownloadOkListener(this))
					.build();
			this.errorDialog.setOnCancelListener(new DownloadCancelListener(this));
			this.errorDialog.setOnShowListener(new DownloadShowListener(this));
			return this.errorDialog;
		case DIALOG_RETRY:
			// Android builds a managed dialog on the first showDialog for its id, and
			// dismissedByAction is set to true each time this retry dialog is built.
			this.dismissedByAction = true;
			Dialog retryDialog = DialogFactory.createContextDialog(this, true)
					.setMessage(getString(R.string.IDS_PROBLEM_GETTING_ROUTE_PLEASE))
					.setPositiveButton(getString(R.string.IDS_RETRY), new DownloadRetryClickListener(this))
					.setNegativeButton(getString(R.string.IDS_CANCEL), new DownloadCancelClickListener(this))
					.build();
			retryDialog.setOnKeyListener(new DownloadBackKeyListener(this));
			retryDialog.setOnDismissListener(new DownloadDialogDismissListener(this));
			retryDialog.setOnShowListener(new DownloadDialogShowListener(this));
			return retryDialog;
		case 3927451:
			return this.searchCallback.getProgressDialog();
		case 3927453:
			return this.searchCallback.getErrorDialog();
		default:
			return super.onCreateDialog(id);
		}
	}
}
