package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.navigation.util.TrafficDelayAdapter;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.nb.navigation.ITrip;
import com.alvedor.DROIDRAZR.R;

/**
 * Shows a trip's directions in a list. In compact mode it shows only the current maneuver and
 * refreshes itself on trip selection. Otherwise the list is built once from the trip it was given.
 */
public class DirectionListView extends LinearLayout
implements TripSelectionListener {
	
	private final byte layoutVersion = 1;

	Context context;
	private CustomListView listView;
	ITrip currentTrip;
	/**
	 * marks whether the internal list view is scrolled to top
	 */
	boolean scrolledToTop = false;
	/**
	 * this trip list view was called in compact mode
	 */
	boolean compactMode;
	private boolean showAllManeuvers = false;
	private boolean showFullRoute = true;
	/**
	 * maneuver being displayed on compact mode. Compact mode only needs to
	 * update itself if this maneuver changes.
	 */
	int currentManeuverNumber = -1;
	/**
	 * flag used to scroll list automatically to current maneuver
	 */
	boolean autoScroll = true;
	private boolean wasPartialRoute = false;

	/**
	 * The scroll flag is applied after the delegated constructor, so it overrides the default of
	 * true.
	 */
	public DirectionListView(Context context, boolean compactMode, boolean scrollto) {
		this(context, compactMode);
		autoScroll = scrollto;
	}

	/**
	 * Inflates the list layout, hides its title and adds it to this layout filling the parent.
	 * Callers that pass a trip load it after this runs.
	 */
	public DirectionListView(Context context, boolean compactMode) {
		super(context);
		this.context = context;
		this.compactMode = compactMode;

		View superView = View.inflate(context, R.layout.nav_direction_list, null);
		
		View tv = superView.findViewById(R.id.nav_direction_title);
		tv.setVisibility(GONE);
		
		listView = (CustomListView) superView.findViewById(R.id.nav_direction_list);
		
		listView.setHeaderViewEnabled(true);
		listView.getListView().setDivider(context.getResources().getDrawable(R.color.light_gray));
		listView.getListView().setDividerHeight(1);
		listView.setOnItemClickListener(new DirectionListItemClickListener(this));

		addView(superView, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	public DirectionListView(Context context, ITrip trip, boolean compact) {
		this(context, compact);

		refreshTrip(trip);
	}

	public DirectionListView(Context context, ITrip trip, boolean compact, boolean showAllManeuvers) {
		this(context, trip, compact, false, showAllManeuvers);
	}

	/**
	 * Hiding the full route or showing all maneuvers turns off auto-scroll. showFullRoute only
	 * reaches the adapter when all maneuvers are shown.
	 */
	public DirectionListView(Context context, ITrip trip, boolean compact, boolean hideFullRoute, boolean showAllManeuvers) {
		this (context, compact);
		this.showAllManeuvers = showAllManeuvers;
		if (showAllManeuvers || hideFullRoute) {
			autoScroll = false;
		}
		if (hideFullRoute) {
			showFullRoute = false;
		}
		refreshTrip(trip);
	}


	private void setTrip(ITrip trip) {
		currentTrip = trip;
		updateAdapter(trip);
	}

	/**
	 * Compact mode takes precedence over showAllManeuvers when picking the adapter.
	 */
	private void updateAdapter(ITrip trip) {
		currentTrip = trip;
		if (compactMode){
			listView.setAdapter(TripUtils.createCurrentDirectionAdapter(context, trip));
		}else if (showAllManeuvers) {
			listView.setAdapter(TripUtils.createDirectionAdapter(context, trip, 0, showFullRoute));
		} else {
			listView.setAdapter(TripUtils.createSimpleDirectionAdapter(context, trip));
		}
	}

	/**
	 * Assumes the current adapter is a TrafficDelayAdapter and refreshes it in place instead of
	 * rebuilding it.
	 */
	private void updateDirections(ITrip trip) {
		((TrafficDelayAdapter) listView.getAdapter()).refresh(trip);
	}

	@Override
	public void onTripSelected(ITrip trip) {
		// Only compact mode reacts to selection. The adapter is rebuilt when the current maneuver
		// changes or a partial route has become a full one.
		if (compactMode){
			// there is no current maneuver number yet
			if (currentManeuverNumber == -1){
				currentManeuverNumber = trip.getNavigationState().getCurrManeuverNumber();
			}

			// 1) the number of current maneuver is still the same
			// 2) it was not a partial route before OR
			//    it still is a partial route
			if (currentManeuverNumber == trip.getNavigationState().getCurrManeuverNumber()
					&& (!wasPartialRoute || trip.isPartialRoute())){
				// just update this one maneuver
				updateDirections(trip);
			}else{
				// rebuild the whole adapter
				refreshTrip(trip);
			}

			// if it is a partial route need to check
			// if the next call is a full route
			wasPartialRoute = trip.isPartialRoute();
		}
	}

	@Override
	public void onCancel() {
	}

	/**
	 * The showAllManeuvers branch overrides the compact assignment. In compact mode without all
	 * maneuvers the number ends at -1, so the next selection reads it again and only updates in
	 * place.
	 */
	void refreshTrip(ITrip trip) {

		setTrip(trip);

		if (compactMode){
			currentManeuverNumber = trip.getNavigationState().getCurrManeuverNumber();
		}
		if (showAllManeuvers) {
			currentManeuverNumber = trip.getNavigationState()
					.getCurrManeuverNumber();
		} else {
			currentManeuverNumber = -1;
		}
		
	}

	void setScrolled(boolean scrolled) {
		scrolledToTop = scrolled;

	}

	/**
	 * Focus goes to the list before the superclass attaches the view.
	 */
	@Override
	protected void onAttachedToWindow() {
		//set focus to the list
		if(null != listView){
			listView.requestFocus();
		}
		super.onAttachedToWindow();
	}
	
	

}
