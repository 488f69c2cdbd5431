/*
 * Previews a planned route. setupNavigation builds the dialog helper and a preview screen
 * controller, and the lifecycle steps, the back key and the options menu are forwarded to that
 * controller. onCreate shows the route summary right away when the session already has a trip.
 * Starting guidance first passes the navigation feature's purchase check, both in onPreviewClicked
 * and in the matching menu item.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;
import android.view.Menu;
import android.view.MenuItem;
import android.os.Bundle;
import android.os.Handler;

import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.feature.FeatureRequest;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.atlasbook.navigation.screens.PreviewScreenController;
import com.jalnetec.app.atlasbook.navigation.util.NavIntentHelper;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;

/**
 * The planned-trip screen: shows the route of a plan-trip session (route summary and maneuver
 * list, PreviewScreenController) without guidance, and starts navigation on it
 * (StartRouteNavigationAction).
 */
public class ViewRouteActivity extends AbsNavActivity {

	public final Handler requestHandler = new Handler();
	StaticRouteCallback statusCallback;
	private PreviewScreenController screenController;
	boolean finished = false;
	short tripErrorCode = 3000;
	private boolean upgraded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupNavigation must run first, because showDirections uses the controller it creates.
		setupNavigation();
		showDirections();
	}

	@Override
	protected void initDialogTask() {
		this.statusCallback = new StaticRouteCallback(this);
	}

	@Override
	public void setupNavigation() {
		this.navScreen = new com.jalnetec.app.atlasbook.navigation.screens.NavigationDialogs(this);
		this.screenController = new PreviewScreenController(this);
	}

	@Override
	public int getScreenId() {
		// Unlike NavigationMainActivity there is no null check here; the controller exists from
		// onCreate onward.
		return this.screenController.getCurrentScreenType();
	}

	@Override
	public void updateNavigationUi() {
		this.screenController.refreshView();
	}

	@Override
	public PreviewScreenController getNavScreen() {
		return this.screenController;
	}

	public boolean isUpgraded() {
		return this.upgraded;
	}

	/**
	 * Shows the route summary of the session's trip.
	 */
	void showDirections() {
		// Without a trip the screen is left empty and nothing is shown.
		if (getCurrentTrip() != null) {
			this.screenController.showRouteSummary();
		}
	}

	/**
	 * Shows the route summary of the session's trip under the route's name.
	 */
	void showRoute(String routeName, String[] routePoints) {
		// The title changes even when there is no trip and showDirections shows nothing.
		setTitle(routeName);
		showDirections();
	}

	/**
	 * The preview's trip map button: the route summary with its map.
	 */
	public void onPreviewSecondaryClicked() {
		this.screenController.showRouteSummary();
	}

	/**
	 * The preview's options button: the route options of the planned trip.
	 */
	public void onPreviewActionClicked() {
		// Both tracking and the last flag are passed as false, where the guidance screen passes
		// its tracking state and true.
		NavIntentHelper.openRouteOptions(this, this.navController.getProgress(), false, false);
	}

	/**
	 * The preview's upgrade button: the navigation feature's purchase check; once it lets the
	 * action go ahead, guidance starts on the planned trip (StartRouteNavigationAction).
	 */
	public void onPreviewClicked() {
		FeatureManager.getInstance().startDialogFeature(FeatureRequest.NAV, new StartRouteNavigationAction(this),
				null, null);
	}

	/**
	 * The menu of the screen on show (route summary or preview list).
	 */
	@Override
	protected void populateOptionsMenu(Menu menu) {
		this.screenController.populateMenu(menu);
	}

	/**
	 * The items the route summary and preview list put in the menu.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids 31 and 47 lead to the same actions as the preview's map button and upgrade button.
		switch (item.getItemId()) {
		case 8:
			onShareClicked();
			return true;
		case 14:
			TripUtils.openNearbySearch(this, getCurrentTrip());
			return true;
		case 31:
			this.screenController.showRouteSummary();
			return true;
		case 33:
			dialDestinationPhone();
			return true;
		case 47:
			onPreviewClicked();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	void showErrorState() {
		// Shows the statusCallback error dialog through the same id that onCreateDialog maps to
		// it.
		showDialog(3927453);
	}

	void runRouteAction(PurchaseHandler action) {
		// Runs the action at once, with no purchase check of its own.
		action.execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The controller starts after the activity and stops before it, so it runs only while the
		// activity is started.
		this.screenController.onStart();
	}

	@Override
	protected void onStop() {
		this.screenController.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		this.finished = true;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The current screen gets the back key first; handleBack runs only when the screen did not
		// consume it.
		if (!this.screenController.handleBackKey()) {
			handleBack();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The progress and error dialogs are built by statusCallback, which is created in
		// initDialogTask.
		switch (id) {
		case 3927451:
			return this.statusCallback.getProgressDialog();
		case 3927453:
			return this.statusCallback.getErrorDialog();
		default:
			return super.onCreateDialog(id);
		}
	}
}
