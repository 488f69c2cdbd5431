/*
 * Edits the navigation show flags of the default route options in a dialog. onCreate loads the
 * options and turns the flag set into a boolean array. It hands a copy of that array to the
 * multi-choice list and disables the items that the vehicle type or the enabled features rule out.
 * saveSelection writes the selection array back into the same options object as flags and stores
 * it as the defaults.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.core.FeatureManager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.util.RouteOptionMutiChoiceList;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

/**
 * The navigation "show" options (the child screen of "nav_show"): a multiple-choice list of
 * route_options_show_items over AvoidRouteOptions.NAV_SHOW_FLAGS of the default route options. OK
 * saves the selection, cancel restores the list and closes.
 */
public class ShowPreference extends Activity {
	RouteOptionMutiChoiceList itemList;
	boolean[] savedCheckedItems;
	boolean[] selection;
	private AvoidRouteOptions routeOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// saveSelection writes back this same object, so fields that applyFlags does not change
		// keep the values loaded here.
		routeOptions = UiEngine.initialize(this).getRouteOptionsStore().getOptions(-1);
		savedCheckedItems = AvoidRouteOptions.extractNavShow(routeOptions, AvoidRouteOptions.NAV_SHOW_FLAGS);
		// The list edits this copy, while savedCheckedItems keeps the state as loaded for
		// restoring on cancel.
		boolean[] checked = savedCheckedItems.clone();
		itemList = new RouteOptionMutiChoiceList(this, getResources().getStringArray(R.array.route_options_show_items),
				R.layout.navigation_route_option_multichoice_item, R.id.checkable_text1, checked);
		// The enabled array is index-aligned with route_options_show_items.
		itemList.setEnableItems(buildEnabledItems());
		DialogFactory.createContextDialog(this, true).setCustomView(itemList)
				.setItems(R.string.IDS_OK, new ShowPreferenceClickListener(this, checked))
				.setOnCancelListener(new ShowPreferenceCancelListener(this)).build().show();
	}

	/**
	 * Items 0 to 3 are off for vehicle types 3 and 2; items 0 to 2 also need SCCP; item 3 needs
	 * B3D or LM3D; item 4 is always on.
	 */
	private boolean[] buildEnabledItems() {
		FeatureManager features = UiEngine.getInstance().getGjHelper();
		int vehicleType = routeOptions.getVehicleType();
		boolean jam = vehicleType != 3 && vehicleType != 2;
		// Because of &&, features are queried only when jam holds.
		boolean sccp = jam && features.isFeatureEnabled("SCCP");
		boolean city3d = jam && (features.isFeatureEnabled("B3D") || features.isFeatureEnabled("LM3D"));
		// Items 0, 1 and 2 share one flag, so they are always enabled or disabled together.
		return new boolean[] { sccp, sccp, sccp, city3d, true };
	}

	void saveSelection() {
		// Precondition: selection must be assigned before this runs; its entries are applied in
		// NAV_SHOW_FLAGS order.
		AvoidRouteOptions.applyFlags(routeOptions, AvoidRouteOptions.NAV_SHOW_FLAGS, selection);
		UiEngine.getInstance().getRouteOptionsStore().saveDefaultOptions(routeOptions);
	}
}
