/*
 * Turns each GPS fix into a short line of predicted positions along the route, for display between
 * fixes. process feeds the fix to the SpeedTracker predictor, reads back speed and acceleration,
 * and publishes the current adjusted position as the real position. Unless the trip has arrived,
 * it then steps a RoutePositionCalculator forward one frame at a time from that position within
 * the current maneuver, and publishes the points as the extrapolated line. While predicting, the
 * navigation state's adjusted flag is false; otherwise it is true. Both results go into the trip's
 * UpdatedPositionInformation.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.IRoutePosition;
import com.jalnetec.nb.data.UpdatePositionImpl;
import com.jalnetec.nb.data.UpdatedPositionInformation;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.pal.gps.GPSPosition;

import java.util.Vector;

import sdk.DebugLog;
import sdk.NavRouteInfo;
import sdk.NavTrip;
import sdk.NavigationContext;
import sdk.NavigationStateImpl;
import sdk.PositionSource;
import sdk.RoutePositionCalculator;
import sdk.SpeedAcceleration;
import sdk.SpeedTracker;

/**
 * 
 * Responsible for position extrapolation based on GPS input, by establishing a basic vehicle motion model.
 * 
 */

public class ExtrapolateProcessor extends NavProcessor {

    private static final String LOG_TAG = "[EXTRAPP] ";

    /**
     * Computes distance and speed after a given time, and moves a position forward along a
     * maneuver.
     */
    private RoutePositionCalculator motionModel;

    /**
     * Receives every fix with its on-route flag and supplies the speed and acceleration used for
     * prediction; loadPreferences creates it.
     */
    private PositionSource predictor;

    /**
     * Latest speed and acceleration; never null after refreshVelocity.
     */
    private SpeedAcceleration speedVector;

    /**
     * Predicted points per second; the step between points is 1000 / framePerSec milliseconds.
     */
    private int framePerSec;

    /**
     * Prediction horizon in milliseconds; a point is added only while its time offset stays
     * strictly below it.
     */
    private long maxPredictTime;

    private long gpsLagTime;

    private double minSpeedThreshold;

    public ExtrapolateProcessor(NavigationContext context) {
        super(context);
        framePerSec = 5;
        maxPredictTime = 3000;
        motionModel = new RoutePositionCalculator();
        minSpeedThreshold = 5; // default minimum speed to extrapolate
        gpsLagTime = 1000; // default lag time to skip extrapolation after receiving a gps position
        // Runs after the literal defaults, so the four preference values replace them; it also
        // creates the predictor that process needs.
        loadPreferences();
    }

    private void createPredictor() {
        predictor = new SpeedTracker();
    }

    private void loadPreferences() {
        framePerSec = navPreferences.getFramePerSec();
        maxPredictTime = navPreferences.getMaxPredictTime();
        minSpeedThreshold = navPreferences.getMinSpeedExtrapolationThreshold();
        gpsLagTime = navPreferences.getGpsLagTime();
        createPredictor();
    }

    /**
     * Hands the raw fix and the current on-route flag to the predictor; process calls it before
     * refreshVelocity so the speed read back includes this fix.
     */
    private void feedPosition(GPSPosition gps, NavTrip session) {
        NavigationState navState = session.getNavigationState();
        boolean onRoute = navState.isOnRoute();
        predictor.updatePosition(gps, onRoute);
    }

    private void refreshVelocity(NavTrip session) {
        SpeedAcceleration velocity = predictor.getPositionProvider();
        // Falls back to zero speed and acceleration when the predictor has none yet, so later
        // reads of speedVector need no null check.
        if (velocity != null) {
            this.speedVector = velocity;
        } else {
            this.speedVector = new SpeedAcceleration(0, 0);
        }
    }

    @Override
    public void destroy() {
        // process reads navPreferences, so it must not be called after destroy.
        context = null;
        navPreferences = null;
    }

    /**
     * State changes are ignored; settings are read only when the processor is built.
     */
    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void process(GPSPosition gps, NavTrip session, NavListener listener) throws NBException {
        super.process(gps, session, listener);
        // When extrapolation is disabled nothing is updated, and previously published positions
        // are left as they were.
        if (navPreferences.isExtrapolationEnabled()) {

            if (isLoggingEnabled()) {
                logDebug("Start extrapolate process:" + gps.getTime() + " " + gps.getLatitude() + " " + gps.getLongitude());
            }
            UpdatedPositionInformation updatedPositionInformation = session.getUpdatedPositionInformation();

            // Update the position which feed to Predictor
            feedPosition(gps, session);

            // refresh Speed/Acceleration from GPS Position
            refreshVelocity(session);
            if (isLoggingEnabled()) {
                logDebug("Speed calculate, Speed:" + speedVector.getSpeed() + " AccSpeed:" + speedVector.getAccSpeed());
            }
            if (BuildConfig.QA_LOGGING_VERBOSE) {
                NBQALogger.logExtrapolationSpeed(speedVector.getSpeed(), speedVector.getAccSpeed());
            }
            NavRouteInfo routeInfo = (NavRouteInfo) session.getRouteInfo();
            NavigationStateImpl navigationState = (NavigationStateImpl) session.getNavigationState();
            double currentDist = navigationState.getDistanceFromStartofTrip();
            long current = System.currentTimeMillis();
            // This snapshot of the adjusted position is both the published real position and the
            // start point of the first prediction step.
            UpdatePositionImpl snap = new UpdatePositionImpl(navigationState.getAdjustedLatitude(),
                    navigationState.getAdjustedLongitude());
            snap.setHeading(navigationState.getHeading());
            snap.setSpeed(speedVector.getSpeed());
            snap.setDistanceFromStart(currentDist);
            snap.setTrigerTime(current);
            snap.setOnRoute(navigationState.isOnRoute());
            snap.setTimeTag((int) gps.getTime());
            // Maneuver and segment are recorded only while on route.
            if (navigationState.isOnRoute()) {
                IRoutePosition currentPosition = navigationState.getCurrRoutePos();
                snap.setCurMan(currentPosition.getClosestManeuver());
                snap.setCurSeg(currentPosition.getClosestSegment());
            }
            updatedPositionInformation.setRealPosition(snap);

            // Arrived: stop extrapolating and clear the predicted positions
            if (navigationState.getStatus() == ITrip.STATUS_ARRIVED) {
                ((NavigationStateImpl) session.getNavigationState()).setAdjusted(true);
                // On arrival the extrapolated line becomes null rather than an empty list, and the
                // state is marked adjusted.
                if (updatedPositionInformation.getExtrapolatedPositionLine() != null) {
                    updatedPositionInformation.setExtrapolatedPositionLine(null);
                }

            }
            else {
                if (isLoggingEnabled()) {
                    logDebug("Current Stop extrapolation:" + navigationState.isAdjusted());
                }
                int maneuverId = navigationState.getCurrRoutePos().getClosestManeuver();
                int maneuverId1 = maneuverId;
                // A null maneuver sends the flow to the non-predicting branch below.
                NavManeuver curManeuver = routeInfo.getManeuver(maneuverId1);
                // Create Position set for calculation to present to User
                Vector updatedProjectedPositions = new Vector(30);
                // Prediction runs only when the motion model accepts the speed for the on-route
                // flag, minimum speed threshold and GPS lag time, and the maneuver exists;
                // otherwise an empty line is published.
                if (motionModel.isSpeedLimitExceeded(navigationState.isOnRoute(), speedVector, minSpeedThreshold,
                        gpsLagTime)
                        && curManeuver != null) {
                    // The QA status is logged only on the switch from not predicting to
                    // predicting.
                    if (navigationState.isAdjusted()) {
                        if (BuildConfig.QA_LOGGING_VERBOSE) {
                            NBQALogger.logExtrapolationStatus(false, (byte) 0);
                        }
                    }
                    navigationState.setAdjusted(false);
                    // A negative speed produces no points, yet the state still counts as not
                    // adjusted.
                    if (speedVector.getSpeed() >= 0) {
                        double speedBase = speedVector.getSpeed();
                        // Example: 5 frames per second gives a 200 ms step; with a 3000 ms
                        // horizon, count runs from 1 to 14, so at most 14 points are made.
                        long interval = 1000 / framePerSec;
                        double dist = motionModel.accelerationDistance(speedVector.getSpeed(),
                                speedVector.getAccSpeed(), (1 * interval) / 1000d);
                        double lastDist = 0;
                        double speed = motionModel.clampToZeroSum(speedVector.getSpeed(), speedVector.getAccSpeed(), (1 * interval) / 1000d);
                        int count = 1;
                        // Stops when the cumulative distance for the next frame is not greater
                        // than the last one, or when the horizon is reached.
                        while (dist > lastDist && 
                                (count * interval) < maxPredictTime) {
                            // Moves from the previous point by only the distance added in this
                            // frame, since dist and lastDist are both measured from the real
                            // position.
                            snap = motionModel.advancePosition(snap, dist - lastDist, curManeuver,
                                    maneuverId);

                            if (snap != null) {
                                updatedProjectedPositions.addElement(snap);

                                snap.setOnRoute(navigationState.isOnRoute());
                                snap.setSpeed(speed);
                                // Each point is stamped count steps after the wall-clock time
                                // taken before prediction, e.g. +200 ms, then +400 ms, for a 200
                                // ms step.
                                snap.setTrigerTime(current + count * interval);
                                snap.setTimeTag((int) gps.getTime());

                                // lastDist must take this frame's distance before dist is
                                // recomputed for the next frame, because the distance from start
                                // stored below uses it; the speed set above still belongs to this
                                // frame.
                                lastDist = dist;
                                count++;
                                dist = motionModel.accelerationDistance(speedVector.getSpeed(),
                                        speedVector.getAccSpeed(), (count * interval) / 1000d);
                                snap.setDistanceFromStart(currentDist + lastDist);
                                speed = motionModel.clampToZeroSum(speedVector.getSpeed(), speedVector.getAccSpeed(),
                                        (count * interval) / 1000d);
                            } else {
                                // A null from advancePosition ends the line and keeps the points
                                // already made.
                                break;
                            }
                            if (isLoggingEnabled()) {
                                logDebug("Make a prediction:" + snap);
                            }
                        }
                    }

                }

                else {
                    if (BuildConfig.QA_LOGGING_VERBOSE) {
                        if (navigationState.isOnRoute()) {
                            NBQALogger.logExtrapolationStatus(true, (byte) 1);
                        }
                        else {
                            NBQALogger.logExtrapolationStatus(true, (byte) 2);
                        }
                    }
                    // Not predicting marks the state adjusted, and the empty vector is still
                    // published below.
                    navigationState.setAdjusted(true);
                }
                if (isLoggingEnabled()) {
                    logDebug("New Stop extrapolation:" + navigationState.isAdjusted());
                }
                // Replaces the previous line every cycle, even when no points were added.
                updatedPositionInformation.setExtrapolatedPositionLine(updatedProjectedPositions);
                if (isLoggingEnabled()) {
                    logDebug("End extrapolate process");
                }
            }
        }

    }

    private void logException(Exception e) {
        DebugLog.logNavigationError(e);
    }

    private void logInfo(Object o) {
        DebugLog.logNavigationError(LOG_TAG + o);
    }

    private void logDebug(Object o) {
        DebugLog.logNavigationInfo(LOG_TAG + o);
    }

    private void logVerbose(Object o) {
        DebugLog.logNavigationWarning(LOG_TAG + o);
    }

    /**
     * Callers check this before building log strings, so the concatenation is skipped when logging
     * is off.
     */
    private boolean isLoggingEnabled() {
        return DebugLog.enabled;
    }
}
