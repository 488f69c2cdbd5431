/*
 * Adapts the RequestDialogTask lifecycle to the main navigation screen, sending progress, errors,
 * timeouts, cancels and navigation replies to NavigationMainActivity and its two controllers. The
 * state field holds the latest processing stage from updateProgress or onRequestStarted, and
 * onResponseCode overwrites it with the error code. Error, timeout, cancel and cancelled-message
 * handling all branch on that field. Replies go through a two-level switch: status and tracking
 * replies are handled alone. Route-bearing replies first check route errors and maneuver changes,
 * then update the navigation info unless a labelled break skips that step.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.commonui.RequestDialogTask;
import com.jalnetec.app.atlasbook.core.SessionManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.NavReplyMessage;
import com.jalnetec.app.atlasbook.core.request.NavigationReplyType;
import com.jalnetec.app.atlasbook.navigation.session.ExitMode;
import com.jalnetec.app.atlasbook.navigation.session.FixRequestState;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

public class NavigationMainCallback extends RequestDialogTask {

	final NavigationMainActivity activity;
	/**
	 * Last stage seen. Written by onRequestStarted (non-negative values only) and updateProgress,
	 * set to 2 by onRequestFinished after stage 1, and replaced by the error code in
	 * onResponseCode.
	 */
	int state;

	@Override
	public void onStateExited(int state) {
		try {
			activity.removeDialog(state);
		} catch (IllegalArgumentException e) {
			DebugLog.error(this, "Do not need to dismiss dialog " + state);
		}
	}

	public NavigationMainCallback(NavigationMainActivity activity) {
		super(activity, activity.handler, "NAV");
		this.activity = activity;
	}

	/**
	 * Codes other than 4299 and 4277 show dialog 3927453; those two go to handleFeatureError with
	 * the tag of activity.navigationCallback, and the activity is left open.
	 */
	private void showErrorDialog(NBException e) {
		if (e.getErrorCode() != 4299 && e.getErrorCode() != 4277) {
			activity.showDialog(3927453);
		} else {
			String tag = activity.navigationCallback.getRequestTag();
			UiEngine.getInstance().getGjHelper().handleFeatureError(activity, tag, e);
		}
	}

	@Override
	protected void onRequestFinished(int state) {
		if (state == 8
				|| state == 9) {
			activity.navController.setStage(FixRequestState.NONE);
		}
		if (state == 6) {
			activity.setNavigationMode(6);
			activity.navController.setRecalculating(false);
			activity.navigationController.onRecalcCompleted();
		} else if (state == 1) {
			activity.navigationController.onStartLocationFound();
			this.state= 2;
		} else {
			super.onRequestFinished(state);
		}
	}

	@Override
	protected void updateProgress(int state, int percent) {
		this.state= state;
		if ((this.state == 1 || this.state == 5
				|| this.state == 3)
				&& activity.getCurrentTrip() == null) {
			activity.setNavigationMode(0);

		}

		if (this.state == 6) {
			if (activity.navigationController.getCurrentScreenType() == 1) {
				super.updateProgress(this.state, percent);
			}
			else {
				activity.navigationController.updateRecalcProgress(percent);
			}
		}
		else if (this.state == 1) {
			if (activity.navigationController.getCurrentScreenType() == 1000 ||
					activity.navigationController.getCurrentScreenType() == 5) {
				activity.navigationController.updateStartProgress(percent);
			}
			else {
				super.updateProgress(this.state, percent);
			}
		}
		else {
			super.updateProgress(this.state, percent);
		}

		// At 100 percent or more a DownloadKeyBlocker becomes the progress dialog's key listener.
		if (percent>99)
		{
			getProgressDialog().setOnKeyListener(new DownloadKeyBlocker(this));
		}
	}

	@Override
	protected void onResponseCode(ErrorResult error) {
		activity.pendingRequest = null;
		NBException nbe = error.getException();
		state= error.getErrorCode();

		if (!activity.errorHandling(nbe, state)) {
			DebugLog.debug("Error", "Processing " + this.state);
			switch (this.state) {
			case 0:
			case 1:
			case 3:
			case 5:
				DebugLog.debug(this, "GPSTracing: TripUtils.stopGPSListening in NavigationCallback.onError");
				TripUtils.stopGpsTracking(activity);
				activity.handleRequestFailure();
				super.onResponseCode(error);
				break;
			case 6:
				onStateExited(3927451);
				activity.navController.setRecalculating(false);

				if (TripUtils.isFeatureEnabled()) {
					// The stage check runs the timeout sequence once: voice-calling stage,
					// DownloadProgressTask after 5000 ms and dialog 114. Repeats only call
					// handleGpsTimeout.
					if (activity.navController.getStage() != FixRequestState.TIME_OUT_AND_VOICE_CALLING) {
						activity.navController.setStage(FixRequestState.TIME_OUT_AND_VOICE_CALLING);
						activity.navigationController.onGpsTimeout();

						activity.handler.postDelayed(new DownloadProgressTask(this), 5 * 1000);
						activity.showDialog(114);
					}
					activity.handleGpsTimeout();
					break;
				} else {
					activity.handleRecalcFailure();
					break;
				}
			default:
				DebugLog.debug("Error", "Processing none");
				super.onResponseCode(error);
				break;
			}
		}
	}

	@Override
	protected String buildProgressText(int state, int percentCompleted) {
		DebugLog.debug("percentage", "MSG processing " + state+ " MSG perc " + percentCompleted);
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
		// A negative state keeps the previous stage. Stage 4 always shows base progress. Stage 6
		// sets mode 7 and shows recalculating unless the voice-calling timeout stage is active.
		// Other stages show base progress only when progress is not hidden and the stage is not 2.
		if (state >= 0) {
			this.state= state;
		}
		if (this.state == 4) {
			super.onRequestStarted(this.state);
		}
		else if (this.state != 6) {
			if (!activity.isProgressHidden() && this.state != 2) {
				super.onRequestStarted(this.state);
			}
		}
		else {
			activity.setNavigationMode(7);
			if (activity.navController.getStage() != FixRequestState.TIME_OUT_AND_VOICE_CALLING) {
				activity.showRecalculating();
			}
		}
	}

	@Override
	protected void onResultReceived(int state, SearchRequestBase reply) {
		// Null replies and replies to a finished activity are dropped; any exception below,
		// including a failed NavReplyMessage cast, is logged and swallowed.
		if (reply == null) {
			DebugLog.debug(this, "onResult reply is null");
			return;
		}
		if (activity.activityFinished) {
			DebugLog.debug(this, "This Activity is finished!");
			return;
		}
		try {
			NavigationReplyType replyType = ((NavReplyMessage)reply).getType();
			DebugLog.debug("RRRR", "onResult reply type " + replyType);

			replySwitch:
			switch (replyType) {

			case NAVI_REPLY_TYPE_STATUS:
			{
				// Tracking counts as on only when the reply value is exactly 3.
				activity.navController.setTrackingStatus(((NavReplyMessage)reply).getValue() == 3);
				activity.handleFailedQueryStatus(((NavReplyMessage)reply).getValue());
				break;
			} //end case STATUS


			case NAVI_REPLY_TYPE_MEDIA_STATE:
			{
				activity.showMediaState(((NavReplyMessage)reply).isFlag());
				break;
			} //end case MEDIA_STATE
			case NAVI_REPLY_TYPE_ERROR_STATE:
			{
				activity.handleErrorState();
				break;
			} //end case ERROR_STATE
			case NAVI_REPLY_TYPE_RESUME_TRACKING:
			{
				activity.handleResumeTracking((NavReplyMessage)reply);
				break;
			}
			case NAVI_REPLY_TYPE_LOCATION_UNCERTAIN: {
				DebugLog.debug(this, "handleUncertainLocation");
				activity.handleUncertainLocation((NavReplyMessage)reply);
				break;
			}
			case NAVI_REPLY_TYPE_SELECT_ROUTE_TRACKING_GPS: {
				DebugLog.debug(this, "handleRTSGPSlocation");
				activity.handleRtsGpsLocation((NavReplyMessage)reply);
				break;
			}
			case NAVI_REPLY_TYPE_GPS_RECOVERED:
			{
				activity.handleGpsRecovered();
				break;
			}
			case NAVI_REPLY_TYPE_PRERECALC_STATE:
			{
				activity.handlePrerecalcState((NavReplyMessage)reply);
				break;
			} //end case PRERECALC_STATE
			default: {
				// Returns when there are no trips and no current trip with route info.
				if (activity.navController.getTrips().isEmpty()
						&& (activity.navController.getTrip() == null || activity.navController.getTrip().getRouteInfo() == null)) {
					DebugLog.error(this, "No trip, return directly.");
					return;
				}
				short responseCode= activity.navController.getRouteError();
				if (responseCode != 3000) {
					DebugLog.error(this, "Trip error " + responseCode);

					// Any code other than 3010 shows dialog 104 and leaves the outer switch. Code
					// 3010 is reset to 3000, clears the routes and shows dialog 911, then
					// processing continues.
					if (responseCode != 3010) {
						activity.errorCode = responseCode;
						activity.showDialog(104);
						break;
					}
					else {

						activity.navController.setRouteError((short) 3000);
						activity.navController.clearRoutes();
						activity.errorCode = responseCode;
						activity.showDialog(911);
					}
				}
				if (activity.getCurrentTrip() != null) {
					if (activity.getCurrentTrip().getNavigationState() != null) {
						int i = activity.getCurrentTrip().getNavigationState().getCurrManeuverNumber();
						// The controller is told only when the maneuver number differs from the
						// stored one.
						if (activity.currentManeuver != i) {
							activity.currentManeuver = i;
							activity.navigationController.onManeuverChanged();
						}
					}
				}

				activity.refreshNavigation();

				// these reply types are fully handled here and skip the navigation info update
				switch (replyType) {

				case NAVI_REPLY_TYPE_RESUME_SELECT_ROUTE: {
					activity.handleResumeSelectRoute((NavReplyMessage)reply);
					break replySwitch;
				}

				case NAVI_REPLY_TYPE_DETOUR: {
					activity.handleGetDetour((NavReplyMessage)reply);
					break replySwitch;
				} //end case DETOUR

				case NAVI_REPLY_TYPE_RECALC: {
					activity.handleRecalc((NavReplyMessage)reply);
					break replySwitch;
				}
				case NAVI_REPLY_TYPE_UPDATE_NAV_EXTRAP:
				{
					activity.handleExtrapolation((NavReplyMessage)reply);
					break replySwitch;
				} //end case UPDATE_NAV_EXTRAP

				case NAVI_REPLY_TYPE_TURN_ANNOUCEMENT_PLAYED:
				{
					activity.navigationController.onManeuverChanged();
					break replySwitch;
				}
				// This plain break leaves only the inner switch, unlike the labelled ones, so the
				// navigation info update below still runs.
				case NAVI_REPLY_TYPE_PREPARE_ANNOUCEMENT_PLAYED: {
					activity.navigationController.onTripReady();
					break;
				}

				default:
					break;
				} //end switch replyType

				// Only UPDATE_NAV replies pass true to setNavigationInfo.
				if (((NavReplyMessage)reply).getType() == NavigationReplyType.NAVI_REPLY_TYPE_UPDATE_NAV) {
					activity.setNavigationInfo((NavReplyMessage)reply, true);
				}
				else {
					activity.setNavigationInfo((NavReplyMessage)reply, false);
				}
				break;
			} //end default

			} //end switch
		} catch (Exception e) {
			DebugLog.error(this, "Navigation Callback exception: " + e.toString());
			DebugLog.printStackTrace(e);
		}
	}

	@Override
	protected void onTimeout(int state) {
		// The first test uses the stored stage and the second the parameter. For stage 6, a false
		// isNotOnFerry result or 10000 ms or less since the last call ends in recalc failure
		// without base handling. Otherwise the voice-calling stage is set before the base timeout.
		if (this.state == 0
				|| this.state == 1
				|| this.state == 3
				|| this.state == 5) {
			activity.handleRequestFailure();
		}
		else if (state == 6) {
			onStateExited(3927451);
			if (!TripUtils.isNotOnFerry(activity.getCurrentTrip())) {
				activity.handleRecalcFailure();
				return;
			}

			if (UiEngine.initialize(context).getDeviceMonitorEngine().timeSinceLastCall() > 10000L) {
				activity.navController.setStage(FixRequestState.TIME_OUT_AND_VOICE_CALLING);
			} else {
				activity.handleRecalcFailure();
				return;
			}
		}
		super.onTimeout(state);
	}

	@Override
	protected void onStateChanged(int dialogState) {
		try {
			// State 3927453 routes lastError through showErrorDialog; any exception from showing
			// is logged.
			if (dialogState == 3927453) {
				showErrorDialog(lastError);
				return;
			}

			activity.showDialog(dialogState);
		} catch (Exception e) {
			DebugLog.error(this, "Not show the dialog. " + dialogState);
		}
	}

	@Override
	protected boolean cancelRequest() {
		boolean b= false;
		DebugLog.debug(
				"NavWorker",
				"prepareCancel status=" + activity.navController.getStatus()
				+ " processing=" + this.state);
		if (activity.navigationController.getCurrentScreenType() == 1000) {
			activity.navigationController.cancel();
		} else {
			if (activity.navController.getStatus() != 1) {
				if (this.state == 7
						|| activity.navController.getStatus() == 2) {
					activity.navigationController.cancel();
				} else {
					b= super.cancelRequest();
				}
			} else {
				b= super.cancelRequest();
			}
		}
		return b;
	}

	@Override
	protected void showCanceledMessage() {
		// Only stage 1 shows the base cancelled message; stage 9 stops the running session with
		// EXIT_NAV, and other stages do nothing.
		if (state == 1) {
			super.showCanceledMessage();
		} else {
			if (state== 9) {
				SessionManager.getInstance().stopRunningSession(activity, ExitMode.EXIT_NAV);
			}

		}
	}

	@Override
	protected void onCancelRequest() {
		// Every call dispatches 7005 with activity.navigationCallback as receiver; no flag guards
		// against repeats.
		UiEngine engine = UiEngine.initialize(activity);
		engine.dispatch(7005, null, activity.navigationCallback);

	}

}
