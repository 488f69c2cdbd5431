/*
 * Builds one route step from a parsed response node: scalar attributes, a polyline and a point are
 * read first, then the child nodes supply road info, lane data, guidance points, cross streets and
 * traffic regions, which are kept sorted by trip offset. Traffic timing is recomputed in two ways.
 * applyTrafficFlow overwrites region speeds from a flow set, and updateTripTimes counts only the
 * part of each region still ahead of a progress value. Both derive a total delay and a capped
 * delay percentage, then repeat the work on nextManeuver. mergeWith builds a combined maneuver and
 * stores it as nextManeuver, so later traffic updates and getEffectiveManeuver reach the merged
 * copy. The timing getters fall back to distance over speed when the traffic-derived value is zero
 * or the command marks the step as partial.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.DataPoint;
import com.jalnetec.nb.data.DataPolyLine;
import com.jalnetec.nb.data.DataRoadInfo;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.internal.data.MapViewport;
import com.jalnetec.nb.internal.data.TrafficFlow;
import com.jalnetec.nb.internal.data.TrafficFlowSet;
import com.jalnetec.nb.internal.data.TrafficRegionData;
import com.jalnetec.nb.navigation.GuidancePoint;
import com.jalnetec.nb.navigation.HovItemMapping;
import com.jalnetec.nb.navigation.LaneGuidanceItemInternal;
import com.jalnetec.nb.navigation.LaneInformation;
import com.jalnetec.nb.navigation.LaneItemMapping;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.NavOverheadSignInformation;
import com.jalnetec.util.Spatial;

import java.util.Enumeration;
import java.util.Vector;

public class Maneuver implements NavManeuver
{
	/**
	 * Static one-element output slots that isPolylineComplete (and so toString) passes to
	 * dataPolyLine.get. Because they are static, every instance and every concurrent call writes
	 * to the same two arrays.
	 */
	private static final double[] latBuffer = new double[1];
	private static final double[] lonBuffer = new double[1];
	
	/**
	 * Set only by mergeWith. applyTrafficFlow and updateTripTimes recurse into it, and
	 * getEffectiveManeuver returns it in place of this maneuver.
	 */
	private Maneuver nextManeuver;
	
	/**
	 * Trip times and delay are treated as seconds: the delay threshold of 60 means one minute, and
	 * getTotalDelayInMinutes divides by 60.
	 */
	private double actualTripTime;
	private double freeFlowTripTime;
	private double totalDelay;
	/**
	 * Stays null until addTrafficIncident or merge creates it. When filled through
	 * addTrafficIncident, it is ordered by distance from the start of the maneuver.
	 */
	private Vector trafficIncidents;
	private double delayPercentage;
	/**
	 * Index of the first traffic region that updateTripTimes still examines. It is only ever
	 * incremented, so regions passed once are never revisited.
	 */
	private int regionCursor = 0;
	
	/**
	 * Defaults to right-side traffic. It is overwritten by whichever road-info child carrying
	 * country info is processed last.
	 */
	private boolean rightSideTraffic = true;
	private Vector guidancePoints = new Vector();
	private int maneuverIndex;
	private double distanceFromStartOfTrip;
	private DataPolyLine dataPolyLine;
	private double speed;
	private double currentHeading;
	private double maxInstructionDistance;
	private String command;
	private DataPoint point;
	private double distance;
	private Vector trafficRegions;
	private Vector crossStreets;
	private DataRoadInfo currentRoadInfo;
	private String countryCode;
	private DataRoadInfo turnRoadInfo;
	private DataRoadInfo intersectionRoadInfo;
	private boolean stackAdvise;
	private MapViewport turnMap;
	private RealisticSign overheadSign;
	private LaneInformation laneInformation;
	/**
	 * Used only by copyManeuver, which assigns every field itself. Only the guidancePoints
	 * initializer runs here; trafficRegions and crossStreets stay null until assigned.
	 */
	private Maneuver() {
		
	}
    /**
     * @param distOffset The distance offset of the maneuver from the start of the trip
     * @param index The index of the maneuver
     */
    public Maneuver(DataNode ds, double distOffset, int index)
    {
    	// Passes null lane and HOV mappings through to LaneInformation when a lane-info child is
    	// present.
    	this(ds, distOffset, index, null, null);
    }

    /**
     * Index and trip offset are set before the child loop, because each traffic-region child is
     * built with both values. The collections are also created before the loop, since
     * insertTrafficRegion and the cross-street branch add to them.
     */
    public Maneuver(DataNode ds, double distOffset, int index, LaneItemMapping lim, HovItemMapping hm) {
        this.maneuverIndex = index;
        this.distanceFromStartOfTrip = distOffset;
        
        // A missing polyline attribute yields an empty DataPolyLine rather than null, so
        // getNumSegments and get can be called on every constructed maneuver.
        if (ds.hasAttribute("polyline")) dataPolyLine = new DataPolyLine(ds.getAttribute("polyline"));
        else dataPolyLine = new DataPolyLine();
        
        speed = FloatAttributes.getFloat(ds, "speed");
        currentHeading = FloatAttributes.getFloat(ds, "current-heading");
        this.maxInstructionDistance =
                FloatAttributes.getFloat(ds, "max-instruction-distance");
        
        command = ResponseValues.getString (ds, "command");
        
        // Without a point child, a default DataPoint is used, so getPoint never returns null for a
        // constructed maneuver.
        DataNode dnPoint = NodeUtils.getSingleChild (ds, "point");
        if (dnPoint != null) point = new DataPoint (dnPoint);
        else point = new DataPoint ();
        
        this.distance = FloatAttributes.getFloat(ds, "distance");
        
        //create collection types
        this.trafficRegions = new Vector();
        this.crossStreets = new Vector();
        
        //process child nodes for more data
        DataNode dn;
        // Child names are matched case-insensitively and unknown names are ignored. For
        // single-valued children such as turn-map or lane-info, a repeated child replaces the
        // earlier one.
        for (Enumeration e = ds.getChildren(); e.hasMoreElements();) {
			dn = ( DataNode ) e.nextElement();
            String eName = dn.getName();

            if (eName.equalsIgnoreCase("current-roadinfo")) {
				currentRoadInfo  = new DataRoadInfo(dn);
				if (currentRoadInfo.getCountryInfo() != null) {
					// Runs only when the road info has country info. If turn-roadinfo follows
					// current-roadinfo, the turn road's side and country code win, and vice versa.
					rightSideTraffic = currentRoadInfo.isRightSideTraffic();
					countryCode = currentRoadInfo.getCountryCode();
				}
			} else if (eName.equalsIgnoreCase("turn-roadinfo")) {
                turnRoadInfo = new DataRoadInfo (dn);
				if (turnRoadInfo.getCountryInfo() != null) {
					rightSideTraffic = turnRoadInfo.isRightSideTraffic();
					countryCode = turnRoadInfo.getCountryCode();
				}
			} else if (eName.equalsIgnoreCase("intersection-roadinfo")) {
				intersectionRoadInfo = new DataRoadInfo (dn);
			} else if (eName.equalsIgnoreCase("stack-advise")) {
				stackAdvise = true;
			} else if (eName.equalsIgnoreCase("turn-map")) {
				turnMap = new MapViewport (dn);
			} else if (eName.equalsIgnoreCase("cross-street")) {
				// Cross streets are stored as flat pairs, name then Float progress. Two
				// cross-street children therefore give four elements, with names at indexes 0 and
				// 2 and progress values at 1 and 3.
				crossStreets.addElement (ResponseValues.getString (dn, "name"));
				crossStreets.addElement(
                        new Float (FloatAttributes.getFloat(dn, "progress")));
			} else if (eName.equalsIgnoreCase("traffic-region")) {
				// Each region is built with this maneuver's trip offset and index, then inserted
				// in trip-offset order rather than appended.
				insertTrafficRegion (new TrafficRegionData(dn, this.distanceFromStartOfTrip, this.maneuverIndex));
			} else if (eName.equalsIgnoreCase("realistic-sign")) {
                overheadSign = new RealisticSign (dn);
			} else if (eName.equalsIgnoreCase("lane-info")) {
				laneInformation = new LaneInformation(dn,lim,hm);
			} else if (eName.equalsIgnoreCase("guidance-point")) {
				guidancePoints.addElement (new GuidancePoint (dn));
			}
		}
		
		if (currentRoadInfo != null && BuildConfig.QA_LOGGING) {
			// The byte argument tells the two log calls apart: 0 for the current road and 1 for
			// the turn road.
			NBQALogger.logDataRoadInfo(this.maneuverIndex, (byte) 0, currentRoadInfo.getPrimary(),
					currentRoadInfo.getSecondary(), currentRoadInfo.getExitNumber(), currentRoadInfo.getExitPronun());
		}
		if (turnRoadInfo != null && BuildConfig.QA_LOGGING) {
			NBQALogger.logDataRoadInfo(this.maneuverIndex, (byte) 1, turnRoadInfo.getPrimary(),
					turnRoadInfo.getSecondary(), turnRoadInfo.getExitNumber(), turnRoadInfo.getExitPronun());
		}

		// Done after the QA logging so that the placeholder is never logged. From here on, a
		// constructed maneuver always has a non-null turnRoadInfo, built from a null node when the
		// response had none.
		if (turnRoadInfo == null) {
			turnRoadInfo = new DataRoadInfo (null);			
		}

		if (laneInformation != null && BuildConfig.QA_LOGGING) {
			NBQALogger.logLaneInfo(maneuverIndex, getCommand(), 
									  laneInformation.getLanePosition(), 
									  laneInformation.getNumberOfLanes(), 
									  laneInformation.getPronunKey(), 
									  laneInformation.getPrepPronunKey());
			// Each lane item is cast to LaneGuidanceItemInternal to reach its integer-coded lane
			// types, dividers and highlight sets for logging.
			for (int count = 0; count < laneInformation.getLaneCount(); count++) {
				LaneGuidanceItemInternal lane = (LaneGuidanceItemInternal)(laneInformation.getElementAt(count));
				NBQALogger.logLaneItem(maneuverIndex, lane.getIntLaneTypes(), lane.getIntDividers(), lane.getIntNonHighlighted(), lane.getIntHighlighted());
			}
		}
		
		if (guidancePoints != null 
				&& (guidancePoints.size() != 0)
				&& BuildConfig.QA_LOGGING) {
			GuidancePoint guidancePoint;
			for (int count = 0; count < guidancePoints.size(); count++) {
				guidancePoint = (GuidancePoint)guidancePoints.elementAt(count);
				NBQALogger.logGuidancePoint(maneuverIndex, getCommand(),
						guidancePoint.isForPrepare(), guidancePoint.isForTurn(), guidancePoint.getGuidancePointPronunKey(),
						guidancePoint.getPrepPronunKey(), guidancePoint.getDescription(), guidancePoint.getManeuverPointOffset(),
						guidancePoint.getPoint().latitude, guidancePoint.getPoint().longitude);
			}
			
		}
		
		if (overheadSign != null && BuildConfig.QA_LOGGING) {
			NBQALogger.logRealisticSignInfo(overheadSign.getOverheadSignName(), overheadSign.getOverheadSignType(), overheadSign.getSignDetails(), overheadSign.getOverheadSignVersion(), maneuverIndex);
		}
    }

	/*----------------------------------------------------------------------*/
	/*---------------------------------------------------------- UTILITIES */
	/*----------------------------------------------------------------------*/
	/**
	 * Merge the maneuver with the target vector maneuvers.
	 */
	private Maneuver merge (Maneuver source, Vector targetManeuvers) {
		// Starts from a shallow copy of source, so every field not replaced below, such as
		// command, point and turnRoadInfo, comes from source.
		Maneuver rv = copyManeuver (source);
		int maxManeuvers = targetManeuvers.size();
		// Seeds the fallback time with source's own distance over speed. rv.distance also starts
		// at source's distance, so both sums include source before any target is added.
		double fallbackTime = rv.computeTripTime();

		// The copy shares source's vectors, so fresh ones are created here. Without them, the
		// appends below would also grow source's lists.
		rv.trafficRegions = new Vector();
		rv.trafficIncidents = new Vector();
		rv.crossStreets = new Vector();

		// Cleared so that the first target's polyline becomes the base of the join chain.
		rv.dataPolyLine = null;

		for (int  i = 0; i < maxManeuvers; i++) {
			Maneuver maneuver = (Maneuver)targetManeuvers.elementAt (i);

			// Each target's getter value is added, which may itself be a distance-over-speed
			// fallback, onto the value copied from source.
			rv.actualTripTime += maneuver.getActualTripTime();
            rv.freeFlowTripTime += maneuver.getFreeFlowTripTime();
            rv.distance += maneuver.getDistance();
            // Speed is the total distance over the summed fallback times, so the result's fallback
            // trip time is the sum of the merged ones.
            fallbackTime += maneuver.computeTripTime();
            // Example: source covers 1000 at speed 10 (100 s) and one target covers 500 at speed 5
            // (100 s). The distance becomes 1500, the fallback time 200 and the speed 7.5, so
            // rv.computeTripTime() gives 200. When the summed time is 0, the previous speed is
            // kept.
            rv.speed = fallbackTime > 0 ? rv.distance / fallbackTime : rv.speed;
			rv.totalDelay += maneuver.getTotalDelay();

			// Attempt to merge the polylines together.
			if (rv.dataPolyLine == null) {
				rv.dataPolyLine = maneuver.getDataPolyLine();
			} else {
				rv.dataPolyLine = rv.dataPolyLine.join (maneuver.getDataPolyLine());
			}

			// Regions, incidents and cross streets are appended in target order. Nothing is
			// re-sorted, so rv.trafficRegions is ordered by target position rather than by trip
			// offset.
			Vector maneuverTrafficRegions = maneuver.getTrafficRegions();
			if (maneuverTrafficRegions != null && maneuverTrafficRegions.size() > 0) {
				int maxManeuverTrafficRegions = maneuverTrafficRegions.size();
				for (int x = 0; x < maxManeuverTrafficRegions; x++) {
					rv.trafficRegions.addElement((TrafficRegionData)maneuverTrafficRegions.elementAt(x));
				}
			}

			Vector maneuverTrafficIncidents = maneuver.getTrafficIncidents();
			if (maneuverTrafficIncidents != null && maneuverTrafficIncidents.size() > 0) {
				int maxTrafficIncidents = maneuverTrafficIncidents.size();
				for (int x = 0; x < maxTrafficIncidents; x++) {
					rv.trafficIncidents.addElement((TrafficIncidentPlace)maneuverTrafficIncidents.elementAt(x));
				}
			}

			Vector crossStreets = maneuver.getCrossStreets();
			if (crossStreets != null && crossStreets.size() > 0) {
				int maxCrossStreets = crossStreets.size();
				for (int x = 0; x < maxCrossStreets; x++) {
					rv.crossStreets.addElement(crossStreets.elementAt(x));
				}
			}

			// If we are looking at the first element of the merged maneuver
			// then copy the current road info and the distance offset
			if (i == 0) {
				rv.currentRoadInfo = maneuver.getCurrentRoadInfo();
				rv.distanceFromStartOfTrip = maneuver.getDistanceFromStartOfTrip();
			}
		}

		// Source's polyline is joined after all target polylines. With an empty target list, rv
		// ends up with source's polyline itself.
		if (rv.dataPolyLine == null) {
			rv.dataPolyLine = source.getDataPolyLine();
		} else {
			rv.dataPolyLine = rv.dataPolyLine.join (source.getDataPolyLine());
		}

		// Source's own collections are appended last, after every target's, so the merged lists
		// run in target order followed by source.
		Vector ts = source.getTrafficRegions();
		if (ts != null && ts.size() > 0) {
			int max =  ts.size();
			for (int  i = 0; i < max; i++) {
				rv.trafficRegions.addElement((TrafficRegionData)ts.elementAt(i));
			}
		}

		Vector tis = source.getTrafficIncidents();
		if (tis != null && tis.size() > 0) {
			int max =  tis.size();
			for (int  i = 0; i < max; i++) {
				rv.trafficIncidents.addElement((TrafficIncidentPlace)tis.elementAt(i));
			}
		}

		Vector cs = source.getCrossStreets();
		if (cs != null && cs.size() > 0) {
			int max =  cs.size();
			for (int  i = 0; i < max; i++) {
				rv.crossStreets.addElement(cs.elementAt(i));
			}
		}
		return rv;
	}
    /**
     * Inserts the region before the first one with a strictly greater trip offset, so equal
     * offsets keep arrival order. Example: existing offsets 10 and 30 with a new 20 give index 1,
     * and a new 30 is appended at the end. The QA log call runs only on the append path; the early
     * return skips it.
     */
    private void insertTrafficRegion(TrafficRegionData trafficRegion) {
		int maxRegions = trafficRegions.size();
		for (int i = 0; i < maxRegions; i++) {
			TrafficRegionData type =
                    ( TrafficRegionData ) trafficRegions.elementAt(i);

			if (trafficRegion.getTripOffset() < type.getTripOffset()) {
				trafficRegions.insertElementAt (trafficRegion, i);
				return;
			}
		}
		trafficRegions.addElement (trafficRegion);
		if (BuildConfig.QA_LOGGING) {
			QALogger.logTrafficRegion(this.maneuverIndex, trafficRegion.getStart(), trafficRegion.getLength(), trafficRegion.getLocation());
		}
	}
	/**
	 * Creates a shallow copy of the given maneuver.
	 * 
	 * @param source
	 */
	private Maneuver copyManeuver (Maneuver source) {
		// Every field, including the collections, road info, polyline, lane data and nextManeuver,
		// is copied by reference. Changes made through either maneuver to a shared object are
		// visible in both.
		Maneuver rv = new Maneuver();

		rv.point = source.point;
		rv.currentRoadInfo = source.currentRoadInfo;
		rv.turnRoadInfo = source.turnRoadInfo;
		rv.intersectionRoadInfo = source.intersectionRoadInfo;
		rv.stackAdvise = source.stackAdvise;
		rv.turnMap = source.turnMap;

		rv.distance = source.distance;
		rv.currentHeading = source.currentHeading;
		rv.speed = source.speed;
		rv.maxInstructionDistance = source.maxInstructionDistance;
		rv.command = source.command;
		rv.dataPolyLine = source.dataPolyLine;

		rv.trafficRegions = source.trafficRegions;
		rv.crossStreets = source.crossStreets;

		rv.actualTripTime = source.actualTripTime;
        rv.freeFlowTripTime = source.freeFlowTripTime;
        rv.totalDelay = source.totalDelay;
		rv.trafficIncidents = source.trafficIncidents;

		rv.distanceFromStartOfTrip = source.distanceFromStartOfTrip;

		rv.maneuverIndex = source.maneuverIndex;
		rv.delayPercentage = source.delayPercentage;
		rv.regionCursor = source.regionCursor;

		rv.rightSideTraffic = source.rightSideTraffic;
		rv.countryCode = source.countryCode;
		rv.overheadSign = source.overheadSign;
		rv.nextManeuver = source.nextManeuver;
		rv.laneInformation = source.laneInformation;
		rv.guidancePoints = source.guidancePoints;
		
		return rv;
	}
	/**
	 * Time from distance over speed, e.g. 1200 / 20 = 60. A zero speed returns 0 instead of
	 * dividing.
	 */
	private double computeTripTime() {
		return this.speed != 0 ? this.distance / this.speed : 0.0;
	}
	
	/*----------------------------------------------------------------------*/
	/*----------------------------------------------------------------- API */
	/*----------------------------------------------------------------------*/
	public TrafficRegionData getTrafficRegion (int idx) {
		// Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size
		// minus one.
		return (TrafficRegionData)trafficRegions.elementAt (idx);
	}
	/**
	 * Returns the congested real time traffic regions that end after the
	 * given offset
	 * @param offset The offset from the start of the trip
	 * @return The Vector of traffic regions 
	 * 			after the given offset
	 */
	public Vector getTrafficRegionsAfter (double offset) {
		// Returns null only when trafficRegions is null; otherwise a new, possibly empty vector. A
		// region is kept when its code is not "G", its real-time status is 1 and its end lies
		// strictly beyond offset.
		int i;
		TrafficRegionData trd;
		Vector rv = null;

		if (trafficRegions != null) {
			int max = trafficRegions.size();

			//create collection types
			rv = new Vector();

			for (i = 0; i < max; i++) {
				trd = (TrafficRegionData)trafficRegions.elementAt(i);
                if (!trd.getCongestionCode().equalsIgnoreCase("G") &&
                        trd.getRealTimeStatus()==1 && trd.getEndFromTrip() > offset) {
					rv.addElement (trd);
				}
			}
		}
		return (rv);
	}
	/**
	 * Creates the list lazily, then inserts before the first incident that lies strictly farther
	 * from the maneuver start, so incidents at equal distances stay in arrival order.
	 */
	public void addTrafficIncident (TrafficIncidentPlace tip) {
		int max;
		boolean inserted = false;
		if (trafficIncidents == null) {
			this.trafficIncidents = new Vector();
		}

		max = this.trafficIncidents.size();
		for (int i = 0; i < max ; i++) {
			TrafficIncidentPlace tipIntraMans =
                    (TrafficIncidentPlace)this.trafficIncidents.elementAt(i);
			if (tip.getDistanceFromStartOfMan() <
                    tipIntraMans.getDistanceFromStartOfMan()) {
				this.trafficIncidents.insertElementAt(tip,i);
				inserted = true;
				break;
			}
		}
		if (!inserted) {
			this.trafficIncidents.addElement(tip);
		}
		if (BuildConfig.QA_LOGGING) {
			NBQALogger.logTrafficEvent(0, tip);
		}
	}
	/**
	 * A null flow set changes nothing: the totals are not reset and nextManeuver is not visited.
	 */
	public void applyTrafficFlow (TrafficFlowSet trafficFlows) {
		if (trafficFlows != null) {
			int i;
			int regions = this.trafficRegions.size();
			TrafficRegionData region;
			TrafficFlow flow;

			// Totals are reset first because they are rebuilt from scratch from every region
			// below.
			this.actualTripTime = 0.0;
			this.freeFlowTripTime = 0.0;			
			this.totalDelay = 0;
			this.delayPercentage = 0;

			if (BuildConfig.DEBUG) Debug.log ("Updating traffic Flow for " +
                this.maneuverIndex, Debug.DEBUG_SOURCE_TRAFFIC, Debug.DEBUG_LEVEL_INFORMATION);

			for (i = 0; i < regions; i++) {
				region = (TrafficRegionData)trafficRegions.elementAt (i);
				// Regions with no matching flow keep their previous speeds and codes, but they are
				// still counted in the totals.
				flow = trafficFlows.getFlow (region.getLocation());
				if (flow != null) {
	                region.setCongestionCode(flow.getCongestionCode());
	                region.setFreeFlowSpeed(flow.getFreeFlowSpeed());
	                region.setSpeed(flow.getSpeed());
	                // Runs after both the free-flow speed and the current speed have been set, so
	                // it sees the values from this flow.
	                region.adjustFreeFlowSpeed();
	                region.setNewStatus(flow.getNewStatus());
	                region.setRealTimeStatus(flow.getRealTimeStatus());
	                region.setTimestamp(flow.getTimestamp());
					if (BuildConfig.DEBUG) Debug.log (flow.toString(), Debug.DEBUG_SOURCE_TRAFFIC, Debug.DEBUG_LEVEL_INFORMATION);
				}

				/* Skip regions without speeds to avoid dividing by zero */
				if((region.getSpeed() != 0) && (region.getFreeFlowSpeed() != 0)) {
					// Each region adds length over speed. Example: a length of 500 at speed 10
					// adds 50 to the actual time, and at a free-flow speed of 25 adds 20 to the
					// free-flow time.
					this.actualTripTime += region.getLength() / region.getSpeed();
					this.freeFlowTripTime += region.getLength() / region.getFreeFlowSpeed();
                }
				if (BuildConfig.QA_LOGGING) {
					NBQALogger.logTrafficEvent(0, region, getCurrentRoadInfo().getPrimary());
				}
			}

			/*
			 * The delay percentage is only set for delays of at least
			 * one minute and is capped at 100.
			 */
            if (this.actualTripTime > this.freeFlowTripTime) {
                // Example: actual 900 and free flow 600 give a delay of 300 and 50 percent. Actual
                // 1500 and free flow 600 give 150 percent, capped to 100. A delay of 45 is stored,
                // but the percentage stays 0.
                this.totalDelay = this.actualTripTime - this.freeFlowTripTime;
                if (this.freeFlowTripTime > 0) {
                    if (this.totalDelay >= 60) {
                        this.delayPercentage = this.totalDelay * 100.0 /
                                this.freeFlowTripTime;
                        if (this.delayPercentage > 100) {
                            this.delayPercentage = 100;
                        }
                    }
                }
            }
			// The same flow set is applied down the chain of merged maneuvers, so each one
			// recomputes its own totals.
			if (this.nextManeuver != null) {
				this.nextManeuver.applyTrafficFlow(trafficFlows);
			}
		}
	}

	/*----------------------------------------------------------------------*/
	/*-------------------------------------------------- DATA MANIPULATION */
	/*----------------------------------------------------------------------*/
	public void mergeWith (Vector targetManeuvers) {
		// This maneuver stays unchanged, and the merged result becomes its successor. Because the
		// copy inherits this maneuver's current nextManeuver, calling mergeWith again places the
		// earlier merged maneuver behind the new one.
		this.nextManeuver = merge (this, targetManeuvers);
	}
	/**
	 * Pairs regions by index up to the shorter list. For a pair that compares equal, only the old
	 * and updated flags are copied from source.
	 */
	void copyRegionSpeeds(Maneuver source) {
		int sourceMax = source.trafficRegions.size();
		int targetMax = this.trafficRegions.size();
		for (int i = 0; i < sourceMax && i < targetMax; i++) {
			TrafficRegionData sourceTrd = (TrafficRegionData)source.trafficRegions.elementAt(i);
			TrafficRegionData targetTrd = (TrafficRegionData)this.trafficRegions.elementAt(i);
			if (targetTrd.equals(sourceTrd)) {
				targetTrd.setOld(sourceTrd.isOld());
				targetTrd.setUpdated(sourceTrd.isUpdated());
			}
		}
	}
	/**
	 * Returns false whenever hasNoTraffic is true, even if some code is not "G". Otherwise it
	 * returns true on the first region whose code is not "G".
	 */
	public boolean hasCongestion () {
		//items with no traffic start with G
		int max = trafficRegions.size();
		if (!this.hasNoTraffic()) {
			for (int i = 0; i < max; i++) {
				if (!((TrafficRegionData)trafficRegions.elementAt(i)).getCongestionCode().equalsIgnoreCase("G")) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Returns the start of the first run of at least two consecutive non-"G" regions. Example:
	 * codes Y,G,R,R return the start of the first R, while Y,G,R return 0.0. The value comes from
	 * getStart, not getStartFromTrip.
	 */
	public double getCongestionStart() {
		int max = trafficRegions.size();
		double congestionStart = 0.0;
		boolean lastRegionIsTraffic = false;

		for (int i = 0; i < max; i++) {
			if (!((TrafficRegionData)trafficRegions.elementAt(i)).getCongestionCode().equalsIgnoreCase("G")) {
				//if last index was traffic then return congestion start 
				if (lastRegionIsTraffic) {
					return congestionStart;
				} else {
					congestionStart = ((TrafficRegionData)trafficRegions.elementAt(i)).getStart();
					lastRegionIsTraffic = true;
				}
			} else {
				lastRegionIsTraffic = false;
			}
		}
		return 0.0;
	}
	/**
	 * Totals are rebuilt from the regions still ahead of progress. The scan starts at
	 * regionCursor, so regions skipped on earlier calls are not examined again.
	 */
	public void updateTripTimes (double progress) {
		TrafficRegionData region;
		double ll;

		this.actualTripTime = 0.0;
		this.freeFlowTripTime = 0.0;
		this.totalDelay = 0;
		this.delayPercentage = 0;

		int regions = this.trafficRegions.size();
		for (int i=this.regionCursor; i < regions; i++) {
			region = (TrafficRegionData)this.trafficRegions.elementAt (i);
			/*
			 * regions that end before the current progress are skipped
			 */
			if ((int)(region.getStartFromTrip() + region.getLength() + 0.5) < (int)(0.5 + progress)) {
				regionCursor++;
				continue;
			}
			// Only the remaining part of a region already entered counts. Example: start 100,
			// length 50 and progress 120 give 30.
			if (region.getStartFromTrip() < progress) {
				ll = region.getLength() - (progress - region.getStartFromTrip());
			} else {
				ll = region.getLength();
			}
			// A remaining length that is zero, negative or NaN becomes 0.1, so a region still
			// being left adds a small time instead of none.
			if (!(ll > 0)) ll = 0.1;
			if ((region.getSpeed() != 0) && (region.getFreeFlowSpeed() != 0) ) {
				this.actualTripTime += ll / region.getSpeed();
				this.freeFlowTripTime += ll / region.getFreeFlowSpeed();
			}
		}

		/*
		 * The delay percentage is only set for delays of at least
		 * one minute and is capped at 100.
		 */
		if (this.actualTripTime > this.freeFlowTripTime) {
			this.totalDelay = this.actualTripTime - this.freeFlowTripTime;
			if (this.freeFlowTripTime > 0) {
				if (this.totalDelay >= 60) {
					this.delayPercentage = this.totalDelay * 100.0 / this.freeFlowTripTime;
					if (this.delayPercentage > 100) {
						this.delayPercentage = 100;
					}
				}
			}
		}

		// Progress is given as a trip offset, so the same value is valid for every maneuver down
		// the merged chain.
		if (nextManeuver != null) {
			nextManeuver.updateTripTimes(progress);
		}

		return;
	}
	/**
	 * Trip offset where this maneuver ends, its start offset plus its own length.
	 */
	public double getEndDistance(){
        return distanceFromStartOfTrip + distance;
    }
	public void setDistanceFromStartOfTrip(double distance){
        this.distanceFromStartOfTrip = distance;
    }
	public double getMaxInstructionDistance(){
        return maxInstructionDistance;
    }
	/**
	 * Half-open range. Example: offset 1000 and distance 200 contain 1000 and 1199.9 but not 1200.
	 */
	public boolean containsDistance(double drt){
        return distanceFromStartOfTrip <= drt && drt < (distanceFromStartOfTrip + distance);
    }
	/**
	 * Dump a Maneuver to stdout
	 */
	public void dump(String indent) {
		System.out.println(indent + getClass().getName());
		System.out.println(indent + "  point.lat: " + point.latitude);
		System.out.println(indent + "  point.lon: " + point.longitude);

		System.out.println(indent + "  distance: " + distance);
		System.out.println(indent + "  stackAdvise: " + stackAdvise);
		System.out.println(indent + "  command: " + command);
		System.out.println(indent + "  speed: " + speed);
        System.out.println(indent + "  currentHeading: " + currentHeading);
        System.out.println(indent + "  maxInstructionDistance: " +
                maxInstructionDistance);
        System.out.println(indent + "  dataPolyLine.getNumSegments: " +
                dataPolyLine.getNumSegments());

		System.out.println(indent+ "currentRoadInfo");
		// The second value is the raw distance over speed, which prints as Infinity or NaN when
		// speed is 0.
		System.out.println(indent + " Actual Time " +  actualTripTime + "  " + distance / speed);
        System.out.println(indent + " Free Flow Time " + freeFlowTripTime);
		currentRoadInfo.dump(indent + "  ");

		System.out.println(indent+ "turnRoadInfo");
		if (turnRoadInfo == null)
			System.out.println(indent + "  (null)");
		else
			turnRoadInfo.dump(indent + "  ");

		System.out.println(indent+ "interesctionRoadInfo");
		if (intersectionRoadInfo == null)
			System.out.println(indent + "  (null)");
		else
			intersectionRoadInfo.dump(indent + "  ");
	}
	public double getCurrentHeading() {
		return this.currentHeading;
	}
	/**
	 * Returns the length of the first polyline segment associated with the
	 * Maneuver. returns 0 if there are no polyline points for this Maneuver.
	 */
	public double getFirstSegmentDistance() {
		double lat[] = {0};
		double lon[] = {0};
		double heading[] = {0};
		double len[] = {0};

		// Reads segment 0 into one-element output arrays. The arrays start at 0, so a value the
		// call does not fill reads as 0.
		dataPolyLine.get (0, lat, lon, heading, len);

		return len[0];
	}
	/**
	 * Returns the first point on the Maneuver's polyline. returns a point of
	 * 0.0, 0.0 if there is no polyline present.
	 */
	public DataPoint getFirstPoint() {
		double lat[] = {0};
		double lon[] = {0};
		double heading[] = {0};
		double len[] = {0};

		dataPolyLine.get (0, lat, lon, heading, len);

		return new DataPoint (lat[0], lon[0]);
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.nb.navigation.NavManeuver#getActualTripTime()
	 */
	public double getActualTripTime() {

		/* Only use this value if its been updated */
		return (!isPartial() && this.actualTripTime != 0 ? this.actualTripTime : computeTripTime());
	}

	/**
	 * @return Returns the command.
	 */
	public String getCommand() {
		return command;
	}
	/* (non-Javadoc)
	 * @see com.jalnetec.nb.navigation.NavManeuver#getCountryCode()
	 */
	public String getCountryCode() {
		return countryCode;
	}
	/**
	 * @return Returns the crossStreets.
	 */
	public Vector getCrossStreets() {
		return crossStreets;
	}
	/**
	 * @return Returns the currentRoadInfo.
	 */
	public DataRoadInfo getCurrentRoadInfo() {
		return currentRoadInfo;
	}
	/**
	 * @return Returns the dataPolyLine.
	 */
	public DataPolyLine getDataPolyLine() {
		return dataPolyLine;
	}
	public double getDelayPercentage() {
		return this.delayPercentage;
	}
	/**
	 * @return Returns the distance.
	 */
	public double getDistance() {
		return distance;
	}
	/**
	 * @return Returns the distanceFromStartOfTrip.
	 */
	public double getDistanceFromStartOfTrip() {
		return distanceFromStartOfTrip;
	}
	/* (non-Javadoc)
	 * @see com.jalnetec.nb.navigation.NavManeuver#getForPrepareGuidancePoint()
	 */
	public GuidancePoint getForPrepareGuidancePoint() {
		// Returns the first guidance point flagged for prepare in list order. A point flagged for
		// both prepare and turn is returned by this method and by getForTurnGuidancePoint.
		for (int count = 0; count < guidancePoints.size(); count++) {
			GuidancePoint guidancePoint = (GuidancePoint)guidancePoints.elementAt(count);
			
			if (guidancePoint.isForPrepare()) {
				return guidancePoint;
			}
		}
		return null;
	}
	/* (non-Javadoc)
	 * @see com.jalnetec.nb.navigation.NavManeuver#getForTurnGuidancePoint()
	 */
	public GuidancePoint getForTurnGuidancePoint() {
		for (int count = 0; count < guidancePoints.size(); count++) {
			GuidancePoint guidancePoint = (GuidancePoint)guidancePoints.elementAt(count);
			
			if (guidancePoint.isForTurn()) {
				return guidancePoint;
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.nb.navigation.NavManeuver#getFreeFlowTripTime()
	 */
	public double getFreeFlowTripTime() {
        /* Only use this value if its been updated */
        return (!isPartial() && this.freeFlowTripTime != 0 ? this.freeFlowTripTime : computeTripTime());
	}
	/* (non-Javadoc)
	 * @see com.jalnetec.nb.navigation.NavManeuver#getLaneInformation()
	 */
	public LaneInformation getLaneInformation() {
		return laneInformation;
	}

	
	/**
	 * Get the last point on the dataPolyLine.
	 * @return last point
	 */
	public DataPoint getLastPoint(){
		DataPoint p = new DataPoint();
		// The last point is read at index numSeg - 1. An empty polyline returns a default
		// DataPoint instead.
		int numSeg = this.dataPolyLine.getNumSegments();
		if (numSeg > 0) {
			p.latitude = this.dataPolyLine.getLat(numSeg-1);
			p.longitude = this.dataPolyLine.getLon(numSeg -1);
		}
		return p;
	}

	/**
	 * Returns the maneuver type short value of maneuver
	 * @return
	 */
	public short getManeuverType() {
		// The short code is looked up from the command string; the mapping itself is in NavHelper.
		return NavHelper.getCodeFromPrefix(this.getCommand());
	}

	
	/* (non-Javadoc)
	 * @see com.jalnetec.nb.navigation.NavManeuver#getOverheadSignInformation()
	 */
	public NavOverheadSignInformation getOverheadSignInformation() {
		return overheadSign;
	}
	/**
	 * @return Returns the point.
	 */
	public DataPoint getPoint() {
		return point;
	}
	/**
	 * @return Returns the speed.
	 */
	public double getSpeed() {
		return speed;
	}
	/**
	 * @return Returns the stackAdvise.
	 */
	public boolean getStackAdvise() {
		return stackAdvise;
	}
	/**
	 * @return total delay in minutes.
	 */
	public long getTotalDelayInMinutes() {
		// Truncates to whole minutes, then rounds up when the leftover seconds are 30 or more.
		// Example: 90 s gives 2, and 89 s gives 1.
		long value = (long)(this.totalDelay/60.0);
        if ((this.totalDelay % 60 ) >= 30)
            value++;
        return value;
	}
	public double getTotalDelay() {
        return this.totalDelay;
	}
	/**
	 * 
	 * @return The Traffic color for the maneuver
	 */
	public String getTrafficColor() {
		// Empty string when hasNoTraffic holds; otherwise the color is derived from the capped
		// delay percentage.
		return hasNoTraffic() ? "" : NavHelper.getCongestionColor(getDelayPercentage());
	}
	/**
	 * Returns the traffic incidents
	 */
	public Vector getTrafficIncidents() {
		return this.trafficIncidents;
	}
	/**
	 * @return Returns the turnRoadInfo.
	 */
	public DataRoadInfo getTurnRoadInfo() {
		return turnRoadInfo;
	}
	public MapViewport getTurnMap () {
		return this.turnMap;
	}  
	/**
	 * Check if maneuver has any traffic or not
	 * @return true if no traffic else false
	 */
	public boolean hasNoTraffic(){
		//check if traffic Regions is null
		//if not null then check if the real time
		//status of any traffic region is other than 2.
		//in case all regions have traffic status 2
		//then the whole maneuver has no traffic.
		boolean flag = true;
		// A null or empty region list also counts as no traffic, because flag starts true and the
		// loop never runs.
		if (trafficRegions != null) {
			for (int count = 0; count < trafficRegions.size(); count++) {
				TrafficRegionData region = (TrafficRegionData)trafficRegions.elementAt(count);
				if (region.getRealTimeStatus() != 2) {
					flag = false;
					break;
				} else { 
					flag = true; 
				}
			}
		} else flag = true;
		
		return flag;
	}
	
	/**
	 * 
	 * @return Has Trafic Regions in the maneuver
	 */
	public boolean hasTrafficRegions() {
		return (trafficRegions != null && trafficRegions.size() > 0);
	}
	
	/**
	 * 
	 * @return true if the maneuver is the destination
	 */
	public boolean isDestinationManuever() {
		// The partial command "DT.U" also starts with "DT.", so it is excluded explicitly.
		return !isPartial() && this.command.startsWith("DT.");
	}
	
	/**
	 * 
	 * @return true if the instance maneuver is partial
	 */
	public boolean isPartial() {
        // The constant goes first, so a null command gives false rather than throwing.
        return "DT.U".equals(command);
	}
	
	public boolean isPolylineComplete () {
		// Complete means the last polyline vertex matches the maneuver point within the 0.0001
		// tolerance passed to Spatial.compareLatLon. An empty polyline, or a failed read of the
		// last vertex, counts as incomplete.
		int lastIdx = this.dataPolyLine.getNumSegments();
		boolean isComplete = true;
		
		if (lastIdx == 0) isComplete = false;
		else {
			// Heading and length are not needed, so null is passed for them. The vertex is read
			// into the shared static buffers.
			if (this.dataPolyLine.get(lastIdx-1, latBuffer, lonBuffer, null, null)) {
				isComplete = Spatial.compareLatLon(latBuffer[0], lonBuffer[0], this.getPoint().latitude, this.getPoint().longitude, 0.0001);
			} else {
				isComplete = false;
			}
		}
		
		return(isComplete);
	}
	
	/* (non-Javadoc)
	 * @see com.jalnetec.nb.navigation.NavManeuver#isRightSideTraffic()
	 */
	public boolean isRightSideTraffic() {
		return rightSideTraffic;
	}

	public void clearTrafficIncidents() {
		if (this.trafficIncidents != null) {
			this.trafficIncidents.removeAllElements();
		}
	}

	/**
	 * @return Returns the intersectionRoadInfo.
	 */
	public DataRoadInfo getIntersectionRoadInfo() {
		return intersectionRoadInfo;
	}

	public int getTrafficRegionCount() {
		return (trafficRegions != null ? trafficRegions.size() : 0);
	}
	public Vector getTrafficRegions() {
		return trafficRegions;
	}
	/**
	 * The vectors are emptied in place and their references kept. turnMap is dropped only when its
	 * vector map has a roads list; otherwise it stays set.
	 */
	public void clearTrafficData(){
		if (this.trafficRegions != null) {
			this.trafficRegions.removeAllElements();
		}
		if (this.crossStreets != null) {
			this.crossStreets.removeAllElements();
		}
		if (this.trafficIncidents != null) {
			this.trafficIncidents.removeAllElements();
		}
		if (turnMap != null && turnMap.vectorMap != null && turnMap.vectorMap.roads != null) {
			turnMap.vectorMap.roads.removeAllElements();
			turnMap = null;
		}
	}

	/**
	 * Returns null for commands that NavHelper.isNcCommand accepts. Otherwise it returns the
	 * merged successor if mergeWith has run, and this maneuver if not.
	 */
	public NavManeuver getEffectiveManeuver() {
		NavManeuver rv = this;
		if (NavHelper.isNcCommand(this.command)) {
			rv = null;
		} else {
			if (this.nextManeuver != null) {
				rv = this.nextManeuver;
		    }
		}
		return (rv);
	}

	public int getManeuverIndex() {
		return this.maneuverIndex;
	}

	/**
	 * Returns a string representation of this Maneuver.
	 */	
	public String toString() {
		// Lines are separated by "\r". The polyline is appended only when isPolylineComplete
		// holds, and that check also writes the shared static buffers.
		StringBuffer rv = new StringBuffer();

		rv.append("Maneuver-").append(this.maneuverIndex).append(" ").append(this.command).append("\r");			
		rv.append("Current Road=").append(this.currentRoadInfo).append("\r");		
		rv.append("Turn Road=").append(this.turnRoadInfo).append("\r");
		rv.append("distanceFromStartOfTrip=").append(this.distanceFromStartOfTrip).append(", distance=").append(this.distance).append(", speed=").append(this.speed).append(", currentHeading=").append(this.currentHeading).append("\r");
		rv.append("actualTripTime=").append(this.actualTripTime).append(", freeFlowTripTime=").append(this.freeFlowTripTime).append(", laneInformation = ").append(this.laneInformation).append(", guidancePoints = ").append(guidancePoints).append("\r");

		if (this.stackAdvise) {
			rv.append(",Stack advise").append("\r");
		}


		if (overheadSign != null) {
			rv.append(",Realistic sign=").append(overheadSign.getOverheadSignName()).append(", Sign Type = ").append(overheadSign.getOverheadSignType());
		}

		if (this.isPolylineComplete()) {
			rv.append(this.dataPolyLine).append("\r");
		}
		
		return (rv.toString());
	}

}
