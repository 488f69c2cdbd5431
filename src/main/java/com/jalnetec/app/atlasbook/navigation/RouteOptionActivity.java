/*
 * Lets the user pick a travel mode (four image buttons mapped to vehicle types 0 to 3), the avoid
 * options and a camera alert, and keeps them in the route-options store under routeOptionKey.
 * onCreate reads the intent extras, then registers or clones the stored options. It then builds
 * the views and mirrors the options into them; after that, the mode buttons update vehicleType and
 * the enabled state of the avoid and camera controls. In update mode, Save writes the changes back
 * and returns the key as the result; otherwise Save builds a new options object and starts
 * navigation to the destination. finish removes the store key again in exactly the cases where
 * loadRouteOption added it.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.SessionManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.preference.AvoidRouteOptions;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.app.atlasbook.share.MsgDetailActivity;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.util.Hashtable;

public class RouteOptionActivity extends BaseActivity {
	private Button saveButton;

	Button innavSaveButton;

	private Button innavCancelButton;

	private CheckBox highwaysCheck;

	private CheckBox tollRoadsCheck;

	private CheckBox ferriesCheck;

	private CheckBox hovCheck;

	LinearLayout highwaysRow;
	LinearLayout tollRoadsRow;
	LinearLayout ferriesRow;
	LinearLayout hovRow;

	/**
	 * Working copy of the avoid flags that the user edits, cloned from avoidFlags and packed back
	 * with packFlags when saving.
	 */
	boolean[] avoidSelection;

	/**
	 * Avoid flags as loaded from routeOptions, indexed by the integer held in each checkbox's tag.
	 */
	boolean[] avoidFlags;

	private ImageButton carButton;

	private ImageButton busButton;

	private ImageButton bikeButton;

	private ImageButton pedButton;

	private ImageButton selectedButton;

	/**
	 * Current mode as set by selectButton: 0 car, 1 bus, 2 bike, 3 pedestrian; 2 and 3 disable the
	 * avoid and camera controls.
	 */
	private int vehicleType;

	private CheckBox cameraCheck;

	private CheckBox saveForAllCheck;

	private LinearLayout avoidLayout;

	private AvoidRouteOptions routeOptions;

	private LinearLayout routeSaveParent;

	private LinearLayout innavSaveParent;

	private static final int DIALOG_CHANGES_SAVED = 1000;

	private static final int DIALOG_SAVE_PROMPT = DIALOG_CHANGES_SAVED + 1;

	/**
	 * Package-visible flag read by hasUnsavedChanges; avoid edits count as a change only through
	 * this flag.
	 */
	boolean optionsChanged = false;

	/**
	 * Result reported by finish; it stays null with code 0 (RESULT_CANCELED) until applyAndFinish
	 * sets both.
	 */
	private Intent resultIntent = null;

	private int resultCode = 0;

	private int routeOptionKey = -1;

	private boolean updateMode = false;

	/**
	 * Gate for updateInnavSaveButton; only onResume in update mode sets it, so calls made while
	 * onCreate builds the views leave the button alone.
	 */
	private boolean resumed = false;

	Place destination = null;

	boolean isTracking = false;

	private boolean routeTypeSelectorEnabled = false;

	/**
	 * Set by startRouteCalculation so clearPrivacyRequest knows to drop the last session.
	 */
	private boolean routeChanged = false;

	/**
	 * Expects the row's first child to be a TextView and enables or disables only that label.
	 */
	private void setRowEnabled(LinearLayout row, boolean enable) {
		TextView text = (TextView) row.getChildAt(0);
		text.setEnabled(enable);
	}

	private void setCameraEnabled(boolean enable) {
		cameraCheck.setEnabled(enable);
		cameraCheck.setFocusable(enable);
	}

	/**
	 * In update mode outside tracking, the stored options are cloned and registered as temporary,
	 * so edits don't touch the stored copy until saved. Otherwise the fetched object is added
	 * under the key addOptions returns. Either way routeOptionKey is replaced by the store's key.
	 */
	private void loadRouteOption(int routeOptionKey) {
		routeOptions = UiEngine.initialize(this).getRouteOptionsStore()
				.getOptions(routeOptionKey);

		if (updateMode && !isTracking) {
			routeOptions = routeOptions.clone();
			this.routeOptionKey = UiEngine.initialize(this).getRouteOptionsStore()
					.setTemporaryOptions(routeOptions, false);
		} else {
			this.routeOptionKey = UiEngine.initialize(this).getRouteOptionsStore()
					.addOptions(routeOptions, false);
		}
	}

	private void setAvoidEnabled(boolean enable) {
		highwaysCheck.setEnabled(enable);
		tollRoadsCheck.setEnabled(enable);
		ferriesCheck.setEnabled(enable);
		hovCheck.setEnabled(enable);
		highwaysRow.setEnabled(enable);
		tollRoadsRow.setEnabled(enable);
		ferriesRow.setEnabled(enable);
		hovRow.setEnabled(enable);
		// The label rows are looked up on each call, and their first-child text is greyed out
		// along with the checkboxes.
		LinearLayout highways = (LinearLayout) findViewById(R.id.avoid_list_highways_text);
		LinearLayout tollRoads = (LinearLayout) findViewById(R.id.avoid_list_tollroads_text);
		LinearLayout ferries = (LinearLayout) findViewById(R.id.avoid_list_ferries_text);
		LinearLayout hov = (LinearLayout) findViewById(R.id.avoid_list_hov_text);
		setRowEnabled(highways, enable);
		setRowEnabled(tollRoads, enable);
		setRowEnabled(ferries, enable);
		setRowEnabled(hov, enable);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View view) {
			selectButton(view);
		}
	};

	/**
	 * When the session's result cache holds an entry under Integer key 0, that Place becomes the
	 * destination; otherwise destination stays null.
	 */
	private void loadDestination() {
		int placeSessionkey = getIntent().getIntExtra(
				"nav_route_option_destKey", 0);

		SearchResultPager session = UiEngine.getInstance().getGaHelper()
				.getEntry(placeSessionkey);

		if (session != null) {
			Hashtable hash = session.getResultCache();

			if (hash != null && hash.size() > 0) {
				destination = (Place) hash.get(0);
			}
		}
	}

	private void initViews() {
		carButton = (ImageButton) findViewById(R.id.nav_option_car);
		busButton = (ImageButton) findViewById(R.id.nav_option_bus);
		bikeButton = (ImageButton) findViewById(R.id.nav_option_bike);
		pedButton = (ImageButton) findViewById(R.id.nav_option_ped);
		cameraCheck = (CheckBox) findViewById(R.id.nav_option_camera);
		avoidLayout = (LinearLayout) findViewById(R.id.avoid_linear_layout);

		saveButton = (Button) findViewById(R.id.route_option_save);
		innavSaveButton = (Button) findViewById(R.id.innav_route_option_save);
		innavCancelButton = (Button) findViewById(R.id.innav_route_option_cancel);
		saveForAllCheck = (CheckBox) findViewById(R.id.route_option_save_for_all);

		// Save-for-all is shown only when at least one of these screens has exactly one instance
		// in the activity history; the global_option extra hides it regardless.
		if (AppStateHolder.ActivityHistory.getInstanceCount(DetailViewActivity.class) != 1
				&& AppStateHolder.ActivityHistory.getInstanceCount(NavigationMainActivity.class) != 1
				&& AppStateHolder.ActivityHistory.getInstanceCount(MsgDetailActivity.class) != 1
				&& AppStateHolder.ActivityHistory.getInstanceCount(PlanTripActivity.class) != 1
				&& AppStateHolder.ActivityHistory.getInstanceCount(ViewRouteActivity.class) != 1) {
			saveForAllCheck.setVisibility(View.GONE);
		}

		if (getIntent().getBooleanExtra("global_option", false)) {
			saveForAllCheck.setVisibility(View.GONE);
		}

		routeSaveParent = (LinearLayout) findViewById(R.id.route_option_save_parent);

		innavSaveParent = (LinearLayout) findViewById(R.id.innav_route_option_save_parent);

		// Update mode shows the in-nav Save/Cancel pair; ticking save-for-all re-evaluates whether
		// Save is enabled.
		if (updateMode) {
			routeSaveParent.setVisibility(View.GONE);
			innavSaveParent.setVisibility(View.VISIBLE);

			saveForAllCheck.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					updateInnavSaveButton();
				}
			});

			innavSaveButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					applyAndFinish();
				}
			});

			innavCancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			// Outside update mode, the single Save button builds new options and starts route
			// calculation.
			routeSaveParent.setVisibility(View.VISIBLE);
			innavSaveParent.setVisibility(View.GONE);

			saveButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startRouteCalculation();
				}
			});
		}

		// Runs the configuration handler once with the current configuration, so its adjustments
		// are in place before any configuration change arrives.
		onConfigurationChanged(getResources().getConfiguration());
	}

	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		// Reacts only to focus gain, so moving focus onto a mode button selects it just as a click
		// does.
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus)
				 {
				selectButton(v);
			}
		}
	};

	private void initButtonListeners() {

		RouteOptionButtonClickListener layoutClickListener = new RouteOptionButtonClickListener(this);

		avoidLayout.setOnClickListener(layoutClickListener);

		avoidLayout.setOnFocusChangeListener(new RouteOptionFocusListener(this));

		carButton.setOnClickListener(clickListener);
		busButton.setOnClickListener(clickListener);
		bikeButton.setOnClickListener(clickListener);
		pedButton.setOnClickListener(clickListener);

		// Because the buttons stay focusable in touch mode, a tap both focuses a button and clicks
		// it, and each of these reaches selectButton.
		carButton.setFocusable(true);
		busButton.setFocusable(true);
		bikeButton.setFocusable(true);
		pedButton.setFocusable(true);
		carButton.setFocusableInTouchMode(true);
		busButton.setFocusableInTouchMode(true);
		bikeButton.setFocusableInTouchMode(true);
		pedButton.setFocusableInTouchMode(true);

		carButton.setOnFocusChangeListener(focusListener);
		busButton.setOnFocusChangeListener(focusListener);
		bikeButton.setOnFocusChangeListener(focusListener);
		pedButton.setOnFocusChangeListener(focusListener);
	}

	final void updateInnavSaveButton() {
		// Does nothing until onResume has set resumed in update mode; after that, Save is enabled
		// exactly while hasUnsavedChanges is true.
		if (resumed) {
			// If not update mode, fixed enabled
			if (hasUnsavedChanges()) {
				innavSaveButton.setEnabled(true);
			} else {
				innavSaveButton.setEnabled(false);
			}
		}
	}

	/**
	 * Writes the controls into the routeOptions object registered by loadRouteOption, in place.
	 * The camera is stored as 1 when checked and 0 otherwise.
	 */
	private void saveOptions() {
		boolean fromPreference = getIntent().getAction() == null ? false
				: getIntent().getAction().equals("from_preference");

		routeOptions.setVehicleType(vehicleType);
		routeOptions.setAvoidFeatures(AvoidRouteOptions.packFlags(AvoidRouteOptions.AVOID_FLAGS,
				avoidSelection));
		routeOptions
				.setCameraType(cameraCheck.isChecked() ? 1
						: 0);

		if (vehicleType == 2 || vehicleType == 3) {
			// Force disable avoids
			routeOptions.enableAvoid(false);
		} else {
			// Restore selection
			routeOptions.enableAvoid(true);
		}

		// The same options also become the defaults when save-for-all is ticked or the intent
		// action is from_preference.
		if (saveForAllCheck.isChecked() || fromPreference) {
			UiEngine.initialize(this).getRouteOptionsStore()
					.saveDefaultOptions(routeOptions);
		}
	}

	/**
	 * Saves and records the result, then shows the saved-confirmation dialog, which closes the
	 * screen. With nothing changed, the screen is closed directly.
	 */
	final void applyAndFinish() {
		if (hasUnsavedChanges()) {
			saveOptions();

			// Kept in fields rather than locals so that a later finish reports the same result.
			// The dialog's runnable closes through finishActivity2, which skips this class's
			// finish and so leaves the options key in the store.
			resultIntent = new Intent();
			resultIntent.putExtra("nav_route_option_key", routeOptionKey);
			resultCode = -1;
			setResult(resultCode, resultIntent);
			showDialog(DIALOG_CHANGES_SAVED);
		} else {
			finish();
		}
	}

	/**
	 * Builds a new options object that keeps the loaded route type but takes the vehicle type,
	 * packed avoid flags and camera setting from the controls, so routeOptions itself is not
	 * modified.
	 */
	final void startRouteCalculation() {
		boolean fromPreference = getIntent().getAction() == null ? false
				: getIntent().getAction().equals("from_preference");

		AvoidRouteOptions newRouteOptions = new AvoidRouteOptions(
				routeOptions.getRouteType(), vehicleType, AvoidRouteOptions
						.packFlags(
								AvoidRouteOptions.AVOID_FLAGS, avoidSelection),
				(cameraCheck.isChecked() ? 1 : 0));

		if (saveForAllCheck.isChecked() || fromPreference) {
			UiEngine.initialize(this).getRouteOptionsStore()
					.saveDefaultOptions(newRouteOptions);
		}

		// The new key replaces routeOptionKey, so finish removes this new entry rather than the
		// one added in loadRouteOption.
		routeOptionKey = UiEngine.initialize(this).getRouteOptionsStore()
				.addOptions(newRouteOptions, false);

		routeChanged = true;

		Utilities.navigateToPlace(this, destination, routeOptionKey,
				false, false, routeTypeSelectorEnabled);
	}

	private void setupViewsFromOptions() {
		vehicleType = routeOptions.getVehicleType();

		cameraCheck.setChecked(routeOptions
				.getCameraType() == 1);

		avoidFlags = AvoidRouteOptions
				.extractAvoidFlags(routeOptions, AvoidRouteOptions.AVOID_FLAGS);
		// The checkboxes are set here before any change listener is attached, so this first
		// setChecked fires no listener.
		setupAvoidCheckBoxes();
		// A separate copy, so user edits leave the loaded avoidFlags as they were.
		avoidSelection = avoidFlags.clone();

		// performClick runs selectButton, which sets vehicleType and the enabled state;
		// requestFocus may fire the focus listener and select the same button again. For example,
		// type 2 clicks bike, which disables the avoid and camera controls.
		switch (vehicleType) {
		case 0:
			carButton.performClick();
			carButton.requestFocus();
			break;

		case 1:
			busButton.performClick();
			busButton.requestFocus();
			break;

		case 2:
			bikeButton.performClick();
			bikeButton.requestFocus();
			break;

		case 3:
			pedButton.performClick();
			pedButton.requestFocus();
			break;

		default:
			Logger.e(this, "Unknown mode .");
			break;
		}

		// Also covers a stored type that matches no button: the loaded vehicleType then still
		// decides the enabled state.
		updateVehicleEnabledState();
	}

	private void setupAvoidCheckBoxes() {
		// The checkboxes and rows are looked up only when there are at least four flags. Each
		// checkbox's tag holds its index as a string; for example, tag "2" reads avoidFlags[2].
		if (avoidFlags.length >= 4) {

			final OnCheckedChangeListener checkBoxListener = new RouteOptionCheckedListener(
					this);

			RouteOptionRowClickListener rowClickListener = new RouteOptionRowClickListener(this);

			highwaysCheck = (CheckBox) findViewById(R.id.avoid_list_highways);
			highwaysCheck.setChecked(avoidFlags[Integer
					.valueOf((String) highwaysCheck.getTag()).intValue()]);
			tollRoadsCheck = (CheckBox) findViewById(R.id.avoid_list_tollroads);
			tollRoadsCheck.setChecked(avoidFlags[Integer
					.valueOf((String) tollRoadsCheck.getTag()).intValue()]);
			ferriesCheck = (CheckBox) findViewById(R.id.avoid_list_ferries);
			ferriesCheck.setChecked(avoidFlags[Integer
					.valueOf((String) ferriesCheck.getTag()).intValue()]);
			hovCheck = (CheckBox) findViewById(R.id.avoid_list_hov);
			hovCheck.setChecked(avoidFlags[Integer.valueOf((String) hovCheck
					.getTag()).intValue()]);

			highwaysCheck.setOnCheckedChangeListener(checkBoxListener);
			tollRoadsCheck.setOnCheckedChangeListener(checkBoxListener);
			ferriesCheck.setOnCheckedChangeListener(checkBoxListener);
			hovCheck.setOnCheckedChangeListener(checkBoxListener);

			highwaysRow = (LinearLayout) findViewById(R.id.avoid_list_highways_linear_layout);
			highwaysRow.setOnClickListener(rowClickListener);
			tollRoadsRow = (LinearLayout) findViewById(R.id.avoid_list_tollroads_linear_layout);
			tollRoadsRow.setOnClickListener(rowClickListener);
			ferriesRow = (LinearLayout) findViewById(R.id.avoid_list_ferries_linear_layout);
			ferriesRow.setOnClickListener(rowClickListener);
			hovRow = (LinearLayout) findViewById(R.id.avoid_list_hov_linear_layout);
			hovRow.setOnClickListener(rowClickListener);
		}
	}

	private void updateVehicleEnabledState() {
		// Avoid and camera stay enabled for car (0), bus (1) and any other value, and are disabled
		// for bike (2) and pedestrian (3).
		boolean avoidEnable = vehicleType != 3
				&& vehicleType != 2;

		setAvoidEnabled(avoidEnable);
		setCameraEnabled(avoidEnable);

		updateInnavSaveButton();
	}

	final boolean isVehicleTypeChanged() {
		return routeOptions.getVehicleType() != vehicleType;
	}

	final boolean hasUnsavedChanges() {
		// Reports no change only when the vehicle type matches the stored one, save-for-all is
		// unticked, optionsChanged is false and the camera box matches the stored camera type. For
		// example, stored car with camera 1, still car, camera checked and nothing else touched
		// gives false.
		boolean changed = true;

		if (routeOptions.getVehicleType() == vehicleType) {
			if (!saveForAllCheck.isChecked()) {
				if (!optionsChanged) {
					boolean cameraAlertEnabled = routeOptions
							.getCameraType() == 1;

					if (cameraCheck.isChecked() == cameraAlertEnabled) {
						if (updateMode || !saveForAllCheck.isChecked()) {
							changed = false;
						}
					}
				}
			}
		}

		return changed;
	}

	@Override
	protected void clearPrivacyRequest() {
		// Drops the last session once, and only after startRouteCalculation has run.
		if (routeChanged) {
			routeChanged = false;
			SessionManager.getInstance().removeLastSession();
		}

		super.clearPrivacyRequest();
	}

	@Override
	public void populateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.basic_option_menu, menu);
	}

	/**
	 * Closes through the superclass, skipping this class's finish, so setResult is not repeated
	 * and the options key is not removed.
	 */
	public void finishActivity2() {
		super.finish();
	}

	@Override
	public void prepareOptionsMenu(Menu menu) {
		String home = AppSettings.getInstance(this).getHome();

		// The home item is hidden when the home setting is map.
		if (home.equals("map")) {
			menu.findItem(R.id.menu_home).setVisible(false);
		}
	}

	@Override
	public void finish() {
		// Without applyAndFinish, this reports code 0 and a null intent.
		this.setResult(resultCode, resultIntent);
		// True exactly when loadRouteOption used addOptions, that is, outside update mode or while
		// tracking; the temporary clone used in non-tracking update mode is not removed here.
		if (!updateMode || isTracking) {
			UiEngine.initialize(this).getRouteOptionsStore()
					.removeOptionsById(routeOptionKey);
		}

		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UiUtilities.hideWindowTitle(this);

		this.setContentView(R.layout.navigation_route_option);

		TextView title = (TextView) findViewById(R.id.route_option_title);
		UiUtilities.applyTextStyle(this, title, R.string.IDS_ROUTE_OPTIONS);

		// Without extras, no destination is loaded and the route-type selector follows the app
		// setting.
		if (getIntent().getExtras() != null) {
			updateMode = getIntent().getExtras().getBoolean(
					"nav_update_route_options", false);
			isTracking = getIntent().getExtras().getBoolean(
					"nav_is_tracking_navigation", false);
			routeTypeSelectorEnabled = getIntent().getExtras().getBoolean(
					"nav_is_route_type_selector_enable", false);
			loadDestination();

		} else {
			routeTypeSelectorEnabled = AppSettings.getInstance(this)
					.isRouteTypeSet();
		}

		// Must come before initViews, which reads updateMode, and before setupViewsFromOptions,
		// which reads routeOptions.
		loadRouteOption(getIntent().getIntExtra("nav_route_option_key",
				-1));

		initViews();
		initButtonListeners();

		// Comes after the listeners are attached, so its performClick on the stored mode's button
		// reaches selectButton.
		setupViewsFromOptions();
	}

	@Override
	protected Dialog onCreateDialog(int dialog) {
		Dialog createdDialog;

		switch (dialog) {
		case DIALOG_CHANGES_SAVED:
			DialogBuilder2 builder = DialogFactory.createContextDialog(this,
					true);
			builder.setMessageRes(R.string.IDS_CHANGES_SAVED);
			// The screen is closed only by the runnable, through finishActivity2, when the builder
			// runs it.
			builder.setCanceledOnTouchOutside(false);
			builder.setCancelable(true);
			builder.setRunnable(new Runnable() {
				public void run() {
					finishActivity2();
				}
			});
			createdDialog = builder.build();
			break;

		case DIALOG_SAVE_PROMPT:
			builder = DialogFactory.createContextDialog(this, true);
			builder.setMessageRes(R.string.IDS_DO_YOU_WANT_TO_SAVE_CHANGES);
			// Yes saves through applyAndFinish; No closes through finish without saving and
			// reports whatever result is stored.
			builder.setItems(R.string.IDS_YES,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							// applyAndFinish saves, sets the result and closes the screen after
							// the saved-confirmation dialog.
							applyAndFinish();
						}
					});
			builder.setNeutralButton(R.string.IDS_NO,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							finish();
						}

					});
			builder.setCanceledOnTouchOutside(false);
			createdDialog = builder.build();
			break;

		// Id of the exit dialog, also shown from the exit menu item.
		case 3927450:
			createdDialog = UiUtilities.createExitDialog(this);
			break;

		default:
			createdDialog = super.onCreateDialog(dialog);
			break;
		}

		return createdDialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		// Back is intercepted only outside update mode and only with unsaved changes; update mode
		// relies on Cancel and the normal back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !updateMode) {
			if (hasUnsavedChanges()) {
				showDialog(DIALOG_SAVE_PROMPT);
				consumed = true;
			} else {
				consumed = super.onKeyDown(keyCode, event);
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_home:
			AppNavigator.exitNavigation(this);
			break;

		case R.id.menu_exit: {
			UiUtilities.runWhenReady(this, new Runnable() {
				public void run() {
					showDialog(3927450);
				}
			});

			break;
		}
		}

		// Both menu items still fall through to the superclass handler.
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onResume() {
		// resumed must be set before updateInnavSaveButton runs; in update mode Save starts
		// disabled and is enabled again only if changes exist.
		if (updateMode) {
			innavSaveButton.setEnabled(false);
			resumed = true;
		} else {
			innavSaveButton.setEnabled(true);
			resumed = false;
		}

		updateInnavSaveButton();

		super.onResume();
	}

	public void selectButton(View view) {
		// Keeps one mode button selected at a time by clearing the previous one first.
		if (selectedButton != null) {
			selectedButton.setSelected(false);
		}

		ImageButton image = (ImageButton) view;

		image.setSelected(true);
		selectedButton = image;

		// A view that is none of the four buttons is still marked selected but leaves vehicleType
		// unchanged.
		if (image == carButton) {
			vehicleType = 0;
		} else if (image == busButton) {
			vehicleType = 1;
		} else if (image == bikeButton) {
			vehicleType = 2;
		} else if (image == pedButton) {
			vehicleType = 3;
		}

		updateVehicleEnabledState();
	}
}
