/*
 * Turns each incoming GPS fix into navigation state. process() filters the fix, rejects duplicate
 * or inaccurate fixes, matches it against route segments, picks the best match and updates the
 * on-route, wrong-way and maneuver-change state. When the fix is matched on route,
 * processTurnPosition writes distances, times, announcement timing, images, text, lane and
 * overhead-sign data; otherwise a pre-route or basic position update is written. Announcement
 * timing reads three audio playbacks that resetGuidanceAnnounce builds and computeAnnounceTiming
 * then measures. Static one-element arrays act as out-parameters for polyline and trip-total
 * lookups and are overwritten on every call.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.DataPoint;
import com.jalnetec.nb.data.DataPolyLine;
import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.data.IRoutePosition;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.util.GPSFilter;
import com.jalnetec.util.MathVector;
import com.jalnetec.util.Spatial;
import com.jalnetec.util.StringUtil;

import java.util.Hashtable;
import java.util.Vector;

import sdk.AnalyticsFacade;
import sdk.DataItemIdentifier;
import sdk.DebugLog;
import sdk.Maneuver;
import sdk.ManeuverGuidance;
import sdk.ManeuverInfo;
import sdk.MapRuntimeException;
import sdk.NBInternal;
import sdk.NavHelper;
import sdk.NavRouteInfo;
import sdk.NavSettings;
import sdk.NavStatusNotifier;
import sdk.NavTrip;
import sdk.NavigationContext;
import sdk.NavigationState2;
import sdk.NavigationStateImpl;
import sdk.OfflineDataManager;
import sdk.RealisticSign;
import sdk.SegmentMatchImpl;
import sdk.VoiceGuidanceBuilder;

/**
 * Keeps state between fixes: a pool of reusable segment matches, an optional GPS filter, a count
 * of consecutive good fixes, and two stack-sound flags that carry from one maneuver to the next.
 */
public class PositionProcessor extends NavProcessor {

	/**
	 * Distances at which the continue, prepare and turn prompts fall, plus the optional parts the
	 * turn prompt contains. computeAnnounceTiming rebuilds it from scratch on each on-route fix
	 * and hands it to the navigation state.
	 */
	private static class AnnounceTiming implements AnnounceTimingData {

		/**
		 * Lower edge of the turn window: turnLength plus 1.0 times the speed used for timing.
		 */
		double                  turnGap;
		/**
		 * Distance before the maneuver at which the turn prompt starts; capped by the maneuver's
		 * max instruction distance and possibly replaced by a street-count value.
		 */
		double                  turn;
		/**
		 * Lower edge of the prepare window, never larger than prepare.
		 */
		double                  prepareGap;
		double                  prepare;
		/**
		 * Distance at which the continue prompt must start so that it finishes before the prepare
		 * distance is reached.
		 */
		double                  continueGap;
		/**
		 * Distance travelled while the turn prompt plays: its play time times the speed.
		 */
		double                  turnLength;
		double                  prepareLength;

		/**
		 * Copied from the playbacks' hasLanes. suppressLateAnnouncements checks these to decide
		 * whether a guidance point still fits.
		 */
		boolean                 prepareGuidancePointUsed;
		boolean                 turnGuidancePointUsed;
		/**
		 * These four are copied from the turn playback's include flags. suppressLateAnnouncements
		 * drops them one by one while the turn prompt does not fit.
		 */
		boolean                 guidancePointGlobalEnable;
		boolean                 turnLaneGuidanceEnable;
		boolean                 turnDestinationEnable;
		boolean                 stackSoundUsed;

		/**
		 * Copied from stackSoundWasPending, so it describes the maneuver that was left at the last
		 * maneuver change.
		 */
		boolean                 shouldPrepareSkip;

		/**
		 * {@inheritDoc}
		 */
		@Override
		public double getContinueGap() {
			return continueGap;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public double getPrepare() {
			return prepare;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public double getPrepareGap() {
			return prepareGap;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public double getPrepareLength() {
			return prepareLength;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public double getTurn() {
			return turn;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public double getTurnGap() {
			return turnGap;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public double getTurnLength() {
			return turnLength;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean isGuidancePointGlobalEnable() {
			return guidancePointGlobalEnable;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean isPrepareGuidancePointUsed() {
			return prepareGuidancePointUsed;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean isStackSoundUsed() {
			return stackSoundUsed;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean isTurnDestinationEnable() {
			return turnDestinationEnable;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean isTurnGuidancePointUsed() {
			return turnGuidancePointUsed;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean isTurnLaneGuidanceEnable() {
			return turnLaneGuidanceEnable;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean shouldPrepareSkip() {
			return shouldPrepareSkip;
		}

	}

	/**
	 * One built prompt list, its play time and the options it was built with. createAudioPlayback
	 * makes a new one each time; apart from prepGuidance.hasLanes, which suppressLateAnnouncements
	 * clears, these objects are only replaced.
	 */
	private static class AudioPlayback {

		/**
		 * Audio items joined through promptTable; playTime is computed from them.
		 */
		public Vector   prompts;
		/**
		 * Multiplied by the current speed in computeAnnounceTiming to turn play time into
		 * distance.
		 */
		public double   playTime;
		/**
		 * Becomes the prepare- or turn-guidance-point-used flag in AnnounceTiming.
		 */
		public boolean  hasLanes                    = false;
		public boolean  includePreview              = false;
		public boolean  includeTurnLane             = false;
		public boolean  includeDestination          = false;
		public boolean  includeStack                = false;
	}

	/**
	 * Size of the reusable match pool. The maneuver loop and the turn-point match stop once 15
	 * slots are filled, while the plain match check may fill all 16.
	 */
	private static final int    maxSegmentMatches       = 16;

	/**
	 * One-element out-parameters for DataPolyLine.get, MathVector.projectPointToLine and
	 * NavHelper.sumManeuverTotals. Being static, they are shared by every instance and hold only
	 * the last call's values, so each caller reads them right after the call that fills them.
	 */
	private static final double[] startLat                = new double[1];
	private static final double[] startLon                = new double[1];
	private static final double[] endLat                  = new double[1];
	private static final double[] endLon                  = new double[1];
	private static final double[] startDistance           = new double[1];
	private static final double[] segmentHeading          = new double[1];
	private static final double[] endDistance             = new double[1];
	private static final double[] endHeading              = new double[1];
	private static final double[] projLat                 = new double[1];
	private static final double[] projLon                 = new double[1];
	private static final double[] projDistance            = new double[1];
	private static final double[] tripDistance            = new double[1];
	private static final boolean[] matchImproved          = new boolean[1];
	/**
	 * Two parts of the trip time after a maneuver; callers always add index 0 and index 1.
	 */
	private static final long[] timeAfter                 = new long[2];

	/**
	 * Continue (type 2), prepare (type 4) and turn (type 5) playbacks, rebuilt together by
	 * resetGuidanceAnnounce.
	 */
	AudioPlayback   continueGuidance;
	AudioPlayback   prepGuidance;
	AudioPlayback   turnGuidance;
	/**
	 * Replaced on each on-route fix by computeAnnounceTiming and stored into the navigation state.
	 */
	AnnounceTiming  announceTiming;

	/**
	 * These four are set again on every process call from its arguments and the inherited context.
	 */
	private NavTrip         navContext;
	private NavStatusNotifier    navStatus;
	private NavRouteInfo    routeInfo;
	private NavListener     listener;
	/**
	 * The fix after optional filtering; every later step of a process call reads this one, not the
	 * raw fix.
	 */
	private GPSPosition     currentFix;
	/**
	 * Consecutive fixes whose uncertainty is at or below the bad-GPS threshold; one bad fix sets
	 * it back to 0.
	 */
	private int             goodFixCount          = 0;
	/**
	 * True while the current maneuver's turn prompt includes the stack sound. onManeuverChanged
	 * moves it into stackSoundWasPending and clears it.
	 */
	private boolean         stackSoundPending     = false;
	private boolean         stackSoundWasPending  = false;

	/**
	 * Preallocated match objects. Only the first count entries returned by findSegmentMatches hold
	 * values from the current fix.
	 */
	private NavSettings[]     segmentMatches;
	/**
	 * Created only when the filter preference is on at construction; updateCurrentFix checks the
	 * same preference before using it.
	 */
	private GPSFilter       gpsFilter;
	private VoiceGuidanceBuilder      audioPlayer;
	/**
	 * Lookup used to join sound lists into prompts and to compute their play time.
	 */
	private Hashtable       promptTable;

	/**
	 * Preallocates all 16 match objects, so matching reuses them on every fix. The filter's tuning
	 * values are read from navPreferences once, here.
	 */
	PositionProcessor(NavigationContext navContext, VoiceGuidanceBuilder soundBuilder, Hashtable pt) {
		super(navContext);
		segmentMatches = new NavSettings[maxSegmentMatches];
		int len = segmentMatches.length;
		for (int i = 0; i < len; i++) {
			segmentMatches[i] = new SegmentMatchImpl();
		}

		if (navPreferences.isFilterGPSFix()) {
			gpsFilter = new GPSFilter(navPreferences.getAvgSpeedA(), navPreferences.getHeadingSpeed(),
					navPreferences.getMinSpeedValidHeading(),
					navPreferences.getHeadingDelay(),
					navPreferences.isCalcHeading());
		}

		audioPlayer = soundBuilder;
		promptTable = pt;
	}

	/**
	 * Picks the turn-prompt distance for a street-count guidance point. It keeps the smallest
	 * cross-street offset (maneuverDistance minus the element) that lies beyond triggerDistance by
	 * at least 75, falling back to maneuverDistance. Only odd indices are read, each as a Float.
	 * On any exception the exception is logged and the best value found so far is returned.
	 */
	private double findStreetCountDistance(double triggerDistance, Vector crossStreets, double maneuverDistance) {

		// Starting from maneuverDistance means that, with no qualifying cross street, the full
		// maneuver distance is returned.
		double soundEnableOffset = maneuverDistance;

		try {
			for (int i = 1; i < crossStreets.size(); i += 2) {
				// Example: maneuverDistance 500 and element 300 give offset 200. With a trigger of
				// 100 the gap is 100, which is at least 75, so 200 qualifies.
				double offset = maneuverDistance - ((Float) crossStreets.elementAt(i)).doubleValue();
				if ((offset > triggerDistance) && (offset < soundEnableOffset) && ((offset - triggerDistance) >= 75)) {
					soundEnableOffset = offset;
				}
			}
		} catch (Exception e) {
			DebugLog.logRequestWarning(e);
		}
		if (DebugLog.enabled) {
			DebugLog.logRequestError("Find StreetCountGP SoundEnableOffset:" + soundEnableOffset);
		}

		return soundEnableOffset;
	}

	/**
	 * Returns 1 when neither coordinate is -999 and the newer of the fix time and speedTime is no
	 * older than gpsTimeout, else 0. For example, a timeout of 10 with bestTime 12 behind the
	 * current time gives 0.
	 */
	private int isFixFresh(long gpsTimeout, GPSPosition fix, long speedTime) {
		long bestTime = Math.max(speedTime, fix.getTime());
		// Wall-clock seconds minus a fixed offset, so the value is on the scale compared against
		// fix.getTime().
		long currentTime = System.currentTimeMillis()/1000 - 315964800L;

		return (fix.getLatitude() != -999) && (fix.getLongitude() != -999)  && ((currentTime - bestTime) <= gpsTimeout)
		? 1
				: 0;
	}

	/**
	 * Fills segmentMatches from index 0 with each segment, from the current maneuver and segment
	 * onward, onto which the fix projects within an error- or heading-dependent distance, and
	 * returns the count. Each match stores its maneuver and segment, projection point, distance
	 * from the route, distance left to the segment end, and heading agreement. Its type code is 1,
	 * 3 or 4 when projectPointToLine returns zero, a negative or a positive value, and 2 for an
	 * extra match at a significant maneuver's turn point.
	 */
	private int findSegmentMatches(GPSPosition fix, double heading, IRoutePosition closest,
			NavigationStateImpl context) {

		DebugLog.logRequestInfo("Finding segment matches: heading=" + heading);
		int j = routeInfo.getManeuverCount();
		int segMatchIndex = 0;
		NavigationStateImpl rc = (NavigationStateImpl) navContext.getNavigationState();
		// Maneuvers before the lane position are never searched, so matching moves only forward
		// along the route.
		for (int m = rc.getLanePosition(); (m < j) && (segMatchIndex < (maxSegmentMatches - 1)); m++) {
			NavManeuver maneuver = routeInfo.getManeuver(m);
			if (maneuver != null) {
				// Used only to borrow a heading when a segment end has none; the null check covers
				// running past the last maneuver.
				NavManeuver nextManeuver = routeInfo.getManeuver(m + 1);
				int segments = maneuver.getDataPolyLine().getNumSegments();
				int stop = segments - 1;
				// Maneuvers with fewer than two segments, or whose bounding box plus buffer
				// excludes the fix, are skipped without projecting.
				if (segments < 2) {
					continue;
				} else {
					if (!maneuver.getDataPolyLine().isInBounds(fix.getLatitude(), fix.getLongitude(), navPreferences.getBoundingBoxBuffer())) {
						continue;
					}
				}
				// Only the current maneuver starts at the current segment; its earlier segments
				// cannot match again. Later maneuvers start at segment 0.
				int startSeg = 0;
				if ((m == rc.getLanePosition())) {
					startSeg = context.getCurrSegment();
				}
				int segIndex = startSeg;
				// The loop stops at segments minus 1 because each pass reads entries segIndex and
				// segIndex + 1.
				while ((segIndex < stop) && (segMatchIndex < maxSegmentMatches)) {
					DataPolyLine dynPolyLine = maneuver.getDataPolyLine();
					if (!dynPolyLine.segmentInBounds(segIndex, fix.getLatitude(), fix.getLongitude(), navPreferences.getBoundingBoxBuffer())) {
						segIndex++;
						continue;
					}
					dynPolyLine.get(segIndex, startLat, startLon, startDistance, segmentHeading);
					dynPolyLine.get(segIndex + 1, endLat, endLon, endDistance, endHeading);
					/* Without an end heading, take it from the start of the next maneuver */
					if((endHeading[0] == -999) && (nextManeuver != null)) {
						if (nextManeuver.getDataPolyLine().getNumSegments() > 1) {
							nextManeuver.getDataPolyLine().get( 0 ,null, null, endDistance, endHeading);
						}
					}

					if ((startLat[0] == endLat[0]) && (startLon[0] == endLon[0])) {
						segIndex++;
						continue; // ignore segments with 0 length
					}
					double error;
					int line = MathVector.projectPointToLine(fix.getLatitude(), fix.getLongitude(), startLat[0], startLon[0], endLat[0], endLon[0],
							projLat, projLon, projDistance);
					// The error radius comes either from the fix's uncertainty toward the
					// projected point or from its uncertainty magnitude, and is then clamped. For
					// example, with a minimum of 10 and a maximum of 50, an uncertainty of 5
					// becomes 10 and one of 80 becomes 50.
					if (navPreferences.getEllErrorEnable()) {
						error = NavHelper.getUncertaintyRadius(fix, projLat[0],
								projLon[0]);
					} else {
						error = fix.getUncertaintyMag();
					}

					if (error < navPreferences.getMinErrorRadius()) {
						error = navPreferences.getMinErrorRadius();
					}
					if (error > navPreferences.getMaxErrorRadius()) {
						error = navPreferences.getMaxErrorRadius();
					}

					// A ferry status of 0 doubles the heading margins and quadruples the distance
					// thresholds used below; any other status uses them as configured. For
					// example, an L1 margin of 20 and a threshold of 30 become 40 and 120 at
					// status 0.
					int ferry = navContext.getNavigationState().getFerryStatus();

					int l4h = 2;
					if (ferry != 0)
						l4h = 1;
					int l4d = 4;
					if (ferry != 0)
						l4d = 1;
					
					
					boolean      addResult = false;
					boolean      match = false;
					
					/* Filtered heading check */
					if ((projDistance[0] <= error) 
							|| (NavHelper.isAngleClose(heading, segmentHeading[0], l4h*navPreferences.getL6HeadingMargin(), null) && (projDistance[0] <= (navPreferences.getL6DistanceThreshold()*l4d)))
							|| (NavHelper.isAngleClose(heading, segmentHeading[0], l4h*navPreferences.getL5HeadingMargin(), null) && (projDistance[0] <= (navPreferences.getL5DistanceThreshold()*l4d)))
							|| (NavHelper.isAngleClose(heading, segmentHeading[0], l4h*navPreferences.getL4HeadingMargin(), null) && (projDistance[0] <= (navPreferences.getL4DistanceThreshold()*l4d)))
							|| (NavHelper.isAngleClose(heading, segmentHeading[0], l4h*navPreferences.getL3HeadingMargin(), null) && (projDistance[0] <= (navPreferences.getL3DistanceThreshold()*l4d)))
							|| (NavHelper.isAngleClose(heading, segmentHeading[0], l4h*navPreferences.getL2HeadingMargin(), null) && (projDistance[0] <= (navPreferences.getL2DistanceThreshold()*l4d)))
							|| (NavHelper.isAngleClose(heading, segmentHeading[0], l4h*navPreferences.getL1HeadingMargin(), null) && (projDistance[0] <= (navPreferences.getL1DistanceThreshold()*l4d))) 
							|| (navPreferences.isPedestrianNavigation() && (projDistance[0] < navPreferences.getPedUncertainity())) 
							){
						// Reached when the fix is within the error radius of the segment, or
						// within any of the six tiered distance thresholds while the heading is
						// within that tier's margin, or, for pedestrian navigation, within the
						// pedestrian uncertainty.
						match = true;
					}
					if (match) {
						NavSettings sm = segmentMatches[segMatchIndex++];
						sm.setTimestamp(fix.getTime());
						sm.setTravelSpeed(-1);
						sm.setModeIndex(m);
						sm.setSegmentIndex(segIndex);
						sm.setRemainingDistance(Spatial.losDistance(endLat[0], endLon[0], projLat[0], projLon[0], null));
						sm.setDistance(projDistance[0]);
						sm.setProjLat(projLat[0]);
						sm.setProjLon(projLon[0]);
						sm.setHeading(segmentHeading[0]);
						// Agreement with the general heading margin. addResult takes this value,
						// so a heading-agreeing match here suppresses the extra turn-point match
						// below.
						sm.setFlag(NavHelper.isAngleClose(heading, segmentHeading[0], navPreferences.getHeadingMargin(), null));
						sm.setTypeCode((line == 0) ? (short) 1 : (line < 0) ? (short) 3 : (short) 4);
						addResult = sm.isFlag();
					}

					// Adds a turn-point match on the last segment of a significant maneuver. It
					// needs a free slot, no heading-agreeing match just added, a known end
					// heading, and both the projection distance and the straight-line distance to
					// the segment end under the turn threshold. The heading must also lie between
					// the segment heading and the next heading, within the turn buffer.
					if (routeInfo.isSignificantManeuver(m) &&
							dynPolyLine.isLastSegment(segIndex)) {
						boolean atTurnPoint = false;
						if ((segMatchIndex < (maxSegmentMatches - 1)) &&
								(!addResult) &&
								(endHeading[0] != -999) &&
								(projDistance[0] < navPreferences.getTurnThreshold()) &&
								(Spatial.losDistance(fix.getLatitude(), fix.getLongitude(),
										endLat[0], endLon[0], null) <
										navPreferences.getTurnThreshold())) {

							if (NavHelper.isAngleInRange(segmentHeading[0], endHeading[0],
									heading, navPreferences.getTurnBuffer())) {
								atTurnPoint = true;
							}

							if (atTurnPoint) {
								// Copies the same fields, but the flag is forced true and the type
								// is 2, so pickBetterMatch ranks it above matches projected
								// outside a segment.
								NavSettings segMatch = segmentMatches[segMatchIndex++];
								segMatch.setTimestamp(fix.getTime());
								segMatch.setTravelSpeed(-1);
								segMatch.setModeIndex(m);
								segMatch.setSegmentIndex(segIndex);
								segMatch.setRemainingDistance(Spatial.losDistance(endLat[0], endLon[0],
										projLat[0], projLon[0], null));
								segMatch.setDistance(projDistance[0]);
								segMatch.setProjLat(projLat[0]);
								segMatch.setProjLon(projLon[0]);
								segMatch.setHeading(segmentHeading[0]);
								segMatch.setFlag(true);
								segMatch.setTypeCode((short) 2);
							}
						}
					}
					segIndex++;
				}
			}
		}
		/*
		 * With several matches, estimate each match's speed along the route
		 * relative to the last known route position
		 */
		if (segMatchIndex > 1) {
			// Speeds are estimated only when the previous route position has a non-zero match
			// type, a known maneuver and segment, and is not newer than this fix. Without these,
			// each match keeps travelSpeed -1.
			if (closest.getMatchType() != 0
					&& closest.getClosestManeuver() != -1
					&& closest.getClosestSegment() != -1
					&& closest.getTime() <= fix.getTime()) {
				for (int i = 0; i < segMatchIndex; i++) {
					NavSettings sm = segmentMatches[i];
					// This match's distance to the route end: what remains of its maneuver plus
					// the totals after it.
					double distance = NavHelper.remainingDistance(sm.getCount(), sm.getIndex(), sm.getRemainingDistance(), routeInfo);
					NavHelper.sumManeuverTotals(navPreferences, navContext, sm.getCount(), tripDistance, null);
					distance += tripDistance[0];
					long diff = sm.getTimestamp() - closest.getTime();
					// A zero time difference is raised to 1 so the division below stays finite.
					if (diff == 0) {
						diff = 1;
					}
					// Speed is the drop in distance to the route end per time unit. For example, a
					// previous total of 1000, this match's 950 and a difference of 5 give 10.
					// Matches that imply a large jump get a high speed, which pickBetterMatch
					// penalises above 55.
					sm.setTravelSpeed((closest.getTripDistanceAfter() + closest.getManeuverDistanceRemaining() - distance)
							/ diff);
				}
			}

		}
		return segMatchIndex;
	}

	/**
	 * Returns -1 for an empty pool. Otherwise each later entry is tried against the current best,
	 * and bestIndex moves only when pickBetterMatch reports an improvement, so on no improvement
	 * the earlier entry is kept.
	 */
	private int bestMatchIndex(NavSettings[] matches, int length) {
		int bestIndex = -1;
		if (length > 0) {
			NavSettings pm = matches[0];
			bestIndex = 0;
			for (int i = 1; i < length; i++) {
				matchImproved[0] = false;
				pm = pickBetterMatch(matches[i], pm, true, matchImproved);
				if (matchImproved[0]) {
					bestIndex = i;
				}

			}
		}
		return bestIndex;
	}

	/**
	 * Builds one prompt by loading the options into the shared route manager and asking
	 * audioPlayer for a sound list. The finally block runs the route manager's reset calls even
	 * when building throws. Audio is enabled only when audioMode is 1.
	 */
	private AudioPlayback createAudioPlayback(short guidanceType, boolean includePreview, boolean includeGlobalPreviewPoint, boolean includeTurnLane,
			boolean includeDestination, boolean includeStack) {
		NavigationState2 routeManager = navContext.getRouteManager();
		routeManager.setIndex(guidanceType);
		routeManager.setEnabled(navPreferences.audioMode == 1);
		routeManager.setVisible(false);
		routeManager.setSelected(false);
		routeManager.setActive(includePreview);
		routeManager.setRunning(includeGlobalPreviewPoint);
		routeManager.setLoaded(includeTurnLane);
		routeManager.setPaused(includeDestination);
		routeManager.setOffline(includeStack);
		Vector sounds;
		try {
			sounds = audioPlayer.buildSoundList(routeManager.getCurrentIndex(), navPreferences.audioMode, false, false, navPreferences.isMetric(),
					routeManager);

		} finally {
			/* Reset the route manager after building the sound list */
			routeManager.setEnabled(false);
			routeManager.start();
			routeManager.clearAll();
			routeManager.refresh();
			routeManager.clearErrors();
			routeManager.resetCursor();
			routeManager.flush();
		}
		AudioPlayback playback = new AudioPlayback();
		// Joins the sound list into prompts through promptTable, then measures their total play
		// time for the timing distances.
		playback.prompts = NavHelper.concatenateAudio(sounds, promptTable);
		playback.playTime = NavHelper.computeAudioPlaytime(playback.prompts, promptTable, navContext.getRouteInfo());
		// hasLanes and includeStack are read after the reset in the finally block; hasLanes tells
		// whether the sound list read a guidance point's pronunciation (reset by setVisible above).
		playback.hasLanes = routeManager.isVisible();
		// The global-guidance-point option, not includePreview, becomes guidancePointGlobalEnable
		// in AnnounceTiming.
		playback.includePreview = includeGlobalPreviewPoint;
		playback.includeTurnLane = includeTurnLane;
		playback.includeDestination = includeDestination;
		playback.includeStack = routeManager.isEmpty();
		if (BuildConfig.QA_LOGGING) {
		    QALogger.logAudioPlaytime(playback.playTime, playback.prompts);
		}
		return playback;
	}

	/**
	 * Loads flags as the route manager's index, asks the image set for a turn or stack image name,
	 * then calls start() on the route manager, as getManeuverImage does.
	 */
	private String getGuidanceImage(int maneuverIndex, int flags, boolean stackImage) {
		NavigationState2 routeManager = navContext.getRouteManager();
		routeManager.setIndex(flags);
		String image = context.getGuidanceInformation().getImageSet().getImageName(maneuverIndex, stackImage, navContext.getRouteManager());
		navContext.getRouteManager().start();
		return image;
	}

	/**
	 * Decides whether candidate replaces best and reports the choice in improved[0]. Speed rules
	 * run first, then rules on type code, heading flag and distance. Matches with no speed
	 * estimate hold -1, so when both lack one, only the type rules decide.
	 */
	private NavSettings pickBetterMatch(NavSettings candidate, NavSettings best, boolean headingCloseness, boolean[] improved) {
		// With headingCloseness, a candidate at 55 or more never beats a best at 55 or less, and a
		// candidate at 55 or less always beats a best above 55.
		if (headingCloseness && (best.getTravelSpeed() <= 55)
				&& (candidate.getTravelSpeed() >= 55)) {
			improved[0] = false;
		} else if (headingCloseness && (best.getTravelSpeed() > 55)
				&& (candidate.getTravelSpeed() <= 55)) {
			best = candidate;
			improved[0] = true;
		} else if ((((best.getTypeCode() == 3) || (best.getTypeCode() == 4)) &&
				(candidate.getTypeCode() == 1) && candidate.isFlag()) ||
				(((best.getTypeCode() == 3) || (best.getTypeCode() == 4)) &&
						(candidate.getTypeCode() == 2) && candidate.isFlag()) ||
						((best.getTypeCode() == 1) && !best.isFlag() &&
								(candidate.getTypeCode() == 2) && candidate.isFlag()) ||
								((best.getTypeCode() == 2) &&
										(candidate.getTypeCode() == 1) && candidate.isFlag()) ||
										((best.getTypeCode() == 1) && !best.isFlag() &&
												(candidate.getTypeCode() == 1) && candidate.isFlag()) ||
												((best.getTypeCode() == 1) && best.isFlag() &&
														(candidate.getTypeCode() == 1) && candidate.isFlag() &&
														(candidate.getDistance() < best.getDistance())) ||
														((best.getTypeCode() != 0) && !best.isFlag() &&
																(candidate.getTypeCode() == 1) &&
																!candidate.isFlag() &&
																(candidate.getDistance() < best.getDistance()))) {
			// Type rules: a heading-agreeing type 1 or type 2 match beats a type 3 or 4. An
			// agreeing 2 beats a non-agreeing 1. An agreeing 1 beats a 2 or a non-agreeing 1.
			// Between two agreeing 1s, or a non-agreeing 1 against any non-agreeing non-zero best,
			// the nearer one wins.
			best = candidate;
			improved[0] = true;
		} else {
			improved[0] = false;
		}
		return best;
	}

	/**
	 * Builds the guidance object for a maneuver: street info, a distance from
	 * routeManager.scoreAt, static text and, depending on option bits, images. Returns null when
	 * the maneuver is missing or the scan for a named street runs past the route's end.
	 * processTurnPosition passes 0x30003, which sets every bit tested here.
	 */
	private ManeuverGuidance buildInstruction(int maneuverIndex, int options) {
		String turnImage = null;
		String stackImage = null;
		String ttfImage = null;
		StreetInfo streetInfo = null;
		double distance = 0.0;
		NavigationState2 routeManager = navContext.getRouteManager();
		NavManeuver maneuver = routeInfo.getManeuver(maneuverIndex);
		ManeuverGuidance instruction = null;
		Place dest = navContext.getRouteParameters().getDestination();

		if (maneuver != null) {
			double lat;
			double lon;
			double nextHeading;

			// Prefix code 2 takes the street info and coordinates from the route destination
			// instead of a maneuver point.
			if (NavHelper.getCodeFromPrefix(maneuver.getCommand()) == 2) {
				streetInfo = new StreetInfo(navContext.getRouteParameters().getDestination());
				lat = dest.getLocation().getLatitude();
				lon = dest.getLocation().getLongitude();
				nextHeading = ((Maneuver) maneuver).getCurrentHeading();
			} else {
				streetInfo = null;
				int index = maneuverIndex;
				// Walks forward while turn roads are unnamed. The street info is taken from the
				// last one seen with a non-empty primary name, and the coordinates from the
				// maneuver where the walk stops. For example, if maneuver 3 is unnamed and 4 is
				// named, the point of 4 is used.
				do {
					maneuver = routeInfo.getManeuver(index++);
					if ((maneuver != null) && (maneuver.getTurnRoadInfo(). getPrimary().length() > 0)) {
						streetInfo = new StreetInfo(maneuver.getTurnRoadInfo(). getPrimary(),
								maneuver.getTurnRoadInfo().getSecondary());
					}
				} while ((maneuver != null) && maneuver.getTurnRoadInfo(). getUnnamed());
				if (maneuver != null) {
					lat = maneuver.getPoint().latitude;
					lon = maneuver.getPoint().longitude;
					nextHeading = ((Maneuver) maneuver).getCurrentHeading();
				} else {
					return null;
				}
			}
			// Steps back over preceding NC maneuvers. For example, with maneuverIndex 5, maneuvers
			// 4 and 3 NC and 2 valid, j ends at 3. A MapRuntimeException from scoreAt leaves the
			// distance at 0.0.
			int j = maneuverIndex;
			while ((j != -1) && (j > 0) && !isValidManeuver(j - 1)) {
				j--;
			}
			try {
				distance = routeManager.scoreAt(j);
			} catch (MapRuntimeException e) {
			}

			FormattedTextBlock text = context.getGuidanceInformation().getTextSet().buildFormattedText(maneuverIndex, true, navPreferences.isMetric(),
					"static-text", routeManager);

			if ((options & 0x30000) != 0) {
				// Flags default to 5. With bit 2 set they come from the route manager, and when
				// displayTurnNow is on, 2 becomes 3.
				int flags = 5;
				if ((options & 2) != 0) {
					try {
						flags = routeManager.getFlagsAt(maneuverIndex);
					} catch (MapRuntimeException e) {
					}
					if (navPreferences.isDisplayTurnNow() && (flags == 2)) {
						flags = 3;
					}

				}
				if ((options & 0x10000) != 0) {
					turnImage = getGuidanceImage(maneuverIndex, flags, false);
				}
				if ((options & 0x20000) != 0) {
					stackImage = getGuidanceImage(maneuverIndex, flags, true);
				}
				// The TTF image is built whenever either image bit is set, even if only one of the
				// two named images is.
				ttfImage = getManeuverImage(maneuverIndex, flags);
			}
			instruction = new ManeuverGuidance(streetInfo, distance, text, turnImage, stackImage, ttfImage, lat, lon, nextHeading);
		}
		return instruction;
	}

	/**
	 * Drops optional prompt parts that no longer fit in the remaining turn distance. After each
	 * drop the playbacks and timing are rebuilt, so the checks that follow read the shorter
	 * prompts.
	 */
	private void suppressLateAnnouncements(double speed, double baseSpeed, NavigationStateImpl context,
			short commandType) {
		double distance = context.getTurnRemainDistance();

		/* Get the next maneuver to check to see if its close */
		ManeuverInfo trip = routeInfo.getTripStatsFrom(context.getCurrManeuverNumber(), true);
		NavManeuver nextMan = trip.getNextManeuver();

		if((distance < announceTiming.continueGap) && (distance >= announceTiming.prepare) &&
				(!navContext.getAnnounceState().isContinuePlayed()) &&
				(!navContext.getAnnounceState().isPrepPlayed()) ){
			prepGuidance.hasLanes = false;
			announceTiming.prepareGuidancePointUsed = false;
			/* Keep prepare announcement in current maneuver since no time for others */
			announceTiming.prepare = announceTiming.continueGap;
			DebugLog.logRequestError("No time to announce continue message, disable natural guidance and move prepare message to maneuver start");
		}else{

			/* Check the prepare announcement against the prepare guidance point */
			if ((distance >= announceTiming.prepareGap) && (distance <= announceTiming.prepare) &&
					(!navContext.getAnnounceState().isPrepPlayed()) &&
					(announceTiming.prepareGuidancePointUsed) && /* Check if it's using GP */
					nextMan.getForPrepareGuidancePoint() != null) {
				// (distance - prepareLength) is what remains when the prompt finishes. For
				// example, distance 300, prepareLength 100 and a guidance-point offset of 250 give
				// 200 < 250, so the prompt would end past the point.
				if ((distance - announceTiming.prepareLength) < nextMan.getForPrepareGuidancePoint().getManeuverPointOffset()) {
					/* Not enough time to announce guidance point */
					resetGuidanceAnnounce(false, true, true, true, true, true);
					computeAnnounceTiming(context, commandType, speed, baseSpeed);
					DebugLog.logRequestError("No time to announce prepare guidance point, disable it");
				}
			}

			/* Check the turn announcement against the turn guidance point */
			if( (distance >= announceTiming.turnGap) && (distance <= announceTiming.turn) &&
					(!navContext.getAnnounceState().isInstructPlayed()) &&
					(announceTiming.turnGuidancePointUsed) && /* Check if it's using GP */
					nextMan.getForTurnGuidancePoint() != null ){

				// Same test for the turn prompt against its own guidance-point offset; the turn
				// guidance point is dropped along with the prepare one.
				double gp = nextMan.getForTurnGuidancePoint().getManeuverPointOffset();
				if((distance - announceTiming.turnLength) < gp) {
					/* Not enough time to announce guidance point */
					resetGuidanceAnnounce(false, false, true, true, true, true);
					computeAnnounceTiming(context, commandType, speed, baseSpeed);
					DebugLog.logRequestError("No time to announce turn guidance point, disable it");
				}
			}

			/* Check if  TL enable value conflict with turn announce */
			if(isInTurnWindow(distance, announceTiming) && announceTiming.turnLaneGuidanceEnable){
				// From here, each check also drops every option dropped by the checks before it.
				// The turn prompt therefore sheds lanes, then the global guidance point, then
				// destination, then stack. It stops once the rebuilt turnGap falls below the
				// distance: for example, distance 100 and speed 20 are in the window with a 6-unit
				// prompt (gap 140), but not with a 3-unit one (gap 80).
				resetGuidanceAnnounce(announceTiming.prepareGuidancePointUsed, announceTiming.turnGuidancePointUsed, true, false, true, true);
				computeAnnounceTiming(context, commandType, speed, baseSpeed);
				DebugLog.logRequestError("No time to announce turn, disable lane guidance.");
			}

			/* Check if  Global GP enable value conflict with turn announce */
			if(isInTurnWindow(distance, announceTiming) && announceTiming.guidancePointGlobalEnable){
				resetGuidanceAnnounce(announceTiming.prepareGuidancePointUsed, false, false, false, true, true);
				computeAnnounceTiming(context, commandType, speed, baseSpeed);
				DebugLog.logRequestError("No time to announce turn, disable guidance point.");
			}

			/* Check if  TD enable value conflict with turn announce */
			if(isInTurnWindow(distance, announceTiming) && announceTiming.turnDestinationEnable){
				resetGuidanceAnnounce(announceTiming.prepareGuidancePointUsed, false, false, false, false, true);
				computeAnnounceTiming(context, commandType, speed, baseSpeed);
				DebugLog.logRequestError("No time to announce turn, disable destination.");
			}

			/* Check if  Stack sound enable value conflict with turn announce */
			if(isInTurnWindow(distance, announceTiming) && announceTiming.stackSoundUsed){
				resetGuidanceAnnounce(announceTiming.prepareGuidancePointUsed, false, false, false, false, false);
				computeAnnounceTiming(context, commandType, speed, baseSpeed);
				DebugLog.logRequestError("No time to announce turn, disable stack sound.");
			}
		}
	}

	/**
	 * Resets the announcement state after the matched maneuver changed.
	 *
	 * @param maneNum
	 * @param context
	 */
	private void onManeuverChanged(int maneNum, NavigationStateImpl context) {
		DebugLog.logRequestInfo("Maneuver changed: oldManeuver=" + maneNum);
		NavManeuver lastManuever = routeInfo.getManeuver(maneNum);
		// Before the initial route match, all three prompts count as played, so nothing is
		// announced until a later maneuver change clears them.
		if (!context.isInitialRouteMatch()) {
			DebugLog.logRequestInfo("Initial route match not done, setting all announcement flags to true");
			context.setDelayFlag(false);
			navContext.getAnnounceState().setContinuePlayed(true);
			navContext.getAnnounceState().setPrepPlayed(true);
			navContext.getAnnounceState().setInstructPlayed(true);
		} else if ((lastManuever == null) ||
				(!lastManuever.getStackAdvise()) ||
				(!NavHelper.isNcCommand(lastManuever.getCommand()))) {

			/* Reset all flags */
			context.setDelayFlag(false);

			// The played flags are cleared only when the old maneuver is missing or is not an NC
			// command. An NC maneuver keeps its played flags, and one without stack advice still
			// clears the delay flag above.
			if ((lastManuever == null) || (!NavHelper.isNcCommand(lastManuever.getCommand()))) {
				DebugLog.logRequestInfo("Setting all announcement flags to false");
				navContext.getAnnounceState().setContinuePlayed(false);
				navContext.getAnnounceState().setPrepPlayed(false);
				navContext.getAnnounceState().setInstructPlayed(false);
				context.setPendingState(true);

				/*
				 * Remember whether a stack sound was pending for the old maneuver.
				 */
				if (lastManuever == null) {
					stackSoundWasPending = false;
				} else if (stackSoundPending) {
					stackSoundWasPending = true;
				} else {
					stackSoundWasPending = false;
				}
				// Cleared so that computeAnnounceTiming for the new maneuver sets it afresh from
				// the new turn playback.
				stackSoundPending = false;
			}
		}

		// The average speed restarts from the new maneuver's nominal speed, the lane position
		// moves to it, and a turn map prefetch is requested unless sliding vector-map mode is on.
		IRoutePosition last = context.getCurrRoutePos();
		if (last.getClosestManeuver() != -1) {
			int man = last.getClosestManeuver();
			context.getAvgSpeedCalculator().reset(routeInfo.getManeuver(man).getSpeed());
			context.setLanePosition(man);
			if (!navPreferences.isSlidingVecMapMode()) {
				this.context.getVectorMapProcessor().setPrefetchTurnMap(true);
			}
			context.setManeuverChanged(true);
		}
	}

	/**
	 * Fills the derived route-position fields (base speed, distance left in the maneuver, max
	 * instruction distance, and trip distance and time after it) once both segment and maneuver
	 * are known.
	 */
	private void fillManeuverInfo(IRoutePosition routePosition, NavigationStateImpl context) {
		if ((routePosition.getClosestSegment() != -1) && (routePosition.getClosestManeuver() != -1)) {
			NavManeuver maneuver = routeInfo.getManeuver(routePosition.getClosestManeuver());
			if (maneuver != null) {
				routePosition.setManeuverBaseSpeed(maneuver.getSpeed());
				routePosition.setManeuverDistanceRemaining(NavHelper.remainingDistance(routePosition.getClosestManeuver(),
						routePosition.getClosestSegment(), routePosition.getSegmentRemain(), routeInfo));
				routePosition.setManeuverMaxInstDistance(((Maneuver) maneuver).getMaxInstructionDistance());
				NavHelper.sumManeuverTotals(navPreferences, navContext, routePosition.getClosestManeuver(), tripDistance, timeAfter);
				routePosition.setTripDistanceAfter(tripDistance[0]);
				// Trip time after the maneuver is the sum of the two parts returned by
				// sumManeuverTotals.
				routePosition.setTripTimeAfter(timeAfter[0] + timeAfter[1]);
				/*
				 * On the same maneuver the remaining distance must not grow
				 */
				if ((routePosition.getManeuverDistanceRemaining() > context.getAdjustedSpeed())
						&& (routePosition.getClosestManeuver() == context.getMatchIndex())) {
					// getAdjustedSpeed holds the previous fix's remaining maneuver distance,
					// stored by applyPositionMatch. For example, a previous 400 and a new 420 on
					// the same maneuver keep 400.
					routePosition.setManeuverDistanceRemaining(context.getAdjustedSpeed());
				}
			}
		}
	}

	/**
	 * Replaces currentFix with the filtered or raw fix, logs it when client config 15 is on,
	 * tracks GPS quality and appends the fix to the GPS history.
	 */
	private void updateCurrentFix(GPSPosition fix) {
		if (navPreferences.isFilterGPSFix()) {
			currentFix = gpsFilter.updateFilter(fix);
			if (BuildConfig.QA_LOGGING) {
			    NBQALogger.logGpsFixFiltered(currentFix);
			}
		} else {
			currentFix = fix;
		}
		if (NBInternal.getInstance().getClientConfig().isEnabled(15)) {
		    AnalyticsFacade.logGpsProbe(currentFix);
		}

		if (currentFix.getUncertaintyMag() > navPreferences.getBadGpsThreshold()) {
			goodFixCount = 0;
		} else {
			goodFixCount++;
		}

		// GPS stays poor until numGoodGps consecutive good fixes have arrived. For example, with a
		// requirement of 3, the sequence good, good, bad, good leaves the count at 1 and GPS still
		// poor.
		if (goodFixCount >= navPreferences.getNumGoodGps()) {
			((NavigationStateImpl) navContext.getNavigationState()).setPoorGps(false);
		} else {
			((NavigationStateImpl) navContext.getNavigationState()).setPoorGps(true);
		}
		GPSHistory history = navContext.getRouteParameters().getGpsHistory();
		if (history != null) {
			history.addPosition(currentFix);
		}
	}

	/**
	 * The first fix is processed even when it is inaccurate. Afterwards, inaccurate fixes are
	 * dropped before any state changes. The order matters: updateNavigationFix clears the second
	 * route position, matching refills it, and applyPositionMatch consumes it before the listener
	 * is notified.
	 */
	private void processFix(GPSPosition fix, NavigationStateImpl context) throws NBException {

		boolean fixAccurate = isFixAccurate(navPreferences, fix);

		if (context.isFirstFixDone() && !fixAccurate) {
			DebugLog.logRequestSevere("Bad fix received, aborting position processing" + fix);
			return;
		}
		updateNavigationFix(context);
		boolean closestFound = matchPositionToRoute(fix, context);
		applyPositionMatch(fix, context, closestFound);
		listener.onPositionUpdated(navContext);
	}

	/**
	 * Applies the match result: off-route bookkeeping, ferry status, match index, maneuver-change
	 * handling and the speed sample, then one of three state writers.
	 */
	private void applyPositionMatch(GPSPosition fix, NavigationStateImpl context, boolean closestFound) throws NBException {

		context.setOnRoute(closestFound);
		// Old match type and maneuver are captured before updateOffRouteState, which may copy the
		// new match into the current route position.
		short oldMatchType = context.getCurrRoutePos().getMatchType();
		int oldMatchIndex = context.getCurrRoutePos().getClosestManeuver();
		updateOffRouteState(navContext);
		IRoutePosition currentRoutePos = context.getCurrRoutePos();

		int matchIndex = currentRoutePos.getClosestManeuver();
		short recalculatedMatchType = currentRoutePos.getMatchType();
		NavManeuver maneuver = routeInfo.getManeuver(matchIndex);
		// "FX." sets ferry status 0, "FE." sets 1 only within 500 of its point (otherwise the
		// status is unchanged), and any other command sets -1. findSegmentMatches reads this value
		// on the next fix.
		if(matchIndex >= 0 && maneuver != null){
			/* Ferry status from the maneuver command */
			if ("FX.".equalsIgnoreCase(maneuver.getCommand())) {
				context.setFerryStatus(0);
			} else if ("FE.".equalsIgnoreCase(maneuver.getCommand())) {
				DataPoint p = maneuver.getPoint();
				if (Spatial.losDistance(p.latitude, p.longitude, fix.getLatitude(), fix.getLongitude(), null) <= 500.0) {
					context.setFerryStatus(1);
				}
			} else {
			   context.setFerryStatus(-1);
			}
		}

		// Only match types 1 and 2 record the maneuver, segment and remaining distance. The
		// remaining distance is read back by fillManeuverInfo on the next fix to stop it from
		// growing.
		if ((recalculatedMatchType == 1) || (recalculatedMatchType == 2)) {
			/* These will only be valid if we are on route */
			context.setMatchIndex(currentRoutePos.getClosestManeuver());
			context.setAdjustedSpeed(currentRoutePos.getManeuverDistanceRemaining());
			context.setLanePosition(currentRoutePos.getClosestManeuver());
			context.setCurrSegment(currentRoutePos.getClosestSegment());
		} else {
			context.setMatchIndex(-1);
			context.setAdjustedSpeed(0);
			context.setLanePosition(0);
			context.setCurrSegment(0);
		}

		// Both are cleared here, so they are true afterward only if onManeuverChanged sets them
		// during this fix.
		context.setManeuverChanged(false);
		context.setPendingState(false);

		// Status 7 skips change handling. Otherwise a lost match, a different maneuver, a fall
		// from match type 1 or 2 to 3, or a new route all count as a change.
		if ((context.getStatus() != 7)
				&& ((matchIndex == -1) || (oldMatchIndex != matchIndex) || ((oldMatchType == 1) && (recalculatedMatchType == 3))
						|| ((oldMatchType == 2) && (recalculatedMatchType == 3)) || context.isNewRoute())) {
			// new maneuver, lost match or new route
			onManeuverChanged(oldMatchIndex, context);
		}

		// Added after onManeuverChanged, so a reset average starts with this fix's speed.
		context.getAvgSpeedCalculator().addSample(fix.getSpeed(), fix.getTime(), fix.isSpeedAvailable());

		// On-route fixes after the initial match get full turn processing. Fixes with no match
		// before the initial match get the pre-route view. All others only update position fields.
		if (closestFound && context.isInitialRouteMatch() && (matchIndex != -1)) {
			processTurnPosition(fix, context);
		} else if ((matchIndex == -1) && !context.isInitialRouteMatch()) {
			processBeforeRoute(fix, context);
		} else {
			updateBasicFix(fix, context);
		}
	}

	/**
	 * Stores the first fix once. It advances the timestamp and last heading, and moves speedTime
	 * forward only for fixes with a good heading.
	 */
	private void updateNavigationFix(NavigationStateImpl context) {
		if (!context.isFirstFixDone()) {
			context.setInitialFix(currentFix);
			context.setFirstFixDone(true);
		}
		context.setTimeStamp(Math.max(context.getSpeedTime(), currentFix.getTime()));
		if (NavHelper.hasGoodHeading(navPreferences, currentFix)) {
			DebugLog.logRequestInfo("Valid heading received");
			context.setLastHeading(currentFix.getHeading());
			context.setSpeedTime(currentFix.getTime());
		}
		// Cleared so that a fix with no match leaves the second route position empty for
		// updateOffRouteState.
		context.getRoutePosTwo().clear();
		// Update overhead sign
		context.setOverheadSignAvailable(false);
	}

	/**
	 * When the turn state becomes 4 toward the destination maneuver, or 5 toward a stack-advised
	 * maneuver directly followed by the destination, records the straight-line distance to the
	 * destination, capped at the max arrival radius. For example, 800 with a maximum of 300 stores
	 * 300.
	 */
	private void checkArrivalRegion(	NavigationStateImpl context, int index,int status, NavManeuver nextManuever){
		int nextIndex = index + 1;
		if ((nextManuever.isDestinationManuever() && status == 4) ||
			(nextManuever.getStackAdvise() && (nextIndex < routeInfo.getManeuverCount()) &&
					routeInfo.getManeuver(nextIndex).isDestinationManuever() && status == 5)) {
			GPSPosition currentFix = context.getCurrentFix();
			Location arrivalLocation = routeInfo.getDestination().getLocation();
			double distanceToArrival = Spatial.losDistance(currentFix.getLatitude(), currentFix.getLongitude(), arrivalLocation.getLatitude(), arrivalLocation.getLongitude(), null);
			double maxRegion = navPreferences.getMaxArrivalRegionRadius();
			/* Limit the arrival region to the configured maximum radius */
			((NavRouteInfo) navContext.getRouteInfo()).setPreviousTripDelay((distanceToArrival > maxRegion) ? maxRegion : distanceToArrival);
			
			if (BuildConfig.QA_LOGGING) {
                NBQALogger.logNavStartupRegion(arrivalLocation.getLatitude(), arrivalLocation.getLongitude(), distanceToArrival, distanceToArrival);
            }
		}
	}


	/**
	 * Handles the next maneuver's sign. With no sign the stored one is reset. An empty name is
	 * only logged. A non-displayable sign resets. Otherwise the image data is fetched if needed,
	 * and the sign is published when its data is present.
	 */
	private void updateOverheadSign( NavigationStateImpl context, NavManeuver nextMan){
		DebugLog.logRequestInfo("PP updateOverheadSignInfo");
		OfflineDataManager dataManager = this.context.getDataManager();
		NavOverheadSignInformation overheadSignInfoOffline = nextMan.getOverheadSignInformation();
		if (overheadSignInfoOffline == null) {
			// There isn't a overhead sign for the next maneuver

			resetOverheadSign(context, true);
		} else if (StringUtil.stringEmpty(overheadSignInfoOffline.getOverheadSignName())) {
			// Name of overhead sign missing, cannot read raw data
			DebugLog.logRequestSevere("PP OverheadSign available but the name is emtpy");
        } else {
            if (StringUtil.stringEmpty(overheadSignInfoOffline.getOverheadSignNamePortrait())) {
                DebugLog.logRequestSevere("PP OverheadSignPortrait available but the name is emtpy");
            }

            RealisticSign overheadSignInfo = (RealisticSign) overheadSignInfoOffline;
			if (overheadSignInfo.isDisplayable()) {
				if (dataManager != null) {
					DebugLog.logRequestInfo("PP Show OverheadSign");
					byte[] imageData = overheadSignInfo.getOverheadSignData();
                    byte[] imageDataPortrait = overheadSignInfo.getOverheadSignDataPortrait();

					// If either orientation is missing, both are read again from the data manager.
					// Portrait data is read only when a portrait name exists, and the event is
					// logged only when the landscape read returns data.
					if ((imageData == null) || (imageDataPortrait == null)) {
						// Signs not yet fetched from Data Manager, do so now
						imageData = dataManager.readManifest(DataItemIdentifier.createWithDataitem(
                                                        (byte) 4,
                                                        overheadSignInfo.getDatasetId(),
                                                        overheadSignInfo.getOverheadSignName()),
                                                        false);             

                        if (!StringUtil.stringEmpty(overheadSignInfoOffline.getOverheadSignNamePortrait())) {
                            imageDataPortrait = dataManager.readManifest(DataItemIdentifier.createWithDataitem(
                                                                (byte) 4,
                                                                overheadSignInfo.getDatasetId(),
                                                                overheadSignInfo.getOverheadSignNamePortrait()),
                                                                false);
                        }
						if (imageData != null) {
						    if (BuildConfig.QA_LOGGING) {
						        NBQALogger.logRealisticSignState(overheadSignInfo.getOverheadSignName(), (byte) 1,
                                        context.getLatitude(), context.getLongitude());
						    }
						    AnalyticsFacade.logEvent("realistic signs", overheadSignInfo.getDatasetId(), overheadSignInfo.getOverheadSignVersion(),
                                                        new String[] { overheadSignInfo.getOverheadSignName() }, nextMan.getCountryCode());
						}                   
					} else {
						DebugLog.logRequestInfo("PP OverheadSign already fetched");
					}

					// Publishing needs landscape data, and portrait data too when a portrait name
					// exists. Data fetched on an earlier fix also reaches the publishing branch.
					if ((imageData == null) || 
					        (!StringUtil.stringEmpty(overheadSignInfo.getOverheadSignNamePortrait()) && 
                             imageDataPortrait == null)) {
						// Still not fetched
						DebugLog.logRequestSevere("PP OverheadSign not present in DataManager cache");
					} else {
						// Image data available, update canvas
						overheadSignInfo.setOverheadSignData(imageData);
                        if (imageDataPortrait != null) {
                            overheadSignInfo.setOverheadSignDataPortrait(imageDataPortrait);
                        }
						
						context.setOverheadSignAvailable(true);
						context.setOverheadSignInformation(overheadSignInfo);
						DebugLog.logRequestInfo("PP OverheadSign ready to show");
					}
				} else {
					DebugLog.logRequestInfo("PP OverheadSign available but no datamanager set.");
				}
			} else{ // case for sign not displayable
				resetOverheadSign(context, false);
			}
		}
	}

	/**
	 * Derives every announcement distance from the playbacks' play times, the speed and configured
	 * base distances. For example, speed 20, turn play time 4 and base 300 give turnLength 80,
	 * turnGap 100 and turn 380; a max instruction distance of 350 cuts turn to 350.
	 */
	private void computeAnnounceTiming(NavigationStateImpl context, short commandPrefix, double speed, double baseSpeed) {
		double remainingDist = NavHelper.computeBaseDistance(navPreferences, baseSpeed, commandPrefix, (short) 6);
		double prepRemainingDist = NavHelper.computeBaseDistance(navPreferences, baseSpeed, commandPrefix, (short) 4);
		announceTiming = new AnnounceTiming();
		announceTiming.turnLength = turnGuidance.playTime * speed;
		announceTiming.turnGap = announceTiming.turnLength + 1.0 * speed;
		announceTiming.turn = announceTiming.turnLength + remainingDist;
		double maxInstRange = -1;
		double streetCountValue = -1;
		double gpDistance = -1;
		double delayedStreetCountValue = -1;

		/* Take max instruction range into consideration */
		Maneuver maneuver = (Maneuver) context.getCurrentManeuver();
		maxInstRange = maneuver.getMaxInstructionDistance();
		if((maxInstRange > 0) && (announceTiming.turn > maxInstRange)) {
			DebugLog.logRequestError("Overriding playInstDist:" + remainingDist + " with MaxInstDist:" + maxInstRange);
			announceTiming.turn = maxInstRange;
		}

		/* With a street count turn guidance point, take the street count distance into account */
		if (turnGuidance.hasLanes) {
			GuidancePoint g = maneuver.getForTurnGuidancePoint();
			if(g.getType() == 5){
				gpDistance = g.getManeuverPointOffset();
				streetCountValue = findStreetCountDistance(gpDistance, maneuver.getCrossStreets(), maneuver.getDistance());
				double announceJudgeValue = announceTiming.turnLength + remainingDist;

				// For example, with gp 100, street value 250 and judge 380, turn becomes 250. With
				// a street value of 500, play time 4 and speed 20, the delayed value is 100 + 7 ×
				// 20 = 240, which is under 500, so turn is max(380, 240) = 380.
				if (streetCountValue <= announceJudgeValue){
					announceTiming.turn = streetCountValue;
				} else {
					delayedStreetCountValue = gpDistance + (turnGuidance.playTime + 3)*speed;
					if (delayedStreetCountValue >= streetCountValue) {
						/* Not enough time */
						announceTiming.turn = announceJudgeValue;
					} else {
						announceTiming.turn = (announceJudgeValue > delayedStreetCountValue) ? announceJudgeValue : delayedStreetCountValue;
					}
				}
				DebugLog.logRequestError("Overriding playInstDist:" + remainingDist + " with Street count special value:" + announceTiming.turn);
			}
		}
		// Continuing the example: prepare play time 3 gives prepareLength 60. A prepare base of
		// 800 gives prepare 860, and prepareGap = min(860, 350 + 60 + 40) = 450. A continue play
		// time of 5 gives continueGap 860 + 7 × 20 = 1000.
		announceTiming.prepareLength = prepGuidance.playTime * speed;
		announceTiming.prepareGap = announceTiming.turn + announceTiming.prepareLength + (2 * speed);
		announceTiming.prepare = announceTiming.prepareLength + prepRemainingDist;
		announceTiming.prepareGap = (announceTiming.prepare < announceTiming.prepareGap) ? announceTiming.prepare : announceTiming.prepareGap;
		announceTiming.continueGap = announceTiming.prepare + ((continueGuidance.playTime + 2) * speed);
		announceTiming.prepareGuidancePointUsed = prepGuidance.hasLanes;
		announceTiming.turnGuidancePointUsed = turnGuidance.hasLanes;

		/* TS announce flag fields */
		announceTiming.guidancePointGlobalEnable = turnGuidance.includePreview;
		announceTiming.turnLaneGuidanceEnable = turnGuidance.includeTurnLane;
		announceTiming.turnDestinationEnable = turnGuidance.includeDestination;
		announceTiming.stackSoundUsed = turnGuidance.includeStack;
		// Uses the flag saved at the last maneuver change, so it describes the maneuver that was
		// left rather than the current one.
		announceTiming.shouldPrepareSkip = stackSoundWasPending;

		/* Set stack sound pending flag only if stack sound is used */
		if (turnGuidance.includeStack) {
		    stackSoundPending = true;
		} else {
            stackSoundPending = false;
        }

		if (BuildConfig.QA_LOGGING) {
		    QALogger.logTimingData(context.getTurnRemainDistance(), announceTiming.turnGap, announceTiming.turn, 
		                                    announceTiming.prepareGap, announceTiming.prepare, announceTiming.continueGap, 
		                                    announceTiming.turnLength, announceTiming.prepareLength, announceTiming.prepareGuidancePointUsed, 
		                                    announceTiming.turnGuidancePointUsed, speed, baseSpeed, 
		                                    maxInstRange, remainingDist, prepRemainingDist, streetCountValue, 
		                                    gpDistance, delayedStreetCountValue);
		}
	}
	
	/**
	 * Acts only when a sign is stored. The QA state is 2 when no sign exists and 3 when the sign
	 * is not displayable.
	 */
	private void resetOverheadSign(NavigationStateImpl context, boolean noSignAvailable) {
        NavOverheadSignInformation overheadSignInfoOnline = context.getOverheadSignInformation();
        if (overheadSignInfoOnline != null) {
            // reset the state
            DebugLog.logRequestInfo("PP Reset Overhead Sign info");
            context.setOverheadSignInformation((NavOverheadSignInformation) null);
            context.setOverheadSignAvailable(false);
            if (BuildConfig.QA_LOGGING) {
                NBQALogger.logRealisticSignState(overheadSignInfoOnline.getOverheadSignName(), 
                        noSignAvailable ? (byte) 2 : (byte) 3,
                                                context.getLatitude(), context.getLongitude());
            }
        }
	}

	/**
	 * Counts startup matches and wrong-way fixes, decides on recalculation, and copies the second
	 * route position into the current one only on route with zero counts after the initial match.
	 * While wrong-way fixes are being counted, the current position stays at the last clean match.
	 */
	private void updateOffRouteState(NavTrip navContext) {
		RouteInformation routeInfo = navContext.getRouteInfo();
		NavigationStateImpl context = (NavigationStateImpl) navContext.getNavigationState();
		boolean isOffRouteRecalc = false;
		int startupMinMatches = context.getStartupMinMatches();
		int recalcCount = context.getRecalcCount();
		int wrongWayCount = context.getWrongWayCount();
		boolean isInitialRouteMatch = context.isInitialRouteMatch();
		IRoutePosition routePosition = context.getRoutePosTwo();
		IRoutePosition currentRoutePosition = context.getCurrRoutePos();

		String type = "NONE";
		boolean newRoute = context.isNewRoute();

		int newTurnIndex = 0;
		if (context.isOnRoute()) {
			// Before the initial match, each on-route fix with a valid heading that is not
			// wrong-way counts down. For example, 3 needs three such fixes, unless a new route
			// forces the initial match at once.
			if (isInitialRouteMatch) {
				startupMinMatches = 0;
			} else if (!routePosition.isWrongWay() && routePosition.isValidHeading()) {
				startupMinMatches--;
			}
			if ((startupMinMatches <= 0) || newRoute) {
				isInitialRouteMatch = true;
			}

			if (routePosition.isWrongWay()) {
				wrongWayCount++;

				// Recalculation is requested only after the initial match, once wrongWayCount
				// reaches the wwIgnore preference.
				isOffRouteRecalc = isInitialRouteMatch && (wrongWayCount >= navPreferences.getWwIgnore());
				newTurnIndex = 5;
			} else {
				isOffRouteRecalc = false;
				recalcCount = 0;
				wrongWayCount = 0;
				newTurnIndex = 0;
			}
		}

		if (!isOffRouteRecalc) {
			if (context.isOnRoute() && (recalcCount == 0) && (wrongWayCount == 0) && isInitialRouteMatch) {
				currentRoutePosition.copy(routePosition);
			}
		} else {
			// A recalculation on a new route with no current match clears the position, makes the
			// next fix count as first, and sets route error 3008.
			if (newRoute && (currentRoutePosition.getMatchType() == 0)) {
				currentRoutePosition.clear();
				context.setFirstFixDone(false);
				((NavRouteInfo) routeInfo).setRouteError((short) 3008);
			}
		}

		context.setStartupMinMatches(startupMinMatches);
		context.setRecalcCount(recalcCount);
		context.setWrongWayCount(wrongWayCount);
		context.setInitialRouteMatch(isInitialRouteMatch);
		context.setRecalcRoute(isOffRouteRecalc);
		context.setTurnIndex(newTurnIndex);
		context.setOffRouteFlag(false);

		if (isOffRouteRecalc) {
			type = "RECALC";
		} else if (newRoute) {
			type = "NEW";
		}
		/* log */
		if ((recalcCount != 0) || (wrongWayCount != 0) || isOffRouteRecalc || newRoute) {
			DebugLog.logRequestInfo("Offroute:" + type + ",recalcCount=" + recalcCount + ",wrongWayCount=" + wrongWayCount);
			if (BuildConfig.QA_LOGGING) {
			    NBQALogger.logOffRoute((byte) recalcCount, (byte) wrongWayCount, type);
			}
		}
		if (BuildConfig.QA_LOGGING && (BuildConfig.QA_LOGGING_VERBOSE || context.isWithinECM())) {
		    NBQALogger.logNavPos(currentRoutePosition, (short) ((byte) recalcCount), (short) ((byte) wrongWayCount), type);
		}
	}

	/**
	 * Rebuilds all three playbacks. The continue prompt always has every option, the prepare
	 * prompt varies only its guidance point, and the turn prompt follows every flag.
	 */
	private void resetGuidanceAnnounce(boolean enablePreGP, boolean enableTGP, boolean enableGloGP, boolean enableTLane, boolean enableTDest,
			boolean enableStack) {

		if (DebugLog.enabled) {
			DebugLog.logRequestError("ResetGuidanceAnnounce enablePreGP:" + enablePreGP + " enableTGP:" + enableTGP + " enableGloGP:" + enableGloGP
					+ " enableTLane:" + enableTLane + " enableTDest:" + enableTDest
					+ " enableStack:" + enableStack);
		}

		/*
		 * Continue message allows all TS announcements
		 */
		continueGuidance = createAudioPlayback((short) 2, true, true, true, true, true);
		prepGuidance = createAudioPlayback((short) 4, enablePreGP, true, true, true, true);
		turnGuidance = createAudioPlayback((short) 5, enableTGP, enableGloGP, enableTLane, enableTDest, enableStack);

	}

	/**
	 * True when the turn prompt has not played and the distance is at most both turn and turnGap.
	 * For example, with turn 380 and turnGap 100 that means 100 or less, where the turn prompt
	 * plus 1.0 × speed no longer fits.
	 */
	private boolean isInTurnWindow(double distance, AnnounceTimingData announceTiming) {
		return !navContext.getAnnounceState().isInstructPlayed() && !(distance > announceTiming.getTurn()) && (distance <= announceTiming.getTurnGap());
	}

	private boolean isValidManeuver(int index) {
		// -3 is the maneuver number set by processBeforeRoute for the stretch before the route,
		// and it always counts as valid.
		if (index == -3) {
			return true;
		}

		NavManeuver maneuver = routeInfo.getManeuver(index);

		return ((maneuver != null) && !NavHelper.isNcCommand(maneuver.getCommand()));
	}

	/**
	 * Negative uncertainty or uncertainty above the sifter radius fails. For example, 120 against
	 * a radius of 100 fails.
	 */
	private boolean isFixAccurate(Preferences p, GPSPosition fix) {
		boolean  fixAccurate;
		if ((fix.getUncertaintyMag() < 0) || (fix.getUncertaintyMag() > p.getSifterErrorRadius())) {
			DebugLog.logRequestInfo("Fix error beyond tolerance=" + p.getSifterErrorRadius());
			fixAccurate = false;
		} else {
			fixAccurate = true;
		}
		return fixAccurate;
	}

	/**
	 * A range of 0 means no distance limit applies; then only states 4 and 5 pass. Otherwise the
	 * distance must be strictly under the range.
	 */
	private boolean isWithinThreshold(short mode, double range, double distanceEstimate) {
		return (range == 0.0) ?
				(mode == 4 || mode == 5) :
			distanceEstimate < range;
	}

	/**
	 * Same route-manager pattern as getGuidanceImage, but returns the TTF text for the maneuver.
	 */
	private String getManeuverImage(int maneuverIndex, int flags) {
		NavigationState2 routeManager = navContext.getRouteManager();
		routeManager.setIndex(flags);
		String image = context.getGuidanceInformation().getImageSet().getTtfText(maneuverIndex, navContext.getRouteManager());
		navContext.getRouteManager().start();
		return image;
	}

	/**
	 * Rejects a fix equal to the stored one once the first fix is done. Status 1 is moved to 2 on
	 * the first accepted fix, and status 3 rejects the fix.
	 */
	private boolean canProcessFix(GPSPosition fix, NavigationStateImpl context) {
		boolean accepted = false;

		if ((context.getCurrentFix() != null) && context.isFirstFixDone() && fix.equals(context.getCurrentFix())) {
			DebugLog.logRequestSevere("Fix with same gps time given for processing");
		} else {
			short status = context.getStatus();
			if (status == 1) {
				navStatus.updateStatus((short) 2);
			} else if (status == 3) {
				DebugLog.logRequestSevere("Route update in progress");
				return accepted;
			}
			accepted = true;
		}
		return accepted;
	}

	/**
	 * Writes the full on-route state for a matched fix. Partial maneuvers only record their number
	 * and maneuver. Otherwise, trip stats from the matched maneuver give the announced maneuver
	 * and the gap values that are added to this maneuver's remaining distance and time.
	 */
	private void processTurnPosition(GPSPosition fix, NavigationStateImpl context) {
		IRoutePosition routePosition = context.getCurrRoutePos();
		int maneuverIndex = routePosition.getClosestManeuver();
		NavManeuver maneuver = routeInfo.getManeuver(maneuverIndex);
		if (maneuver != null) {
			if (NavHelper.isPartialManeuver(routeInfo, maneuverIndex)) {
				context.setCurrManeuverNumber(maneuverIndex);
				context.setCurrentManeuver(maneuver);
			} else {
				NavManeuver oldManeuver = context.getCurrentManeuver();
				ManeuverInfo stats = routeInfo.getTripStatsFrom(maneuverIndex, true);

				double gapDistance = stats.getDistance();
				int gapTime = stats.getType();
				double gapTimeTraffic = stats.getHeading();
				boolean delayFlagFromNC = stats.isFlag();
				NavManeuver maneuver1 = stats.getCurrentManeuver();
				NavManeuver nextManeuver = stats.getNextManeuver();

				context.setCurrManeuverNumber(maneuverIndex);
				context.setCurrentManeuver(nextManeuver);
				double remainingDistanceTraffic  = stats.getTime();
				NavManeuver lastNcManeuver = stats.getLastManeuver();
				int instructionIndex = stats.getTotal();

				Maneuver currentManeuver = (Maneuver) maneuver1;
				currentManeuver.updateTripTimes(context.getDistanceFromStartofTrip());

				short commandPrefix = NavHelper.getRouteTypeCode(navPreferences.getCommandTypeIndex(), nextManeuver.getCommand());
				context.setCurrentStreet(maneuver1.getCurrentRoadInfo().getPrimary());
				context.setCurrentStreetName(maneuver1.getCurrentRoadInfo().getSecondary());
				context.setTurnCode(nextManeuver.getCommand());

				/* init */
				context.setFrameIndex(-1);
				context.setStackDistance(0);
				// Base distances use the larger of the fix speed and the maneuver's nominal speed.
				double baseSpeed = Math.max(fix.getSpeed(), routePosition.getManeuverBaseSpeed());

				context.setTurnRemainDistance(routePosition.getManeuverDistanceRemaining() + gapDistance);
				int time = 0;
				// With a base speed of 0 the time stays 0. Without traffic it is distance over
				// speed; for example, 600 / 15 gives 40. With traffic it is the maneuver's actual
				// trip time.
				if (routePosition.getManeuverBaseSpeed() != 0) {
					if(maneuver1.hasNoTraffic()) {
						time = (int)(routePosition.getManeuverDistanceRemaining() / routePosition.getManeuverBaseSpeed());
					}else {
						time = (int)(maneuver1.getActualTripTime());
					}
				}

				context.setTurnRemainTime((long) (time + gapTime + (int) gapTimeTraffic));
				// The delay flag is only ever set here and is cleared by onManeuverChanged, so
				// once the turn distance drops under base distance type 7 the stack data is kept
				// for the rest of the maneuver.
				if((lastNcManeuver != null) && delayFlagFromNC) {
					if (context.getTurnRemainDistance() < NavHelper.computeBaseDistance(navPreferences, baseSpeed, commandPrefix, (short) 7)) {
						context.setDelayFlag(true);
					}
					if (context.isDelayFlag()) {           
						context.setFrameIndex(instructionIndex);  
						context.setStackDistance(lastNcManeuver.getDistance()+remainingDistanceTraffic);
					}                   
				}
				// The pending state is true only on the fix where the maneuver changed. On other
				// fixes, the playbacks, possibly trimmed by suppressLateAnnouncements, carry over.
				if (context.isPendingState()) {
					resetGuidanceAnnounce(true, true, true, true, true, true);
				}

				// Speed is floored at the minimum maneuver speed, so the timing distances do not
				// collapse to zero when the vehicle is stopped.
				computeAnnounceTiming(context, commandPrefix, Math.max(fix.getSpeed(), navPreferences.getMinimumManeuverSpeed()),
						routePosition.getManeuverBaseSpeed());
				suppressLateAnnouncements(Math.max(fix.getSpeed(), navPreferences.getMinimumManeuverSpeed()), routePosition.getManeuverBaseSpeed(),
						context, commandPrefix);
				context.setAnnounceTiming(announceTiming);

				int state;
				double distance = context.getTurnRemainDistance();
				// State 6 covers a turn-point match, or a recalculation count with the turn within
				// the hide distance. Otherwise the state steps from 2 to 5 as the distance passes
				// base distance type 3, prepare and turn. For example, with prepare 860 and turn
				// 350, a distance of 500 gives 4.
				if (((context.getRecalcCount() > 0) && (distance <= navPreferences.getHideDistanceThreshold()))
						|| (routePosition.getMatchType() == 2)) {
					state = 6;
				} else if (distance >= NavHelper.computeBaseDistance(navPreferences, baseSpeed, commandPrefix, (short) 3)) {
					state = 2;
				} else if (distance >= announceTiming.prepare) {
					state = 3;
				} else if (distance >= announceTiming.turn) {
					state = 4;
				} else {
					state = 5;
				}
				short oldState = context.getStatusShort();
				// On the same maneuver the state never goes backward; for example, an old 4 and a
				// new 3 keep 4.
				if ((oldManeuver != null) && oldManeuver.equals(nextManeuver) && (oldState > 0) && (oldState <= 6)) {
					if (state < oldState) {
						state = oldState;
					}
				}
				if (state != oldState) {
				    checkArrivalRegion(context, maneuverIndex, state, nextManeuver);
					context.setStatusShort((short) state);
				}

				// Lane info is shown once within the lane threshold when the maneuver has lanes.
				// After that it stays on for the same maneuver.
				if ((isWithinThreshold((short)state, NavHelper.computeBaseDistance(navPreferences, baseSpeed,
						commandPrefix, (short) 9), distance) &&
						(nextManeuver.getLaneInformation() != null))
						||	((oldManeuver != null) &&
								oldManeuver.equals(nextManeuver) &&
								context.isLaneInformationAvailable())) {
					context.setLaneInfoAvailable(true);
					context.setLaneInformation(nextManeuver.getLaneInformation());

				} else {
					context.setLaneInfoAvailable(false);
					context.setLaneInformation(null);
				}

				// Update overhead sign

				if (((state == 4) || (state == 5)) &&
						navContext.getRouteParameters().getRouteConfiguration().isEnabled(
						RouteConfiguration.OVERHEAD_SIGNS)) {

					updateOverheadSign(context, nextManeuver);
				} else {
					resetOverheadSign(context, true);
				}
				context.setSegmentRemainDistance(nextManeuver.getPoint().latitude);
				context.setStackRemainDistance(nextManeuver.getPoint().longitude);
				context.setTripRemainDistance(context.getTurnRemainDistance() + routePosition.getTripDistanceAfter() - gapDistance);
				context.setTripRemainTime(context.getTurnRemainTime() + routePosition.getTripTimeAfter() - gapTime - (int) gapTimeTraffic);
				context.setTrafficDelayTime(routeInfo.getTotalTripDelay(navContext.getNavigationState().getCurrManeuverNumber()));
				context.setHeading(routePosition.getSegmentHeading());
				context.setSpeed(fix.getSpeed());
				context.setLaneDistance(baseSpeed);
				context.setLatitude(fix.getLatitude());
				context.setLongitude(fix.getLongitude());
				context.setOverheadSignCount(isFixFresh(navPreferences.getGpsWarnTime(), fix, context.getSpeedTime()));
				context.setAdjustedLatitude(routePosition.getProjLat());
				context.setAdjustedLongitude(routePosition.getProjLon());

				context.setOnRoute(true);
				// Bits 0x30003 ask for both images, the TTF image and route-manager flags.
				ManeuverGuidance instruction = buildInstruction(stats.getCount(), 0x30003);
				if (commandPrefix == 2) {
					context.setStreetInfo(new StreetInfo(navContext.getRouteParameters().getDestination()));
					context.setArrivalText(this.context.getGuidanceInformation().getTextSet()
							.buildFormattedText(maneuverIndex, false, navPreferences.isMetric(),
									"arrival-text", navContext.getRouteManager()));
				} else {
					if (instruction != null) {
						context.setStreetInfo(instruction.getStreetInfo());
					}
				}
				if (instruction != null) {
					context.setTurnImageId(instruction.getTurnImage());
					context.setStackImageIdValue(instruction.getStackImage());
					context.setTurnImageTTF(instruction.getTtfImage());
				}
				if (context.isDelayFlag()) {
					// With the delay flag set, the stack image and TTF are built for the frame
					// count using fixed flags 5.
					String stackImage = getGuidanceImage(context.getFrameCount(), 5, true);
					String stackTTF = getManeuverImage(context.getFrameCount(), 5);
					context.setStackImageId(stackImage);
					context.setStackTurnImageTTF(stackTTF);
				} else {
					context.setStackImageId(null);
					context.setStackTurnImageTTF(null);
				}

				FormattedTextBlock stackText = this.context.getGuidanceInformation().getTextSet().buildFormattedText(context.getFrameCount(), false,
						navPreferences.isMetric(), "stack-text", navContext.getRouteManager());
				short prefix = NavHelper.getCodeFromPrefix(nextManeuver.getCommand());
				context.setStackText(stackText);
				context.setArrivalTextBlock(this.context.getGuidanceInformation().getTextSet()
						.buildFormattedText(context.getCurrManeuverNumber(), false, navPreferences.isMetric(),
								"static-text", navContext.getRouteManager()));

				/* Tape */
				if (navPreferences.isMetric()) {
					// The tape settings are indexed by the next maneuver's prefix code. The
					// imperial show-tape value is divided by 3.2808399, the feet-per-meter factor.
					context.setRouteRemainDistance(navPreferences.getInstructions()[prefix].getTapeMetric());
					context.setStackDistanceInitial(navPreferences.getInstructions()[prefix].getShowTapeMetric());
				} else {
					context.setRouteRemainDistance(navPreferences.getInstructions()[prefix].getTapeImperial());
					context.setStackDistanceInitial(navPreferences.getInstructions()[prefix].getShowTapeImperial() / 3.2808399);
				}
				// The tape shows once the turn distance is within the initial stack distance. The
				// turn map shows within base distance type 8 when auto turn maps are on.
				context.setShowTape(context.getTurnRemainDistance() <= context.getStackDistanceInitial());
				boolean inBetweenFlag = context.getTurnRemainDistance() <= NavHelper.computeBaseDistance(navPreferences, context.getSpeed(), prefix,
						(short) 8);
				context.setShowTurnMap(navPreferences.getAutoTurnMaps() && inBetweenFlag);
			}
		}
	}

	/**
	 * Before the first route match, fills the state toward the start of maneuver 0: a
	 * straight-line distance and heading to its first polyline point, maneuver number -3, turn
	 * code "OR." and status 5.
	 */
	private void processBeforeRoute(GPSPosition fix, NavigationStateImpl context) {
		NavManeuver maneuver = routeInfo.getManeuver(0);
		if (maneuver != null) {
			double[] projectedLat = {0};
			double[] projectedLon = {0};
			double[] projectedDistance = {0};
			double[] projectedHeading = {0};

			maneuver.getDataPolyLine().get(0, projectedLat,
					projectedLon, projectedDistance, projectedHeading);
			context.setTurnRemainDistance(Spatial.losDistance(context.getCurrentFix().getLatitude(), context.getCurrentFix().getLongitude(),
					projectedLat[0], projectedLon[0], projectedHeading));
			context.setBearing(projectedHeading[0]);
			context.setStreetInfo(new StreetInfo(maneuver.getCurrentRoadInfo().getPrimary(), null));
			context.setTurnCode("OR.");
			context.setCurrManeuverNumber(-3);
			context.setFrameIndex(-1);
			context.setStatusShort((short) 5);

			context.setSegmentRemainDistance(maneuver.getPoint().latitude);
			context.setStackRemainDistance(maneuver.getPoint().longitude);
			// Without a positive average speed, the maneuver's nominal speed is used instead. If
			// neither is positive, the remaining time stays 0.
			double avgSpeed = context.getAvgSpeedCalculator().average();
			if (!(avgSpeed > 0)) {
				avgSpeed = maneuver.getSpeed();
			}
			context.setTurnRemainTime((avgSpeed > 0) ? (long) (context.getTurnRemainDistance() / avgSpeed) : 0);
			// Totals from -3 cover the whole route.
			NavHelper.sumManeuverTotals(navPreferences, navContext, -3, tripDistance, timeAfter);
			context.setTripRemainDistance(tripDistance[0]);
			context.setTripRemainTime(timeAfter[0] + timeAfter[1]);
			context.setTrafficDelayTime(routeInfo.getTotalTripDelay(context.getCurrManeuverNumber()));
			if (NavHelper.hasGoodHeading(navPreferences, fix)) {
				context.setHeading(fix.getHeading());
			} else {
				context.setHeading(-999);
			}
			context.setSpeed(fix.getSpeed());
			context.setLatitude(fix.getLatitude());
			context.setLongitude(fix.getLongitude());
			context.setAdjustedLatitude(fix.getLatitude());
			context.setAdjustedLongitude(fix.getLongitude());
			context.setOverheadSignCount(isFixFresh(navPreferences.getGpsWarnTime(), fix, context.getSpeedTime()));
			context.setOnRoute(false);
			context.setTurnImageId(null);
			context.setTurnImageTTF(null);
			context.setStackTurnImageTTF(null);
			context.setStackImageId(null);
			context.setStackText((FormattedTextBlock) null);
			context.setStackTurnImageTTF(null);
			// The pre-route view always uses the tape settings of instruction 3.
			if (navPreferences.isMetric()) {
				context.setRouteRemainDistance(navPreferences.getInstructions()[3].getTapeMetric());
				context.setStackDistanceInitial(navPreferences.getInstructions()[3].getShowTapeMetric());
			} else {
				context.setRouteRemainDistance(navPreferences.getInstructions()[3].getTapeImperial());
				context.setStackDistanceInitial(navPreferences.getInstructions()[3].getShowTapeImperial() / 3.2808399);
			}
			context.setShowTape(false);
			context.setShowTurnMap(false);
		}
	}

	/**
	 * Position-only update for fixes that are off route or not yet matched. Heading is -999
	 * without a good heading.
	 */
	private void updateBasicFix(GPSPosition fix, NavigationStateImpl context) {
		if (NavHelper.hasGoodHeading(navPreferences, fix)) {
			context.setHeading(fix.getHeading());
		} else {
			context.setHeading(-999);
		}
		context.setSpeed(fix.getSpeed());
		context.setLatitude(fix.getLatitude());
		context.setLongitude(fix.getLongitude());
		context.setAdjustedLatitude(fix.getLatitude());
		context.setAdjustedLongitude(fix.getLongitude());
		context.setOverheadSignCount(isFixFresh(navPreferences.getGpsWarnTime(), fix, context.getSpeedTime()));
		context.setOnRoute(false);
	}

	/**
	 * Matches the fix against route segments and, when a best match exists, copies it into the
	 * second route position with its match type and wrong-way flag. Returns whether any match was
	 * found.
	 */
	private boolean matchPositionToRoute(GPSPosition fix, NavigationStateImpl context) {
		double heading = context.getLastHeading();
		IRoutePosition routePosTwo = context.getRoutePosTwo();
		IRoutePosition currentRoutePos = context.getCurrRoutePos();
		boolean closestFound = false;
		boolean validHeading = NavHelper.hasGoodHeading(navPreferences, fix);
		// Without a good heading, the last good heading is used for heading checks.
		if (validHeading) {
			heading = fix.getHeading();
		} else {
			DebugLog.logRequestInfo("Current heading is not valid, using last known good heading=" + heading);
		}
		/*
		 * Now attempt to find a point on route
		 */
		int segmentCount = findSegmentMatches(fix, heading, currentRoutePos, context);
		int bestMatch = bestMatchIndex(segmentMatches, segmentCount);

		if (BuildConfig.DEBUG || BuildConfig.QA_LOGGING) {
			if (segmentCount > 0) {
				DebugLog.logRequestInfo(segmentCount + " segment matches found");
				for (int i = 0; i < segmentCount; i++) {
					if (BuildConfig.QA_LOGGING) {
					    NBQALogger.logSegMatch(segmentMatches[i], (bestMatch == i));
					}
					DebugLog.logRequestInfo(((bestMatch == i) ? "Best " : "") + "SegMatch " + i + segmentMatches[i]);
				}
			} else {
				DebugLog.logRequestInfo("No segment matches found");
			}
		}
		if (bestMatch != -1) {
			closestFound = true;
			NavSettings thisMatch = segmentMatches[bestMatch];
			routePosTwo.setTime(thisMatch.getTimestamp());
			routePosTwo.setClosestSegment(thisMatch.getIndex());
			routePosTwo.setClosestManeuver(thisMatch.getCount());
			routePosTwo.setSegmentRemain(thisMatch.getRemainingDistance());
			routePosTwo.setSegmentDistance(thisMatch.getDistance());
			routePosTwo.setProjLat(thisMatch.getProjLat());
			routePosTwo.setProjLon(thisMatch.getProjLon());
			routePosTwo.setSegmentHeading(thisMatch.getHeading());
			routePosTwo.setValidHeading(validHeading);
			// Type 2 stays 2. Type 4 becomes 2 on the last segment of a significant maneuver and 1
			// otherwise. Every other type becomes 1.
			switch (thisMatch.getTypeCode()) {
			/* Match at the turn point */
			case 2:
				routePosTwo.setMatchType((short) 2);
				break;
			/* Projection beyond the end of the segment */
			case 4:
				NavManeuver maneuver = routeInfo.getManeuver(routePosTwo.getClosestManeuver());
				if (maneuver != null) {
					if (routeInfo.isSignificantManeuver(routePosTwo.getClosestManeuver()) && (routePosTwo.getClosestManeuver() != -1)
							&& maneuver.getDataPolyLine().isLastSegment(routePosTwo.getClosestSegment())) {
						routePosTwo.setMatchType((short) 2);
					} else {
						/* Else its a near match */
						routePosTwo.setMatchType((short) 1);
					}
				}
				break;
			default:
				routePosTwo.setMatchType((short) 1);
			}

			// A match counts as wrong way only when the heading disagrees, the match is not a turn
			// point, the heading is valid, the route is not new and the user is not a pedestrian;
			// a disagreeing heading also sets the speed along the route to -1.
			if (NavHelper.isAngleClose(heading, routePosTwo.getSegmentHeading(), navPreferences.getHeadingMargin(), null)
					|| (routePosTwo.getMatchType() == 2) || !validHeading || context.isNewRoute()) {
				routePosTwo.setEstSpeedAlongRoute(fix.getSpeed());
				routePosTwo.setWrongWay(false);
			} else {
				routePosTwo.setEstSpeedAlongRoute(-1.0);
				if (!navPreferences.isPedestrianNavigation()) {
					routePosTwo.setWrongWay(true);
				} else {
					routePosTwo.setWrongWay(false);
				}
			}

			fillManeuverInfo(routePosTwo, context);
		}
		return closestFound;

	}

	/**
	 * Drops every reference held between fixes, including the inherited context and
	 * navPreferences.
	 */
	@Override
	public void destroy() {
		context = null;
		currentFix = null;
		gpsFilter = null;
		listener = null;
		navStatus = null;
		navPreferences = null;
		routeInfo = null;
		segmentMatches = null;
		navContext = null;
	}

	/**
	 * Forwards state changes to the listener stored by the last process call.
	 */
	@Override
	public void onStateChanged(int status) {
		listener.onStateChange(status);
	}

	/**
	 * Takes the trip, status notifier, route info and listener afresh from each call's arguments.
	 * Filtering runs before the duplicate check, so the filtered fix is what gets compared and
	 * stored.
	 */
	@Override
	public void process(GPSPosition fix, NavTrip navCtx, NavListener navUi) throws NBException {
		super.process(fix, navCtx, navUi);
		DebugLog.logRequestInfo("PositionProcessor.process");
		this.navContext = navCtx;
		navStatus = context.getNavStatus();
		navStatus.setNavigationState(navCtx);
		routeInfo = (NavRouteInfo) navContext.getRouteInfo();
		listener = navUi;

		updateCurrentFix(fix);
		NavigationStateImpl navigationState = (NavigationStateImpl) navContext.getNavigationState();
		if (!canProcessFix(currentFix, navigationState)) {
			DebugLog.logRequestSevere("Aborting position processing");
			return;
		}
		navigationState.setCurrentFix(currentFix);
		processFix(currentFix, navigationState);
	}

}
