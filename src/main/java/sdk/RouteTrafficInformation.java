package sdk;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.data.TrafficRegion;
import com.jalnetec.nb.internal.data.TrafficFlowData;
import com.jalnetec.nb.internal.data.TrafficRegionData;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.nb.navigation.TrafficAdaptor;
import com.jalnetec.nb.navigation.TrafficInformation;

import java.util.Vector;

/**
 * Answers traffic queries for one trip by searching the route's maneuvers in order; results rely
 * on each maneuver's incidents and regions being sorted by distance from the start of the trip.
 */
public class RouteTrafficInformation implements TrafficInformation {

	private TrafficFlowData trafficData;

	private NavTrip trip;

	private RouteInformation routeInfo;

	public RouteTrafficInformation(NavTrip trip) {

		this.trip = trip;
		// The route is captured once here, so reset() clearing the trip does not clear routeInfo,
		// and the query methods that never use trip keep working afterwards.
		routeInfo = trip.getRouteInfo();
	}

	/*
	 * Find first traffic incident of the given maneuver after the current
	 * position
	 * 
	 * @param maneuverIndex
	 * 
	 * @return the incident or null
	 */
	private TrafficIncidentPlace findNextIncident(int maneuverIndex) {

		TrafficIncidentPlace tir = null;

		if (this.trip == null) {
			return tir;
		}

		// A negative position is clamped to zero, so before the trip starts every incident ahead
		// of its start still counts.
		double distanceFromStartOfTrip = trip.getNavigationState()
				.getDistanceFromStartofTrip();

		if (distanceFromStartOfTrip < 0) {
			distanceFromStartOfTrip = 0;
		}

		NavManeuver m1 = trip.getRouteInfo().getManeuver(maneuverIndex);

		Vector inc = m1.getTrafficIncidents();

		if (inc == null)
			return tir;

		int size = inc.size();

		for (int i = 0; i < size; i++) {
			tir = (TrafficIncidentPlace) inc.elementAt(i);
			// Only strictly ahead counts: an incident exactly at the current position is treated
			// as already passed.
			if (tir.getDistanceFromStartOfTrip() > distanceFromStartOfTrip) {
				return tir;
			}
		}

		return null;
	}

	/**
	 * Picks whichever comes first in this maneuver, the first live-congestion region ahead or the
	 * next incident; on a tie the incident wins because the comparison is strict.
	 */
	private TrafficAdaptor buildAdaptor(int maneuverIndex) {

		if (trip == null) {
			return null;
		}

		double distanceFromStartOfTrip = trip.getNavigationState()
				.getDistanceFromStartofTrip();

		if (distanceFromStartOfTrip < 0) {
			distanceFromStartOfTrip = 0;
		}

		TrafficAdaptor adaptor = null;
		TrafficRegionData trd = null;
		Vector regions = NavHelper.createTrafficAdaptors(trip, getRegionsInManeuver(maneuverIndex, distanceFromStartOfTrip));
		
		if (regions != null && regions.size() > 0) {
			TrafficAdaptor ad1 = (TrafficAdaptor) regions.elementAt(0);
			trd = (TrafficRegionData) ad1.getNative();
		}

		TrafficIncidentPlace inc = findNextIncident(maneuverIndex);

		if (trd != null && inc != null) {
			if (trd.getStartFromTrip() < inc.getDistanceFromStartOfTrip()) {
				adaptor = new TrafficAdaptor(trd,
						routeInfo.getManeuver(maneuverIndex)
								.getCurrentRoadInfo().getPrimary());
			} else {
				adaptor = new TrafficAdaptor(inc);
			}
		} else if (trd != null) {
			adaptor = new TrafficAdaptor(trd,
					routeInfo.getManeuver(maneuverIndex)
							.getCurrentRoadInfo().getPrimary());
		} else if (inc != null) {
			adaptor = new TrafficAdaptor(inc);
		}

		if (adaptor != null) {
			// The raw position is passed here, not the clamped value used for the search above.
			adaptor.setCurrentPositionInTrip(trip.getNavigationState()
					.getDistanceFromStartofTrip());
		}

		return adaptor;
	}

	/**
	 * Find traffic incident on the trip after given manuerver index and
	 * distance.
	 * 
	 * @param maneuverIndex
	 *            - maneuver index to start searching from
	 * @param dist
	 *            - distance from the start of the trip to search after
	 * @param tripForward
	 *            - whether to search all following maneuvers (true) or only
	 *            the given maneuver (false)
	 * @param autoIncrDistance
	 *            - whether to skip incidents that were already announced
	 * @return the incident found or null
	 */
	public TrafficIncidentPlace findIncident(int maneuverIndex, double dist,
			boolean tripForward, boolean autoIncrDistance) {

		if (maneuverIndex < 0) {
			maneuverIndex = 0;
		}

		// With tripForward false only the given maneuver is searched, so size is its index plus
		// one.
		int size = tripForward ? routeInfo.getManeuverCount()
				: maneuverIndex + 1;

		if (dist < 0) {
			dist = 0;
		}

		for (int i = maneuverIndex; i < size; i++) {

			// find the next incident
			Vector inc = routeInfo.getManeuver(i).getTrafficIncidents();

			if (inc != null) {
				TrafficIncidentPlace tfInci;
				int s1 = inc.size();

				for (int i1 = 0; i1 < s1; i1++) {
					tfInci = (TrafficIncidentPlace) inc.elementAt(i1);
					if (tfInci.getDistanceFromStartOfTrip() > dist) {
						// With autoIncrDistance set, announced incidents are skipped and the
						// search carries on to later ones in the same and following maneuvers.
						if (autoIncrDistance) {
							if (tfInci.announced) {
								continue;
							}
						}
						return tfInci;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Find traffic region on the trip after given manuerver index and distance
	 * for the given event type.
	 * 
	 * @param maneuverIndex
	 *            - maneuver index to start searching from
	 * @param dist
	 *            - distance from the start of the trip to search after
	 * @param traverseMode
	 *            - event type: 32 accepts any region, 31 only regions whose
	 *            trip offset lies after the distance
	 * @param traverseAllRegions
	 *            - whether to also accept regions that are already updated
	 *            (32) or old (31)
	 * @return <TrafficRegionData> the next traffic region or null
	 */
	public TrafficRegionData findRegion(int maneuverIndex, double dist,
			int traverseMode, boolean traverseAllRegions) {

		if (maneuverIndex < 0) {
			maneuverIndex = 0;
		}

		if (dist < 0) {
			dist = 0;
		}

		int size = routeInfo.getManeuverCount();
		Vector regions;

		for (int i = maneuverIndex; i < size; i++) {

			// regions of this maneuver after the given distance
			regions = ((Maneuver) routeInfo.getManeuver(i))
					.getTrafficRegionsAfter(dist);
			
            Vector trafficItems = NavHelper.createTrafficAdaptors(trip,
                    regions);

			if (trafficItems != null) {

				int s1 = trafficItems.size();

				for (int i1 = 0; i1 < s1; i1++) {

					// find region matching given traverse mode
					TrafficAdaptor ta = (TrafficAdaptor) trafficItems
							.elementAt(i1);
					TrafficRegionData tf = (TrafficRegionData) ta.getNative();

					// Any other traverseMode value matches nothing, so the method returns null.
					switch (traverseMode) {
					case 32:

						if (traverseAllRegions) {
							return tf;
						} else {
							if (!tf.isUpdated()) {
								return tf;
							}
						}
						break;

					case 31:

						// Regions that start exactly at dist are rejected in mode 31.
						if (tf.getTripOffset() > dist) {

							if (traverseAllRegions) {
								return tf;
							} else {
								if (!tf.isOld()) {
									return tf;
								}
							}
						}
						break;

					}

				}
			}
		}

		return null;
	}

	/**
	 * Retrieves the regions which have live congestion given a distance and a
	 * maneuver within.
	 * 
	 * @param maneuverIndex
	 * @param distance
	 * @return
	 */
	public Vector getRegionsInManeuver(int maneuverIndex, double distance) {

		Maneuver manv = null;
		int j = 0;

		Vector trafficRegions = new Vector();

		manv = (Maneuver) routeInfo.getManeuver(maneuverIndex);

		if (manv != null) {
			j = manv.getTrafficRegionCount();
			TrafficRegionData td = null;

			for (int k = 0; k < j; k++) {
				td = manv.getTrafficRegion(k);

				// The reference speed holds the joined length of the continuous congestion, set by
				// updateRegionLengths(); a region whose start is behind the distance still counts
				// while that length reaches past it. Example: start 1000, joined length 500,
				// distance 1200 gives 1500 > 1200, so it is kept.
				if ((td.getStartFromTrip() > distance || td
						.getStartFromTrip()
						+ td.getReferenceSpeed() > distance)
						&& td.hasLiveCongestion()) {
					trafficRegions.addElement(td);
				}
			}
		}

		return trafficRegions;
	}

	/**
	 * Retrieves the continuous regions given the start traffic region to check
	 * from.
	 * 
	 * @param trafficRegion
	 * @return
	 */
	public Vector getContinuousRegions(TrafficRegionData trafficRegion) {

		if (trafficRegion == null) {
			return new Vector();
		}

		DebugLog.logTrafficInfo("Continuous traffic regions: "
				+ trafficRegion);

		Vector contiguousRegions = new Vector();

		/*
		 * * Add the current traffic region to the continuous regions. *
		 */
		contiguousRegions.addElement(trafficRegion);

		/*
		 * Get the maneuver which this continuous region is in
		 * 
		 */
		TrafficRegionData trf0 = null;

		Maneuver manv = (Maneuver) routeInfo.getManeuver(trafficRegion
				.getManeuverNumber());

		if (BuildConfig.DEBUG_VERBOSE) {
			DebugLog.logTrafficInfo("Maneuver being checked for continous traffic regions: "
					+ manv);
		}

		int j = manv.getTrafficRegionCount();

		// With fewer than two regions in the maneuver nothing can follow, so only the given region
		// is returned.
		if (j < 2) {
			DebugLog.logTrafficInfo("Region size is less than 2, so ignoring the merging of regions");

			return contiguousRegions;
		}

		int k = 0;

		// Regions are matched by identity; k ends just after the given region. If it is not found,
		// k equals j and nothing more is added.
		for (k = 0; k < j; k++) {
			trf0 = manv.getTrafficRegion(k);

			if (trf0 == trafficRegion) {
				k++;
				break;
			} else {
				DebugLog.logTrafficInfo("Out of range:" + trf0);
			}
		}

		for (; k < j; k++) {
			TrafficRegionData trf = manv.getTrafficRegion(k);

			if (trf == null || !trf.hasLiveCongestion()) {

				DebugLog.logTrafficInfo("Breaking out, no real traffic in this:"
						+ trf);

				break;
			}

			if (trafficRegion == null
					|| (int) trafficRegion.getEndFromTrip() < (int) trf
							.getTripOffset()) {
				DebugLog.logTrafficInfo("Breaking out, not a continuous region:"
						+ trf);

				break;
			}

			DebugLog.logTrafficInfo("Adding to continuous regions:" + trf);

			contiguousRegions.addElement(trf);
			trafficRegion = trf;
		}

		return contiguousRegions;
	}

	/**
	 * Reset the class to release any data model and remove any temporary
	 * references preventing garbage collection
	 * 
	 */
	public void reset() {
		// routeInfo is kept, so route-based queries stay usable; methods that read trip will fail
		// after this.
		this.trafficData = null;
		this.trip = null;
	}

	public void setTrafficData(TrafficFlowData trafficData) {
		this.trafficData = trafficData;
	}

	public TrafficFlowData getTrafficData() {
		return this.trafficData;
	}

	public void clearManeuverCaches() {

		NavManeuver manv = null;

		int maneuverCount = routeInfo.getManeuverCount();

		for (int j = 0; j < maneuverCount; j++) {

			manv = routeInfo.getManeuver(j);

			if (manv != null) {
				((Maneuver) manv).clearTrafficIncidents();
			}
		}
	}

	/**
	 * Stores each congested region's joined continuous length in its reference speed field, the
	 * value read by the region filters above.
	 */
	public void updateRegionLengths() {

		/*
		 * * Update the length of continuous regions on this trip.
		 * 
		 */

		int j = 0;

		int maneuverCount = routeInfo.getManeuverCount();
		int k;
		Maneuver manv0;
		TrafficRegionData trf2;

		double continuousRegionLength = 0;
		double previousRegionEnd = -1;

		int startManeuver = trip.getNavigationState().getCurrManeuverNumber();

		if (startManeuver < 0) {
			startManeuver = 0;
		}

		/*
		 * * Go backwards from last maneuver in the trip to the current
		 * maneuver, so * that you can link up all the continuous regions
		 * together. *
		 */
		for (j = maneuverCount - 1; j >= startManeuver; j--) {
			manv0 = (Maneuver) routeInfo.getManeuver(j);

			for (k = manv0.getTrafficRegionCount() - 1; k >= 0; k--) {

				trf2 = manv0.getTrafficRegion(k);

				// A "G" congestion code or a real-time status other than 1 breaks the run, so the
				// next region walked (the one before this) starts a new total.
				if (trf2.getCongestionCode().equalsIgnoreCase("G")
						|| trf2.getRealTimeStatus() != 1) {
					previousRegionEnd = -1;
					continuousRegionLength = 0;
					continue;
				}

				/*
				 * * The region is joined to the following one if its end
				 * reaches the * start of that region, otherwise a new
				 * continuous region starts. *
				 */
				if (previousRegionEnd != -1
						&& trf2.getTripOffset() + trf2.getLength() >= previousRegionEnd) {
					continuousRegionLength += trf2.getLength();
				} else {
					continuousRegionLength = trf2.getLength();
				}

				trf2.setReferenceSpeed(continuousRegionLength);

				previousRegionEnd = trf2.getTripOffset();
			}
		}
	}

	@Override
	public TrafficAdaptor getFirstTrafficItem(int maneuverIndex) {
		
		/**
		 * Need to check here if any region exists in the given maneuver and
		 * return that region
		 */
		TrafficRegionData trd = null;

		// A distance of zero means any region with live congestion anywhere in the maneuver
		// qualifies.
		Vector regions = NavHelper.createTrafficAdaptors(trip, getRegionsInManeuver(maneuverIndex, 0));
		
		if (regions != null && regions.size() > 0) {
			TrafficAdaptor ad1 = (TrafficAdaptor) regions.elementAt(0);
			trd = (TrafficRegionData) ad1.getNative();
		}

		/**
		 * Check for incidents also, since this may or may not have a region. So
		 * get the incident within this maneuver and return that incident.
		 */
		TrafficIncidentPlace tri = getTrafficIncident(maneuverIndex, 0);

		TrafficAdaptor adaptor = null;

		if (trd != null && tri != null) {
			if (trd.getStartFromTrip() < tri.getDistanceFromStartOfTrip()) {
				adaptor = new TrafficAdaptor(trd,
						routeInfo.getManeuver(maneuverIndex)
								.getCurrentRoadInfo().getPrimary());
			} else {
				adaptor = new TrafficAdaptor(tri);
			}
		} else if (trd != null) {
			adaptor = new TrafficAdaptor(trd,
					routeInfo.getManeuver(maneuverIndex)
							.getCurrentRoadInfo().getPrimary());
		} else if (tri != null) {
			adaptor = new TrafficAdaptor(tri);
		}

		if (adaptor != null) {
			adaptor.setCurrentPositionInTrip(trip.getNavigationState()
					.getDistanceFromStartofTrip());
		}

		return adaptor;
	}

	@Override
	public TrafficAdaptor getFirstTrafficItem(int startManeuver, int endManeuver) {

		/**
		 * Need to check here if any region exists in the given maneuverRange
		 * and return that region
		 */

		TrafficAdaptor tAdaptor = null;
		// Both bounds are inclusive; an empty range gives null.
		for (int i = startManeuver; i <= endManeuver; i++) {
			tAdaptor = getFirstTrafficItem(i);
			if (tAdaptor != null) {
				break;
			}
		}

		return tAdaptor;
	}

	@Override
	public TrafficAdaptor getNextTrafficItem(int startManeuver, int endManeuver) {

		TrafficAdaptor tAdaptor = null;
		for (int i = startManeuver; i <= endManeuver; i++) {
			tAdaptor = buildAdaptor(i);
			if (tAdaptor != null) {
				return tAdaptor;
			}
		}

		return tAdaptor;
	}

	@Override
	public TrafficIncidentPlace getTrafficIncident(double dist) {

		return findIncident(0, dist, true, false);
	}

	@Override
	public TrafficIncidentPlace getTrafficIncident(int maneuverNumber,
			double dist) {

		// dist is taken relative to the maneuver's start, but the search runs forward over the
		// whole trip.
		return findIncident(0,
				routeInfo.getManeuver(maneuverNumber)
						.getDistanceFromStartOfTrip()
						+ dist, true, false);
	}

	@Override
	public TrafficIncidentPlace getTrafficIncident(int maneuverNumber,
			int incidentNumber) {

		TrafficIncidentPlace tfi = null;

		NavManeuver ne = routeInfo.getManeuver(maneuverNumber);

		if (ne != null && ne.getTrafficIncidents() != null) {
			// An incidentNumber out of range throws from Vector.elementAt instead of returning
			// null.
			tfi = (TrafficIncidentPlace) ne.getTrafficIncidents().elementAt(
					incidentNumber);
		}

		return tfi;
	}

	@Override
	public Vector getTrafficIncidents(double dist) {

		Vector tv = new Vector();

		if (routeInfo == null) {
			return null;
		}

		NavManeuver ne;

		int c1 = routeInfo.getManeuverCount();

		for (int i = 0; i < c1; i++) {

			ne = routeInfo.getManeuver(i);

			if (ne == null) {
				continue;
			}

			// Maneuvers that end before dist are skipped without looking at their incidents.
			if (ne.getDistanceFromStartOfTrip() + ne.getDistance() < dist) {
				continue;
			}

			Vector v1 = ne.getTrafficIncidents();

			int c2 = 0;

			if (v1 != null) {
				c2 = v1.size();
			}

			for (int j = 0; j < c2; j++) {

				TrafficIncidentPlace t = (TrafficIncidentPlace) v1
						.elementAt(j);

				if (t == null) {
					continue;
				}

				if (t.getDistanceFromStartOfTrip() > dist) {
					tv.addElement(t);
					continue;
				}
			}
		}

		return tv;
	}

	@Override
	public int getTrafficIncidentsCount(int maneuverNumber) {

		int count = 0;

		NavManeuver ne = routeInfo.getManeuver(maneuverNumber);

		if (ne != null && ne.getTrafficIncidents() != null) {
			count = ne.getTrafficIncidents().size();
		}

		return count;
	}

	@Override
	public TrafficAdaptor[] getTrafficItems(double dist) {

		Vector incidents = getTrafficIncidents(dist);

		if (incidents == null) {
			incidents = new Vector();
		}

		Vector regions = NavHelper.createTrafficAdaptors(trip, getTrafficRegions(dist));
		
		int tic = incidents.size();
		TrafficIncidentPlace[] tis = new TrafficIncidentPlace[tic];
		incidents.copyInto(tis);

		int trc = regions.size();
		TrafficAdaptor[] trs = new TrafficAdaptor[trc];
		regions.copyInto(trs);

		TrafficAdaptor[] brl = new TrafficAdaptor[tic + trc];

		int i3 = 0;
		int i2 = 0;
		int i0 = 0;

		// Merges incidents and regions by trip distance, which assumes both lists are already in
		// order; on equal distance the incident goes first.
		while (i3 < tic && i2 < trc) {

			if (tis[i3].getDistanceFromStartOfTrip() <= trs[i2]
					.getStartFromTrip()) {

				TrafficAdaptor ta = new TrafficAdaptor(tis[i3]);
				ta.setCurrentPositionInTrip(trip.getNavigationState()
						.getDistanceFromStartofTrip());
				brl[i0++] = ta;
				i3++;
			} else {
				brl[i0++] = trs[i2++];
			}

		}

		if (i3 < tic) {
			while (i3 < tic) {
				TrafficAdaptor ta = new TrafficAdaptor(tis[i3]);
				ta.setCurrentPositionInTrip(trip.getNavigationState()
						.getDistanceFromStartofTrip());
				brl[i0++] = ta;
				i3++;

			}
		} else {
			while (i2 < trc) {
				brl[i0++] = trs[i2++];
			}
		}

		return brl;
	}

	@Override
	public TrafficRegion getTrafficRegion(double dist) {

		Vector regions = null;

		int c1 = routeInfo.getManeuverCount();

		TrafficRegionData t;

		for (int i = 0; i < c1; i++) {

			regions = ((Maneuver) routeInfo.getManeuver(i))
					.getTrafficRegionsAfter(dist);

			if (regions != null && regions.size() > 0) {
				t = (TrafficRegionData) regions.elementAt(0);
				return ((TrafficRegion) t);
			}
		}

		return null;
	}

	@Override
	public TrafficRegion getTrafficRegion(int maneuverNumber, double dist) {

		Vector regions = null;

		int c1 = routeInfo.getManeuverCount();

		TrafficRegionData t;

		for (int i = maneuverNumber; i < c1; i++) {

			regions = ((Maneuver) routeInfo.getManeuver(i))
					.getTrafficRegionsAfter(routeInfo.getManeuver(i)
							.getDistanceFromStartOfTrip()
							+ dist);

			if (regions != null && regions.size() > 0) {
				t = (TrafficRegionData) regions.elementAt(0);
				return ((TrafficRegion) t);
			}
		}

		return null;
	}

	@Override
	public TrafficRegion getTrafficRegion(int maneuverNumber, int regionNumber) {

		TrafficRegion tfr = null;

		NavManeuver ne = routeInfo.getManeuver(maneuverNumber);

		if (ne != null) {
			tfr = (TrafficRegion) ((Maneuver) ne)
					.getTrafficRegion(regionNumber);
		}

		return tfr;
	}

	@Override
	public Vector getTrafficRegions(double dist) {

		Vector ret = new Vector();

		Maneuver man1;
		TrafficRegionData trf;

		int c1 = routeInfo.getManeuverCount();

		for (int i = 0; i < c1; i++) {
			man1 = (Maneuver) routeInfo.getManeuver(i);

			int c2 = man1.getTrafficRegionCount();

			for (int j = 0; j < c2; j++) {
				trf = man1.getTrafficRegion(j);

				if ((trf.getStartFromTrip() > dist || trf.getStartFromTrip()
						+ trf.getReferenceSpeed() > dist)
						&& trf.hasLiveCongestion()) {
					ret.addElement(trf);
				}
			}
		}

		return ret;
	}

	@Override
	public int getTrafficRegionsCount(int maneuverNumber) {

		int count = 0;

		NavManeuver ne = routeInfo.getManeuver(maneuverNumber);

		if (ne != null) {
			count = ((Maneuver) ne).getTrafficRegionCount();
		}

		return count;

	}

}
