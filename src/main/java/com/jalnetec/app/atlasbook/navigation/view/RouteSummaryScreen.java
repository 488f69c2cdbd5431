/*
 * Shows a route summary inside the navigation flow: start and end addresses with phone links,
 * remaining time and distance, total traffic delay, a map of the route, and a bar of share,
 * detour, incidents and show-as-map buttons. The constructor inflates the layout, sends all four
 * buttons to one shared click listener, and chooses a starting mode through setMode2. setMode2
 * replaces the header and toggles which panels are visible, then calls setTrip. In route-info mode
 * setTrip fills the text through bindTrip; in summary or on-call mode it moves the map through
 * refreshTrip. populateMenu builds the options from the session type and mode, and
 * hasTrafficIncidents stores the request id that showTrafficIncidents later opens.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.ViewRouteActivity;
import com.jalnetec.app.atlasbook.navigation.session.FixRequestState;
import com.jalnetec.app.atlasbook.navigation.session.SessionType;
import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;
import com.jalnetec.app.atlasbook.navigation.util.NavIntentHelper;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.CustomLinkGroup;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.TrafficAdaptor;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class RouteSummaryScreen extends LinearLayout implements
		NavigationViewController {

	public final static int MODE_NONE = 0;

	public final static int MODE_ROUTE_INFO = 1;

	public final static int MODE_SUMMARY = 2;
	
	public final static int MODE_ON_CALL = 3;

	/**
	 * Starts true. showTrip clears it for a non-partial trip, and applyFullRoute then draws the
	 * route overview once and sets it back.
	 */
	boolean routeComplete = true;

	private TextView endNameView;

	private CustomLinkGroup endPhoneGroup;

	private FrameLayout mapInfoLayout;

	private TextView startNameView;

	private CustomLinkGroup startPhoneGroup;

	private NavigatorHeaderView header;

	TileMapView mapView;

	LinearLayout zoomButton;

	LinearLayout showAsMapButton;

	LinearLayout incidentsButton;

	ITrip trip;

	private TableLayout textInfoTable;

	LinearLayout detourButton, shareButton;

	private TextView processInfoView, processInfoView2;

	private ImageView delayIcon;

	private LinearLayout mBar;

	TextView trafficSummary;

	/**
	 * Starts at MODE_NONE so that the first setMode2 call always sees a different mode and builds
	 * the header and panels.
	 */
	private int mode;
	
	private OnClickListener clickListener;
	
	AbsNavActivity activity;
	
	/**
	 * Holds -999 when the map's cache key has no cached entry; otherwise holds the id returned by
	 * cacheResults for the visible incidents. showTrafficIncidents passes it on.
	 */
	private int trafficRequestId;
	
	public RouteSummaryScreen(AbsNavActivity ctx) {
		super(ctx);
		mode = MODE_NONE;
		this.clickListener =  new RouteSummaryClickListener(this);
		this.activity = ctx;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.color.black);
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.navigation_route_summary, null);
		addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		view.requestFocus();
		trafficSummary = ((TextView) view
				.findViewById(R.id.trip_summary_traffic));
		trafficSummary.setBackgroundDrawable(UiUtilities
				.createCounterBackground(ctx));
		textInfoTable = ((TableLayout) view
				.findViewById(R.id.navigation_route_sum_text_info));
		mapInfoLayout = ((FrameLayout) view
				.findViewById(R.id.navigation_route_sum_map_info));
		mapView = (TileMapView) view
				.findViewById(R.id.navigation_route_sum_map);
		this.zoomButton = ((LinearLayout) view.findViewById(R.id.navigation_detour_compare_zoom_btn));
		mapView.getZoomController().bindSeekBar(view.findViewById(R.id.zoom_level_seek_bar));
		if (mapView != null) {
			mapView.getRenderer().setMapTouchable(true);
			mapView.setMapEventListener(new RouteSummaryMapListener(this));
		}
		endNameView = ((TextView) view
				.findViewById(R.id.navigation_route_sum_end_name));
		if (endNameView != null) {
			endNameView.setText("");
		}
		endPhoneGroup = new CustomLinkGroup(activity, null);
		endPhoneGroup.setText("");
		endPhoneGroup.setLinkType(0);

		((LinearLayout) view.findViewById(R.id.end_phone_detail))
				.addView(endPhoneGroup);

		startNameView = ((TextView) view
				.findViewById(R.id.navigation_route_sum_start_name));
		startNameView.setText("");

		startPhoneGroup = new CustomLinkGroup(activity, null);
		startPhoneGroup.setText("");
		startPhoneGroup.setLinkType(0);

		((LinearLayout) view.findViewById(R.id.start_phone_detail))
				.addView(startPhoneGroup);

		processInfoView = ((TextView) view
				.findViewById(R.id.navigation_route_sum_process_info));

		if (processInfoView != null) {
			processInfoView.setText("");
		}

		processInfoView2 = ((TextView) view
				.findViewById(R.id.navigation_route_sum_process_info_2));
		if (processInfoView2 != null) {
			processInfoView2.setText("");
		}

		delayIcon = ((ImageView) view
				.findViewById(R.id.navigation_route_sum_delay_icon));

		TextView end = (TextView) view
				.findViewById(R.id.navigation_route_sum_end);
		if (end != null)
			end.setText(activity.getString(R.string.IDS_END) + ": ");

		TextView start = (TextView) view
				.findViewById(R.id.navigation_route_sum_start);
		if (start != null)
			start.setText(activity.getString(R.string.IDS_START) + ": ");

		showAsMapButton = (LinearLayout) view.findViewById(R.id.btn_shoe_asmap);
		showAsMapButton.setOnClickListener(clickListener);
		showAsMapButton.setFocusable(true);

		incidentsButton = (LinearLayout) view.findViewById(R.id.btn_incidents);
		incidentsButton.setOnClickListener(clickListener);
		incidentsButton.setFocusable(true);

		shareButton = (LinearLayout) view.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(clickListener);
		shareButton.setFocusable(true);

		detourButton = (LinearLayout) view.findViewById(R.id.btn_detour);
		detourButton.setOnClickListener(clickListener);
		detourButton.setFocusable(true);

		showAsMapButton
				.setOnKeyListener(new RouteSummaryVisibleFocusKeyListener(this));
		incidentsButton
				.setOnKeyListener(new RouteSummaryAltFocusKeyListener(this));
		detourButton.setOnKeyListener(new RouteSummaryFocusKeyListener(this));
		shareButton.setOnKeyListener(new RouteSummaryKeyNavListener(this));
		mBar = (LinearLayout) view.findViewById(R.id.btn_bar_parent);
		mBar.setVisibility(View.VISIBLE);

		// This local shadows the field, which is still MODE_NONE here, so setMode2 always applies
		// the chosen mode.
		int mode = MODE_ROUTE_INFO;
		// While the fix request has timed out and a voice call is running, the screen opens in
		// on-call mode, where the map and menu are locked down.
		if(ctx.getNavController().getStage() == FixRequestState.TIME_OUT_AND_VOICE_CALLING) {
			mode = MODE_ON_CALL;
		}
		setMode2(mode);	
		
		this.setKeepScreenOn(true);		
	}

	/**
	 * this(ctx) has already run setMode2 and setTrip with no trip, so setTrip is called again here
	 * to bind the given trip under the chosen mode.
	 */
	public RouteSummaryScreen(AbsNavActivity ctx, ITrip t) {
		this(ctx);
		trip = t;
		setTrip(t);
	}

	/**
	 * Fills the route-info text panel. It resolves the origin and destination places, picks
	 * remaining or total distance and time, formats them, and shows or hides the phone rows, the
	 * delay line and the delay icon. It finishes by passing the trip to the header.
	 */
	private void bindTrip(ITrip trip) {

		boolean isNoTrafficAvailable = trip.getRouteInfo().hasNoTraffic();

		Place start = TripUtils.getOriginPlace(trip);

		Place dest = trip.getRouteParameters().getDestination();

		// For destination location types 0, 4 and 5, the route parameter's place is replaced by
		// the one TripUtils.getDestinationPlace derives from the trip.
		if ((dest.getLocation().getType() == 0)
				|| (dest.getLocation().getType() == 5)
				|| (dest.getLocation().getType() == 4)) {
			
			dest = TripUtils.getDestinationPlace(trip);
		}
	
		double remainder = trip.getNavigationState().getTripRemainDistance();
		double remainTime = trip.getNavigationState().getTripRemainTime();

		long delayTime = TripUtils.getTotalDelayMinutes(trip);

		// A remaining distance of zero falls back to the route totals for both distance and time.
		// The time is reset too, even if it was non-zero, so the two values always come from the
		// same source.
		if (remainder == 0) {
			remainder = trip.getRouteInfo().getTotalDistance();
			remainTime = trip.getRouteInfo().getTotalTime();
		}

		if (startNameView != null) {
			
			StringBuilder startSB = new StringBuilder();
			
			// The name line is added only when non-empty, so an unnamed start shows just its
			// address lines.
			if (start.getName() != null && start.getName().length() > 0 )
				startSB.append(start.getName()).append("\n");
			
			startSB.append(Utilities.getAddressLinesDefault(start.getLocation()));
			
			startNameView.setText(startSB);
			
		}
			
			String startPhone = null;
			
			if (startPhoneGroup != null) {

				// A SavedPlace gives its getPhoneNumber2 value as it is. Any other place has its
				// first phone number, if any, run through formatPhoneNumber. An empty result hides
				// the whole start phone row.
				if (start instanceof SavedPlace) {
					startPhone = ((SavedPlace)start).getPhoneNumber2();
				}else {
					if(start.getPhoneNumberCount() > 0) {
						startPhone = Utilities.formatPhoneNumber(start.getPhoneNumber(0));
					}
				}
					
				if (startPhone != null && startPhone.length() > 0 && !startPhone.equals("")) {
					startPhoneGroup.setText(startPhone);
				} else if (startPhone == null || startPhone.length() <= 0 || startPhone.equals("")) {
					View tmp = findViewById(R.id.start_phone_detail);
					if (tmp != null) {
						tmp.setVisibility(View.GONE);
					}

				}
			}
			
			
			if (processInfoView != null) {
				
				// The remaining time is cut to a whole long, so 125.9 becomes 125 before
				// formatting. The formatted duration and distance share one line, separated by a
				// space.
				String timeStr = Utilities.formatDurationOrDefault(activity, new Double(remainTime).longValue(),
						"1")
						+ " " // NON-NLS
						+ Utilities.formatSpeed(activity, remainder);
				processInfoView.setText(timeStr);
			}
			
			if (processInfoView2 != null) {

				// The delay line is hidden for non-standard vehicles or routes without traffic
				// data. Otherwise a delay of 7 reads as the total-delay label, then ": 7 ", then
				// the minutes label.
				if(TripUtils.isNonStandardVehicle(trip) || isNoTrafficAvailable) {
					processInfoView2.setVisibility(View.GONE);
				}else {
					processInfoView2.setVisibility(View.VISIBLE);
					String delayTimeStr = activity.getString(R.string.IDS_TOTAL_DELAY) + ": "// NON-NLS
													+ delayTime
													+ " " // NON-NLS
													+ activity.getString(R.string.IDS_MIN);
						DebugLog.debug(this,"delayTime:" + delayTime + ",delayTimeString:" + delayTimeStr);
						processInfoView2.setText(delayTimeStr);
				}
			
			}
			
			// The title comes from the route info's destination name. The address lines come from
			// dest, which may be the derived place chosen above. A non-empty name gets a trailing
			// newline so the address starts on its own line.
			String endNameString = trip.getRouteInfo().getDestination()
					.getName();

			if (endNameString == null || endNameString.length() == 0) {
				endNameString = "";
			} else {
				endNameString += "\n";
			}
					
			if (endNameView != null)
				endNameView.setText(endNameString
						+ Utilities.getAddressLinesDefault(dest.getLocation()));

			String endPhone = null;
			if (endPhoneGroup != null) {

				if (dest instanceof SavedPlace) {
					endPhone = ((SavedPlace)dest).getPhoneNumber2();
				}else {
					
					if(dest.getPhoneNumberCount() > 0) {
						endPhone = Utilities.formatPhoneNumber(dest.getPhoneNumber(0)); 
					}
					
				}
				
				if (endPhone != null && endPhone.length() > 0 && !endPhone.equals("")) {
					endPhoneGroup.setText(endPhone);
				} else if (endPhone == null || endPhone.length() <= 0 || endPhone.equals("")) {
					View tmp = findViewById(R.id.end_phone_detail);
					if (tmp != null) {
						tmp.setVisibility(View.GONE);
					}

				}
			}
			
			if (delayIcon != null) {
				// INVISIBLE rather than GONE keeps the icon's space in the layout when there is no
				// traffic data.
				if (isNoTrafficAvailable)
					delayIcon.setVisibility(View.INVISIBLE);
				else
					delayIcon.setImageResource(TripUtils.getTripDelayDrawable(trip));
			}

			if (header != null) {
				header.onTripSelected(trip);
			}		
	}
	
	/**
	 * Looks up the search cache entry for the map renderer's cache key and keeps only the traffic
	 * incidents whose location lies inside the current map view. It sorts them with
	 * TrafficIncidentDistanceComparator and re-caches them keyed 0..n-1 in sorted order. It
	 * returns true only when at least one incident was visible. If an entry exists but nothing is
	 * visible, trafficRequestId keeps its previous value.
	 */
	private boolean hasTrafficIncidents() {
		boolean hasIn = false;
		SearchResultPager tmpSP = UiEngine.getInstance().getGaHelper().getEntry(
				mapView.getRenderer().getCacheKey());
		if (tmpSP == null) {
			this.trafficRequestId = -999;
		} else {
			List<TrafficIncidentPOI> filterPlaceCL = new ArrayList<TrafficIncidentPOI>();
			for (int i = 0; i < tmpSP.getResultCache().size(); i++) {
				if (tmpSP.getResultCache().get(i) instanceof TrafficIncidentPOI) {
					Location trafficit = ((TrafficIncidentPOI) tmpSP
							.getResultCache().get(i)).getTrafficIncidentPlace()
							.getLocation();
					if (mapView != null) {
						if (mapView.getRenderer().isLocationOutsideView(trafficit) == false) {
							filterPlaceCL.add((TrafficIncidentPOI) tmpSP
									.getResultCache().get(Integer.valueOf(i)));							
						}
					}
				}
			}
			if (filterPlaceCL.size() != 0) {
				Collections.sort(filterPlaceCL, new TrafficIncidentDistanceComparator(this));
				Hashtable<Integer, TrafficIncidentPOI> sent = new Hashtable<Integer, TrafficIncidentPOI>();
				for (int inc = 0; inc < filterPlaceCL.size(); ++inc ) {
					sent.put(inc, filterPlaceCL.get(inc));					
				}
				// The returned id replaces trafficRequestId, so the incident list opened later
				// shows exactly this sorted, visible subset.
				this.trafficRequestId = UiEngine
						.getInstance()
						.getGaHelper()
						.cacheResults((byte) 15,
								sent,
								(short) 1);
				hasIn = true;
			}
		}
		return hasIn;
	}

	/**
	 * Used in summary and on-call modes. It moves the map's trip position only when the trip has a
	 * current fix, then always updates the header, which must already exist.
	 */
	private void refreshTrip(ITrip trip) {
		if (mapView != null) {
			if (trip.getNavigationState().getCurrentFix() != null)
				mapView.getRenderer().setTripPosition(trip,0);
		}
		header.onTripSelected(trip);
	}

	/**
	 * Runs only after showTrip has flagged a full route, so later onTripSelected calls for the
	 * same route do not reset the map to the overview.
	 */
	final void applyFullRoute(ITrip trip) {
		if (!routeComplete && mapView != null) {
			mapView.getRenderer().showRouteOverview(trip.getRouteInfo());
			routeComplete = true;
		}
	}
	
	@Override
	public void onCancel() {		
		if(mapView != null) {
			// startLoader clears the map's tile layers.
			mapView.startLoader();
		}
	}
	
	@Override
	public void setPageIndex(int index) {
		
	}
	
	@Override
	public void populateMenu(Menu menu) {

		// The upgrade item appears only while planning a trip, in route-info mode, if the activity
		// is not upgraded. The cast needs the activity to be a ViewRouteActivity in Plan_trip
		// sessions.
		if (activity.getNavController().getSessionType() == SessionType.Plan_trip) {
			if (mode == MODE_ROUTE_INFO && !((ViewRouteActivity) activity).isUpgraded()) { 
				menu.add(Menu.NONE, 47, Menu.NONE,
						R.string.IDS_UPGRADE).setIcon(
						R.drawable.upgrade_btn);
			}
		} else {
			// Outside trip planning, the recalculate item appears when TripUtils.isNotOnFerry is
			// false and the vehicle is non-standard.
			if (!TripUtils.isNotOnFerry(trip) && TripUtils.isNonStandardVehicle(trip)) {
				menu.add(Menu.NONE, 19,
						1,
						activity.getString(R.string.IDS_RECALCULATE)).setIcon(
						R.drawable.menu_refresh);
			}
		}
		// hasTrafficIncidents is evaluated first, so the incident cache and trafficRequestId are
		// refreshed on every menu build, even when the mode is not summary.
		if (hasTrafficIncidents() && mode == MODE_SUMMARY) {
			menu.add(Menu.NONE, 26,
					Menu.NONE,
					activity.getString(R.string.IDS_TRAFFIC)+ " " + activity.getString(R.string.IDS_LIST)).setIcon(
					R.drawable.menu_incidents);
		}

		if (mode == MODE_SUMMARY) {
			menu.add(Menu.NONE, 31,
					Menu.NONE,
					R.string.IDS_TRIP_SUMMARY).setIcon(
					R.drawable.menu_trip_summary);
		}
		
		menu.add(Menu.NONE, 14, Menu.NONE,
				activity.getString(R.string.IDS_FINDING_NEARBY)).setIcon(
				R.drawable.menu_find);

		if (mode == MODE_SUMMARY) {
			menu.add(Menu.NONE, 33, Menu.NONE,
					activity.getString(R.string.IDS_CALL)).setIcon(
					R.drawable.menu_call);
			menu.add(Menu.NONE, 8,
					1, activity.getString(R.string.IDS_SHARE)).setIcon(
					R.drawable.menu_share);
		}
		
		// On-call mode drops every item added above. Outside Plan_trip, only the location info
		// item added below remains.
		if (mode == MODE_ON_CALL) {
			menu.clear();
		}
		
		if (activity.getNavController().getSessionType() != SessionType.Plan_trip) {
			menu.add(Menu.NONE, 39, 1, 
					activity.getString(R.string.IDS_LOCATION_INFO)).setIcon(R.drawable.menu_locator);
		}
	}

	@Override
	public void setMode(int mode) {
	
	}

	@Override
	public void onTripSelected(ITrip trip) {

		// A null trip is only logged; the previous trip and map state are kept.
		if (trip == null) {
			DebugLog.warn(this, "Trip is null ");
		} else {
			this.trip = trip;
			if (mapView != null) {
				mapView.getRenderer().setTripPosition(trip,0);
				applyFullRoute(trip);
			}
			setTrip(trip);
		}
	}

	@Override
	public void refresh() {
		mapView.startLoader();
		activity.updateNavigationUi();
	}

	/**
	 * Does nothing when the mode is unchanged. Otherwise each mode shows or hides the text table,
	 * map panel and button bar, and puts a fresh TextualHeaderView at index 0 so it sits above the
	 * inflated content. Each mode also turns touch on the root navigation screen on or off. It
	 * ends with setTrip so the content is rebound for the new mode.
	 */
	public void setMode2(int mode) {
		if (this.mode != mode) {
			this.mode = mode;
			if (mode == MODE_ROUTE_INFO) {
				if (textInfoTable != null) {
					textInfoTable.setVisibility(View.VISIBLE);
				}
				if (mapInfoLayout != null) {
					mapInfoLayout.setVisibility(View.GONE);
				}
				if (mBar != null)
					mBar.setVisibility(View.VISIBLE);

				removeView(header);
				header = new TextualHeaderView(activity, (short)1, trip);
				// Each arrow is shown only if a maneuver request in that direction is available.
				// Direction 1 controls the right arrow and 0 the left, and a target of -100 hides
				// the arrow.
				ManeuverRequest temp = ManeuverRequest.startForward(
						(byte) 1, (short) 1, activity);
				if (temp.getTo() == -100) {
					header.setRightArrowVisibility(false);
				}
				temp = ManeuverRequest.startForward(
						(byte) 0, (short) 1, activity);
				if (temp.getTo() == -100) {
					header.setLeftArrowVisibility(false);
				}
				// For non-standard vehicles outside trip planning, both arrows are hidden whatever
				// the maneuver checks found.
				if(TripUtils.isNonStandardVehicle(trip) && activity.getNavController().getSessionType() != SessionType.Plan_trip) {
					header.setRightArrowVisibility(false);
					header.setLeftArrowVisibility(false);
				}
				header
						.setArrowClickListener(new RouteSummaryNavCallback(this));
				addView(header, 0);
				activity.getNavScreen().getRootScreen().setTouchEnabled(true);
			} else if (mode == MODE_SUMMARY) {
				if (textInfoTable != null) {
					textInfoTable.setVisibility(View.GONE);
				}
				if (mapInfoLayout != null) {
					mapInfoLayout.setVisibility(View.VISIBLE);
					mapInfoLayout.findViewById(R.id.trip_summary_recalc_on_call).setVisibility(View.GONE);
					zoomButton.setVisibility(View.VISIBLE);	
				}
				if (mBar != null)
					mBar.setVisibility(View.GONE);

				removeView(header);
				header = new TextualHeaderView(activity, (short)5, trip);
				header.setLeftArrowVisibility(false);
				header.setRightArrowVisibility(false);
				addView(header, 0);
				activity.getNavScreen().getRootScreen().setTouchEnabled(false);
			} else if (mode == MODE_ON_CALL) {
				if (textInfoTable != null) {
					textInfoTable.setVisibility(View.GONE);
				}
				if (mapInfoLayout != null) {
					mapInfoLayout.setVisibility(View.VISIBLE);
					mapInfoLayout.findViewById(R.id.trip_summary_recalc_on_call).setVisibility(View.VISIBLE);
				}
				if (mBar != null)
					mBar.setVisibility(View.GONE);

				removeView(header);
				if(mapView != null) {
					// On call, the map is frozen: touch, click and follow are all disabled and the
					// zoom control is hidden. The header title is overridden to read route
					// information.
					mapView.getRenderer().setMapTouchable(false);
					mapView.getRenderer().setMapClickable(false);
					mapView.getRenderer().setFollowEnabled(false);
					zoomButton.setVisibility(View.GONE);
				}
				header = new TextualHeaderView(activity, (short)1, trip);
				header.setLeftArrowVisibility(false);
				header.setRightArrowVisibility(false);
				((TextView)header.findViewById(R.id.firsttext)).setText(R.string.IDS_ROUTE_INFORMATION);
				addView(header, 0);
				activity.getNavScreen().getRootScreen().setTouchEnabled(false);				
			}
			setTrip(trip);
		}
	}


	public void showTrafficIncidents() {
		NavIntentHelper.openTrafficIncident((NavigationMainActivity)activity, 0, (byte) 1, this.trafficRequestId);
	}

	@Override
	public void showTrip(ITrip trip) {
		// Only a non-partial trip triggers the overview zoom, through applyFullRoute called from
		// onTripSelected.
		if(!trip.isPartialRoute()) {
			routeComplete = false;
		}
		this.onTripSelected(trip);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// onDetachedFromWindow always re-enables root touch, so summary mode turns it off again
		// each time the view is re-attached.
		if (this.mode == MODE_SUMMARY) {
			activity.getNavScreen().getRootScreen().setTouchEnabled(false);			
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		activity.getNavScreen().getRootScreen().setTouchEnabled(true);
	}
	
	/**
	 * Stores the trip even when it is null but binds nothing then. Any exception from binding or
	 * the traffic lookup is logged and swallowed, so a failed update leaves the screen partly
	 * filled instead of crashing.
	 */
	public void setTrip(ITrip trip) {
		this.trip = trip;
		if (trip != null) {

			try {
				if (mode == MODE_ROUTE_INFO) {
					bindTrip(trip);
				} else if (mode == MODE_SUMMARY || mode == MODE_ON_CALL) {
					this.refreshTrip(trip);
				}
				
				// Detour and incidents are offered only outside trip planning, when
				// TripUtils.isNotOnFerry is false and the vehicle is standard. Otherwise both
				// buttons are removed from the bar.
				if ((activity.getNavController().getSessionType() != SessionType.Plan_trip) && !TripUtils.isNotOnFerry(this.trip) && !TripUtils.isNonStandardVehicle(this.trip)) {
					this.detourButton.setVisibility(View.VISIBLE);
					this.incidentsButton.setVisibility(View.VISIBLE);	
					
					double distanceSoFar = trip.getNavigationState()
							.getDistanceFromStartofTrip();
					
					// Traffic items are taken from the distance travelled so far, so only
					// incidents ahead of the current position count.
					TrafficAdaptor[] traffic = trip.getTrafficInfo()
							.getTrafficItems(distanceSoFar);

					// With no traffic items ahead, the incidents button stays visible but greyed
					// out: it is not clickable, its image alpha is 127 out of 255 (about half),
					// and its text is transparent black. Items ahead restore full alpha, black
					// text and clickability.
					if ((traffic == null) || (traffic.length == 0)) {
						this.incidentsButton.setClickable(false);
						((ImageView) this.findViewById(R.id.btn_incidents_image) )
								.setAlpha(127);
						((TextView) this.findViewById(R.id.btn_incidents_text))
								.setTextColor(this.activity.getResources().getColor(R.color.transparent_black));

					} else {
						this.incidentsButton.setClickable(true);		
						((ImageView) this.findViewById(R.id.btn_incidents_image) ).setAlpha(255);
						((TextView) this.findViewById(R.id.btn_incidents_text))
								.setTextColor(Color.BLACK);
					}	
						
				}else {
					this.detourButton.setVisibility(View.GONE);					
					this.incidentsButton.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				DebugLog.error(this, e.toString());
				DebugLog.printException(e);
			}
		}
	}
}
