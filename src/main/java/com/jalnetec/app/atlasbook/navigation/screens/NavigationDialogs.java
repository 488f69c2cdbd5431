/*
 * Builds the navigation activity's dialogs through DialogFactory builders, wiring each button to a
 * listener object that gets this instance and usually the activity. It also manages retry state
 * kept on the nav handler. resetRetry sets the count to 0 and the countdown to 5 seconds,
 * incrementRetry raises the count, canRetry allows counts up to MAX_RETRIES, and
 * updateRetryMessage rewrites the countdown text and schedules a RetryHandler tick. The retry
 * dialog is built once and cached in retryDialog, and the NavigationViewCallback methods do
 * nothing.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.ConfirmStopNavigationDialogActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.session.ExitMode;
import com.jalnetec.app.atlasbook.navigation.session.FixRequestState;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.widget.VolumeDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

public final class NavigationDialogs implements
		NavigationViewCallback {
	/**
	 * canRetry allows counts 0 through 3 inclusive, so a count of 3 still retries and 4 stops.
	 */
	private static final int MAX_RETRIES = 3;
	private static final int RETRY_TIMEOUT_MS = 5000;
	private static final int RETRY_INTERVAL_MS = 1000;
	AbsNavActivity navActivity;
	ThemedDialog retryDialog;
	/**
	 * Timer bound to this instance; updateRetryMessage schedules its next tick.
	 */
	private RetryHandler retryTimer = new RetryHandler(this);

	public NavigationDialogs(AbsNavActivity activity) {
		navActivity = activity;
	}

	/**
	 * Static helper that returns a VolumeDialog pinned to the top of the window and animated like
	 * a system toast.
	 */
	public static Dialog createToastDialog(
			Context context) {
		Dialog toastDialog = new VolumeDialog(
				context);
		WindowManager.LayoutParams params = toastDialog
				.getWindow().getAttributes();
		params.gravity = Gravity.TOP;
		params.windowAnimations = android.R.style.Animation_Toast;
		toastDialog.getWindow().setAttributes(params);
		return toastDialog;
	}

	public Dialog createErrorDialog(
			AbsNavActivity context, short errorCode) {
		// Titled with the message for errorCode. OK goes to RemoveDialogClickListener2, which also
		// receives the activity, and touching outside does not close the dialog.
		return DialogFactory.createContextDialog(context,
				true).setTitleText(
				TripUtils.getErrorMessage(context, errorCode))
                .setPositiveButton(
                        context.getString(R.string.IDS_OK),
						new RemoveDialogClickListener2(this, context))
				.setCanceledOnTouchOutside(false).build();
	}

	public Dialog createStopNavigationDialog(
			NavigationMainActivity activity) {
		
		// Yes goes to NavigationRetryClickListener, while No and cancel go to the exit listeners;
		// dialog type 1 is passed to the builder.
		ThemedDialog result = DialogFactory.createContextDialog(activity, true)
                .setMessageRes(
                        R.string.IDS_STOP_NAVIGATION)
                .setItems(
                        R.string.IDS_YES,
						new NavigationRetryClickListener(this, activity))
                .setNeutralButton(
                        R.string.IDS_NO,
						new ExitDialogClickListener(this, activity))
				.setOnCancelListener(new ExitDialogCancelListener(this, activity))
				.setDialogType(1)
				.build();
		return result;
	}

	public void resetRetry() {
		// Counterpart of incrementRetry: the stage goes back to NONE, the count to 0 and the
		// countdown to 5 seconds, the same value updateRetryMessage restores.
		navActivity.getNavController().setStage(FixRequestState.NONE);
		navActivity.getNavHandler().setRetryCount(0);
		navActivity.getNavHandler().setRetrySeconds(5);
	}

	public void startConfirmStop(AbsNavActivity activity,
			ExitMode exitMode) {
		Intent intent = new Intent(activity,
				ConfirmStopNavigationDialogActivity.class);
		// The exit mode travels as its enum name in the intent action, and the activity's result
		// comes back under request code 2.
		intent.setAction(exitMode.name());
		activity.startActivityForResult(intent,
				2);
	}

	public void setupCameraDialog(NavigationMainActivity activity,
			ThemedDialog dialog) {
		EditText distance = (EditText) dialog
				.findViewById(R.id.nav_avatar_to_camera_distance);
		EditText height = (EditText) dialog
				.findViewById(R.id.nav_avatar_to_camera_height);
		EditText horizon = (EditText) dialog
				.findViewById(R.id.nav_avatar_to_horizon);
		EditText hfov = (EditText) dialog
				.findViewById(R.id.nav_avatar_hfov);
		EditText bottomy = (EditText) dialog
				.findViewById(R.id.nav_avatar_to_map_bottom);
		// Expects six values from the nav layer. The first five fill the fields in the order
		// distance, height, horizon, hfov and map bottom, and any field missing from the layout is
		// skipped.
		float[] fov = activity.getNavScreen().createNavLayer().getMatrix();

		// With no matrix, only a log entry is made and neither button is wired.
		if (fov == null) {
			Logger.e(this,
					"");
		} else {
			if (fov.length == 6) {
				if (distance != null) {
					distance.setText(Float
							.toString(fov[0]));
				}
				if (height != null) {
					height.setText(Float
							.toString(fov[1]));
				}
				if (horizon != null) {
					horizon.setText(Float
							.toString(fov[2]));
				}
				if (hfov != null) {
					hfov.setText(Float
							.toString(fov[3]));
				}
				if (bottomy != null) {
					bottomy.setText(Float
							.toString(fov[4]));
				}
			}
			// Buttons are wired whenever a matrix exists, whatever its length; the update listener
			// receives the fields and the same array.
			Button update = (Button) dialog
					.findViewById(R.id.nav_update_camera_button);
			update.setOnClickListener(new DetourInputClickListener(this,
					distance, height, horizon, hfov,
					bottomy, fov, activity));
			Button reset = (Button) dialog
					.findViewById(R.id.nav_reset_camera_button);
			reset.setOnClickListener(new TripControlClickListener(this,
					activity));
		}

	}

	public void updateRetryMessage(ThemedDialog dialog) {
		// Within the limit, the countdown is reset to 5, the message becomes the request text plus
		// that countdown, and a tick is scheduled 1000 ms out. Past the limit, only the cached
		// retryDialog, if any, gets the text without a countdown.
		if (canRetry()) {
			navActivity.getNavHandler().setRetrySeconds(5);
			dialog.setMessage(navActivity
					.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST)
					+ Utilities
							.formatMessage(
									navActivity,
									R.string.IDS_PRESS_OK_TO_RETRY_IN_SECONDS,
									new Object[] { Integer
											.valueOf(navActivity.getNavHandler()
													.getRetrySeconds()) }));
			retryTimer
					.scheduleRetry(1000L);
		} else if (retryDialog != null) {
			retryDialog
					.setMessage(navActivity
							.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST));
		}
	}

	public Dialog createRetryDialog(Context context) {
		// Built once, so later calls return the same dialog even for another context, and its
		// title keeps the countdown value read at build time.
		if (retryDialog == null) {
			retryDialog = DialogFactory.createContextDialog(
					context, true)
					.setTitleRes(
							R.string.IDS_RETRY)
					.setTitleText(
							context.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST)
									+ Utilities
											.formatMessage(
													context,
													R.string.IDS_PRESS_OK_TO_RETRY_IN_SECONDS,
													new Object[] { Integer
															.valueOf(navActivity
																	.getNavHandler().getRetrySeconds()) }))
					.setCanceledOnTouchOutside(false)
					.setItems(R.string.IDS_OK,
							new RequestFixClickListener(this)).build();
		}
		return retryDialog;
	}

	public Dialog createSimpleErrorDialog(
			AbsNavActivity context, short errorCode) {

		// Same text as createErrorDialog, but OK only dismisses through DismissOnClickListener.
		return DialogFactory.createContextDialog(context,
				true).setTitleText(
				TripUtils.getErrorMessage(context, errorCode))
                .setPositiveButton(
                        context.getString(R.string.IDS_OK),
						new DismissOnClickListener(this))
				.setCanceledOnTouchOutside(false).build();

	}

	public Dialog createContinueDialog(
			NavigationMainActivity activity) {
		// Full screen and closable by touching outside; Yes, No and cancel each get a different
		// listener holding the activity.
		return DialogFactory.createContextDialog(activity, true)
                .setTitleRes(
                        R.string.IDS_CONFIRM)
				.setFullScreen(true)
				.setCanceledOnTouchOutside(true)
                .setMessageRes(R.string.IDS_WOULD_YOU_LIKE_TO_CONTINUE)
                .setItems(
                        R.string.IDS_YES,
						new NavigationActionClickListener(this, activity))
                .setNeutralButton(
                        R.string.IDS_NO,
						new RouteDialogOkListener(this, activity))
				.setOnCancelListener(new RouteDialogCancelListener(this, activity))
				.build();
	}

	public ThemedDialog createViewModeDialog(
			NavigationMainActivity activity) {
		String[] modes = { activity.getString(R.string.IDS_3D_PERSPECTIVE),
				activity.getString(R.string.IDS_2D_TOP_VIEW),
				activity.getString(R.string.IDS_DASHBOARD),
				activity.getString(R.string.IDS_LIST) };
		// The same array is given to ModeSelectDialogListener, so any change to its order reaches
		// the listener as well.
		return DialogFactory.createContextDialog(activity, true)
				.setTitleRes(R.string.IDS_NAVIGATION_VIEW)
				.setItemsArray(modes, 0,
						new ModeSelectDialogListener(this, modes, activity))
				.build();
	}

	@Override
	public void onStart() {
	}

	public Dialog createExitConfirmDialog(
			NavigationMainActivity activity) {
		// Starts from DialogFactory's location dialog; Yes goes to LocationSettingsListener, while
		// No and cancel go to the exit listeners.
		DialogBuilder2 builder = DialogFactory
				.createLocationDialog(activity);
        builder.setItems(
                R.string.IDS_YES, new LocationSettingsListener(this, activity))
                .setNeutralButton(R.string.IDS_NO, new ExitClickListener(this, activity))
				.setOnCancelListener(new ExitCancelListener(this, activity));
		return builder.build();
	}

	@Override
	public void onStop() {
	}

	public Dialog createDownloadWaitDialog(
			NavigationMainActivity activity) {
		DialogBuilder2 builder = DialogFactory
				.createContextDialog(activity, false);
        // OK hands the activity to RemoveDialogClickListener.
        builder.setMessageRes(
                R.string.IDS_ROUTE_DOWNLOAD_IN_PROGRESS_PLEASE)
                .setItems(
                        R.string.IDS_OK,
						new RemoveDialogClickListener(this, activity));
		return builder.build();
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * Shows Dialog to show Phone call has detected
	 * When user ends phone call
	 *
	 */
	public Dialog createCallDialog(NavigationMainActivity context) {
		// Has no buttons; cancelling it hands the activity to ResetTripCancelListener.
		return DialogFactory.createBasicDialog(context, R.string.IDS_ON_A_CALL, false)
				.setMessageRes(R.string.IDS_PRODNAME_HAS_DETECTED_THAT_YOU)
				.setOnCancelListener(new ResetTripCancelListener(this, context)).build();
	}

	@Override
	public void onDismiss() {
	}

	/**
	 * Shows Dialog to change the debug Camera Setting
	 */
	public Dialog createCameraDebugDialog(NavigationMainActivity activity) {
        LayoutInflater factory = LayoutInflater.from(activity);
        // The camera settings layout is inflated with no parent and set as the custom view; the
        // message is fixed English text, not a string resource.
        View camerasettingView = factory.inflate(
                R.layout.nav_debug_change_camerasetting, null);

        return DialogFactory.createContextDialog(activity, true).setMessage("Change Camera Setting")
                .setOnCancelListener(new RemoveDialog117CancelListener(this, activity))
                .setCustomView(camerasettingView).build();
    }

    @Override
	public void onError() {
	}

	/**
	 * Shows Dialog to do various find things
	 */
	public Dialog createFindNearbyDialog(
			NavigationMainActivity activity) {
		// Buttons come from the navigation_find_submenu array resource, and key events go to
		// KeyDismissListener.
		return DialogFactory.createContextDialog(activity, true).setTitleRes(R.string.IDS_FINDING_NEARBY)
				.setButtonWithListener(
						R.array.navigation_find_submenu,
						new ShareChooserListener(this, activity))
				.setOnKeyListener(new KeyDismissListener(this)).build();
	}

	/**
	 * Checks if the app needs to retry the request
	 */
    boolean hasRetriesLeft() {
        // Goes by the countdown seconds rather than the retry count: 5 gives true and 0 gives
        // false.
        return navActivity.getNavHandler().getRetrySeconds() > 0;
	}

	public Dialog createShareDialog(
			NavigationMainActivity activity) {
		// Same shape as the find dialog, using navigation_share_submenu and
		// MenuKeyDismissListener.
		return DialogFactory.createContextDialog(activity, true).setTitleRes(R.string.IDS_SHARE)
				.setButtonWithListener(
						R.array.navigation_share_submenu,
						new NavigationAppChooserListener(this, activity))
				.setOnKeyListener(new MenuKeyDismissListener(this)).build();
	}

	public void incrementRetry() {
		// Read-modify-write on the nav handler's count; canRetry then compares the result with
		// MAX_RETRIES.
		navActivity.getNavHandler()
				.setRetryCount(navActivity.getNavHandler()
						.getRetryCount() + 1);
	}

	/**
	 * Shows Dialog to show User that some Traffic was found on the Route and ask if an alternate route is wanted
	 * @param activity NavigationMainActivity where the Dialog is to be shown
	 * @return the Dialog being shown
	 */
	public Dialog createTrafficAlertDialog(
			NavigationMainActivity activity) {
		// The text is fixed English; Yes goes to IgnoreClickListenerB, No to IgnoreClickListener
		// and cancel to IgnoreCancelListener.
		ThemedDialog result = DialogFactory.createContextDialog(activity, true)
                .setMessage(
                        "Traffic Reported Ahead!")
                .setTitleText(
                        "Would you like a alternate route?")
                .setItems(R.string.IDS_YES,
						new IgnoreClickListenerB(this))
                .setNeutralButton(
                        R.string.IDS_NO,
                        new IgnoreClickListener(this))
				.setOnCancelListener(new IgnoreCancelListener(this))
				.build();
		return result;
	}

	public boolean canRetry() {
		return navActivity.getNavHandler().getRetryCount() <= MAX_RETRIES;
	}

	public DialogInterface.OnDismissListener createDismissListener(
			NavigationMainActivity activity) {
		// A new listener on every call, bound to this instance and the activity.
		return new DialogDismissListener(this,
				activity);
	}

	public Dialog createTrafficFeedbackDialog(
			NavigationMainActivity activity) {
		DialogBuilder2 builder = DialogFactory
				.createContextDialog(activity, false);

		// The inflated feedback layout is handed to ContactMeConfirmListener so the Send button
		// can reach its views; choosing a feedback type goes to IgnoreClickListenerC.
		LinearLayout container = (LinearLayout) activity.getLayoutInflater()
				.inflate(R.layout.traffic_feedback, null);
		builder.setCustomView(container);
		builder.setCanceledOnTouchOutside(true);
		builder.setTitleRes(R.string.IDS_TRAFFIC_FEEDBACK);
        builder.setItemsArray(activity.getResources().getStringArray(R.array.traffic_feedback_types),
				0, new IgnoreClickListenerC(this)).setItems(
				R.string.IDS_SEND,
				new ContactMeConfirmListener(this, activity, container));
        builder.setNeutralButton(
                R.string.IDS_CANCEL, new DismissOnClickListener(this));
		return builder.build();
	}

	@Override
	public void onComplete() {
	}
}
