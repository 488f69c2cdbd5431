/*
 * Builds a vertical route-details screen for a trip preview: an app title, a textual navigator
 * header, a route header in plan-trip mode, a direction list that fills the spare height, and a
 * three-button bar. Each header arrow, button click and button key press is handed to a listener
 * object that receives this screen. The context must be a ViewRouteActivity. Most
 * NavigationViewController callbacks here are empty, so content changes only through refreshViews,
 * which the trip constructor calls right after building the views. The upgrade button is refreshed
 * through refreshUpgradeButton, and the header arrows are trimmed when the screen is attached.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.ViewRouteActivity;
import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.nb.navigation.ITrip;
import com.alvedor.DROIDRAZR.R;

public class PreviewListScreen extends LinearLayout implements NavigationViewController {
	ViewRouteActivity activity;
	private NavigatorHeaderView header;
	private DirectionListView directionList;
	private RouteListHeaderView routeHeader;

	public PreviewListScreen(Context context) {
		super(context);

		// The cast fixes the required context type: building this screen from any activity other
		// than a ViewRouteActivity throws ClassCastException, including through the AbsNavActivity
		// constructor below.
		activity = (ViewRouteActivity)context;

		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// The header starts with a null trip; it only gets trip content when refreshViews passes
		// one in.
		header = new TextualHeaderView(context, (short) 6, null);
		header.setArrowClickListener(new PreviewListShowHideCallback(this));

		View titleView = inflate(context, R.layout.app_title, null);
		UiUtilities.applyTextStyle(context, (TextView) titleView.findViewById(R.id.app_title), R.string.IDS_ROUTE_DETAILS);
		addView(titleView);

		addView(header);

		routeHeader = new RouteListHeaderView(context, ScreenMode.PLAN_TRIP);

		addView(routeHeader,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		directionList = new DirectionListView(context, false);

		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 gives the list whatever height the fixed-size title, header, route header and
		// button bar leave over, so the button bar stays at the bottom.
		listParams.weight = 1;

		addView(directionList, listParams);

		View buttonBar = inflate(context, R.layout.route_list_button_bar, null);

		addView(buttonBar,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout tripMapBtn = (LinearLayout)buttonBar.findViewById(R.id.route_list_btn_tripmap);
		LinearLayout optionsBtn = (LinearLayout)buttonBar.findViewById(R.id.route_list_btn_options);
		LinearLayout upgradeBtn = (LinearLayout)buttonBar.findViewById(R.id.route_list_btn_upgrade);

		tripMapBtn.setFocusable(true);
		optionsBtn.setFocusable(true);
		upgradeBtn.setFocusable(true);

		tripMapBtn.setOnClickListener(new PreviewListSecondaryClickListener(this));
		// Each key listener is given the buttons beside it in bar order (trip map, options,
		// upgrade), so the key handling for one button can reach its neighbours.
		tripMapBtn.setOnKeyListener(new PreviewListKeyListener(this, optionsBtn));

		optionsBtn.setOnClickListener(new PreviewListActionClickListener(this));
		optionsBtn.setOnKeyListener(new PreviewListFocusKeyListener(this, tripMapBtn, upgradeBtn));

		// Upgraded users never see the upgrade button; updateUpgradeButton repeats this check so
		// it can be applied again later.
		if(activity.isUpgraded())
			upgradeBtn.setVisibility(View.GONE);
		else
			upgradeBtn.setVisibility(View.VISIBLE);

		upgradeBtn.setOnClickListener(new PreviewListClickListener(this));
		upgradeBtn.setOnKeyListener(new PreviewListLeftKeyListener(this, optionsBtn));

	}

	@Override
	public void onTripSelected(ITrip trip) {
	}

	private void updateUpgradeButton() {
		// The button is found by id through the view tree rather than kept in a field, and nothing
		// changes if the lookup returns null.
		LinearLayout upgradeBtn = (LinearLayout)findViewById(R.id.route_list_btn_upgrade);
		if(upgradeBtn != null) {
			if(activity.isUpgraded())
				upgradeBtn.setVisibility(View.GONE);
			else
				upgradeBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void setPageIndex(int pageIndex){
	}

	@Override
	public void refresh() {
	}

	/**
	 * Public entry for re-checking the upgrade state after the screen has been built.
	 */
	public void refreshUpgradeButton() {
		updateUpgradeButton();
	}

	@Override
	public void populateMenu(Menu menu){

		menu.add(0,14,0,activity.getString(R.string.IDS_FINDING_NEARBY))
			.setIcon(R.drawable.menu_find);

		menu.add(0,33,0,activity.getString(R.string.IDS_CALL))
			.setIcon(R.drawable.menu_call);

		// Share uses order 1, so Android sorts it after the two order-0 items; the ids are the
		// values the menu handler receives.
		menu.add(0,8,1,activity.getString(R.string.IDS_SHARE))
			.setIcon(R.drawable.menu_share);
	}

	/**
	 * Pushes the same trip into the header, the route header and the direction list, in that
	 * order.
	 */
	public void refreshViews(ITrip trip) {
		header.onTripSelected(trip);
		routeHeader.onTripSelected(trip);

		directionList.refreshTrip(trip);
	}

	/**
	 * Builds the views first through the main constructor, then fills them for the given trip.
	 */
	public PreviewListScreen(AbsNavActivity context, ITrip trip) {
		this(context);
		refreshViews(trip);
	}

	@Override
	public void showTrip(ITrip trip) {
	}

	@Override
	public void setMode(int mode) {
	}

	@Override
	protected void onAttachedToWindow() {
		// For each direction value passed to startForward (1 for the right arrow, 0 for the left),
		// the arrow is hidden when the request's target is -100. Arrows are never re-shown here.
		if (ManeuverRequest.startForward((byte) 1, (short) 6, activity).getTo() == -100)
			header.setRightArrowVisibility(false);

		if (ManeuverRequest.startForward((byte) 0, (short) 6, activity).getTo() == -100)
			header.setLeftArrowVisibility(false);

		super.onAttachedToWindow();
	}

}
