/*
 * Tracks the next speed camera along the active route and decides when to flag it for display,
 * warning and speeding prompts. process runs once per GPS fix. After the base processing it clears
 * the speeding and show flags. updateCameraState then moves the shared SpeedCameraState past
 * cameras already behind the route position and, through locateCameraOnRoute, pins the next one to
 * a maneuver, segment and total distance. The distance left to that camera is compared with an
 * announcement threshold, and the camera's isAnnounced and isSpeedingAnnounced fields choose
 * between setting a warning and running the two-fix speeding check. Cameras are taken in list
 * order, indexed by the count in SpeedCameraState.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.DataPolyLine;
import com.jalnetec.nb.data.IRoutePosition;
import com.jalnetec.nb.data.SpeedCameraPlace;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.util.MathVector;
import com.jalnetec.util.Spatial;

import sdk.DebugLog;
import sdk.NavHelper;
import sdk.NavRouteInfo;
import sdk.NavTrip;
import sdk.NavigationContext;
import sdk.NavigationStateImpl;
import sdk.SpeedCameraState;

public class CameraProcessor extends NavProcessor
{
    CameraProcessor(NavigationContext navigationContext)
    {
        super(navigationContext);
    }
    
    /**
     * Drops the located maneuver and distance by setting both to -1, and moves count to the next
     * list entry. With three cameras, count 2 becomes 3, which equals the size, so camerasOnRoute
     * is cleared and later calls stop early.
     */
    private void advanceCameraPosition(SpeedCameraState cameraPosition, NavTrip currentTrip)
    {
        cameraPosition.setCameraId(-1);
        cameraPosition.setHeading(-1);
        
        int i = cameraPosition.getCount();
        i++;
        
        cameraPosition.setCount(i);
        
        if (i >= currentTrip.getCameraInfo().getSpeedCameras().size())
        {
            currentTrip.getCameraState().setCamerasOnRoute(false);
        }
    }
    
    /**
     * Returns false when the list is exhausted or the segment has zero length. A camera without a
     * segment returns true and leaves the stored position as it was.
     */
    private boolean locateCameraOnRoute(SpeedCameraState cameraPosition, NavTrip currentTrip)
    {
        if (cameraPosition.getCount() >= currentTrip.getCameraInfo().getSpeedCameras().size())
            return false;

        SpeedCameraPlace camera = (SpeedCameraPlace)currentTrip.getCameraInfo().getSpeedCameras().elementAt(cameraPosition.getCount());
        
        if (camera.getCameraSegment() == null)
            return true;
        
        // Single-element arrays serve as out parameters for the polyline, projection and distance
        // helpers.
        double[] lat1 = new double[1];
        double[] lon1 = new double[1];
        double[] lat2 = new double[1];
        double[] lon2 = new double[1];
        double[] latc = new double[1];
        double[] t = new double[1];
        double[] lonc = new double[1];
        double[] brg1 = new double[1];
        double[] los1 = new double[1];
        double[] brg2 = new double[1];
        double[] los2 = new double[1];
        double[] length = new double[1];
        double[] sum = new double[1];
        
        cameraPosition.setCamera(camera);
        cameraPosition.setIndex(camera.getCameraSegment().getSegment());
        cameraPosition.setCameraId(camera.getCameraSegment().getManeuver());
        
        DataPolyLine dataPolyLine = currentTrip.getRouteInfo().getManeuver(cameraPosition.getCameraId()).getDataPolyLine();
        
        dataPolyLine.get(cameraPosition.getIndex(), lat1, lon1, brg1, los1);
        dataPolyLine.get(cameraPosition.getIndex() + 1, lat2, lon2, brg2, los2);
        
        // a zero-length segment cannot be used to project the camera onto
        if (lat1[0] == lat2[0] && lon1[0] == lon2[0])
        {
            return false;
        }
        
        // Projects the camera onto the segment between points index and index+1. latc/lonc receive
        // the foot of the projection, and the returned code decides the sign below.
        int code = MathVector.projectPointToLine(camera.getLocation().getLatitude(), camera.getLocation().getLongitude(), lat1[0], lon1[0], lat2[0], lon2[0],latc, lonc, t);
        
        // The value stored through setHeading here is the line-of-sight distance from the
        // segment's end point back to the projected camera, negated when the code is positive.
        cameraPosition.setHeading(Spatial.losDistance(lat2[0], lon2[0], latc[0], lonc[0], length));
        
        if (code > 0)
            cameraPosition.setHeading(- cameraPosition.getHeading());
        
        // distance is the route distance left in the camera's maneuver from that point. Adding the
        // maneuver totals from sum[0] gives the value kept through setSpeed, which
        // updateCameraState subtracts from the current position's remaining distance.
        cameraPosition.setDistance(NavHelper.remainingDistance(cameraPosition.getCameraId(), cameraPosition.getIndex(), cameraPosition.getHeading(), (NavRouteInfo) currentTrip.getRouteInfo()));
        NavHelper.sumManeuverTotals(navPreferences, currentTrip, cameraPosition.getCameraId(), sum, null);
        cameraPosition.setSpeed(sum[0]);
        cameraPosition.setSpeed(cameraPosition.getSpeed() + cameraPosition.getDistance());
        
        return true;
    }
    
    void updateCameraState(IRoutePosition currentPosition, NavTrip currentTrip)
    {
        CameraState cameraState = currentTrip.getCameraState();
        SpeedCameraState cameraPosition = cameraState.getCameraPosition();
        IRoutePosition routePosTwo = ((NavigationStateImpl)currentTrip.getNavigationState()).getRoutePosTwo();
        
        boolean valid = false;
       
        // A located camera counts as passed once the closest maneuver is beyond its maneuver, or,
        // in the same maneuver, once the closest segment is beyond its segment. Being on the
        // camera's own segment does not yet count as past.
        if ( cameraPosition.getCameraId() != -1 && (routePosTwo.getClosestManeuver() > cameraPosition.getCameraId() || 
           (routePosTwo.getClosestManeuver() == cameraPosition.getCameraId() && routePosTwo.getClosestSegment() > cameraPosition.getIndex()))) 
        {
            advanceCameraPosition(cameraPosition, currentTrip);
            if (!cameraState.isCamerasOnRoute())
               return;
        }
       
        // cameraId -1 means no camera is pinned, either at the start or right after an advance, so
        // at most one lookup is attempted per call.
        if (cameraPosition.getCameraId() == -1)
            valid = locateCameraOnRoute(cameraPosition, currentTrip);
        else
            valid = true;
        
        if (valid)
        {
            // Distance to the camera. For example, 200 m left in this maneuver plus 5000 m after
            // it, minus a stored 4800, gives 400 ahead. A negative result means the camera is
            // behind, so it is skipped.
            cameraPosition.setHeading(currentPosition.getManeuverDistanceRemaining() + currentPosition.getTripDistanceAfter() - cameraPosition.getSpeed());
            if (cameraPosition.getHeading() < 0)
                valid = false;
        }
        
        // An invalid camera only advances the count here; the next one is located on a later call.
        if (!valid)
        {
            advanceCameraPosition(cameraPosition, currentTrip);
        }
    }
    
    @Override
    public void process(GPSPosition gpsPosition, NavTrip currentTrip, NavListener navListener) throws NBException
    {
        super.process(gpsPosition, currentTrip, navListener);
        
        // Nothing runs unless speed cameras are enabled, the route options ask for camera type 1
        // and setCameras has created a position.
        if (!navPreferences.isUSE_SPEED_CAMERAS())
            return;
        
        if (currentTrip.getRouteParameters().getRouteOptions().getCameraType() != 1)
            return;
        
        if (currentTrip.getCameraState().getCameraPosition() == null)
            return;
        
        CameraState cameraState = currentTrip.getCameraState();
        NavigationStateImpl navigationState = (NavigationStateImpl) currentTrip.getNavigationState();
        
        // Both flags are cleared on each fix, so they stay set only when this fix sets them again.
        navigationState.setSpeeding(false);
        cameraState.setShowSpeedCamera(false);
        
        NavManeuver currManeuver = navigationState.getCurrentManeuver();
        double heading = navigationState.getBearing();
        
        // When there is no matched maneuver and no initial route match yet, the fixed command
        // "OR." is used instead of the current maneuver's command.
        String cmd = (navigationState.getCurrRoutePos().getClosestManeuver() != -1 || navigationState.isInitialRouteMatch()) ? currManeuver.getCommand() : "OR.";
        
        short prefix = NavHelper.getCodeFromPrefix(cmd);
        
        // Must run before the checks below so that count, camerasOnRoute and the distance reflect
        // this fix.
        updateCameraState(navigationState.getRoutePosTwo(), currentTrip);
        
        SpeedCameraState cameraPosition = cameraState.getCameraPosition();
        
        if (!cameraState.isCamerasOnRoute())
            return;
        
        if (prefix == 6)
            return;
        
        cameraState.setSpeedCameraRemainDistance(cameraPosition.getHeading());
        
        // Threshold from the bearing-based helper, raised to at least the configured minimum
        // camera instruct distance. The camera is shown while its distance lies between zero and
        // this value.
        double dist = NavHelper.computeBaseDistance(navPreferences, heading, (short) 5, (short) 8);
        
        dist = Math.max(dist, navPreferences.getMinCameraInstructDistance());
        
        if (cameraPosition.getHeading() <= dist && cameraPosition.getHeading() >= 0)
        {
            cameraState.setShowSpeedCamera(true);
            cameraState.setAllowedSpeed(((SpeedCameraPlace) currentTrip.getCameraInfo().getSpeedCameras().elementAt(
                            cameraPosition.getCount())).getLimit());
        }
        
        DebugLog.logAnnouncementInfo("Speed Camera announcement distance: " + dist);
        
        SpeedCameraPlace camera = cameraPosition.getCamera();
                        
        if (camera != null && camera.isAnnounced && !camera.isSpeedingAnnounced)
        {
            camera.setWarningPlay(false);
            
            boolean speeding;
            double speed = gpsPosition.getSpeed();
            double allowedSpeed = ((SpeedCameraPlace) currentTrip.getCameraInfo().getSpeedCameras().elementAt(
                            cameraPosition.getCount())).getLimit();
            
            speeding = speed > allowedSpeed;
            navigationState.setSpeeding(speeding);
            
            cameraState.setAllowedSpeed(allowedSpeed);
            
            // Speeding is reported only on the second consecutive speeding fix. The first one sets
            // firstSpeeding and clears the speeding flag; the next sets speedingPlay and leaves
            // speeding true. Any non-speeding fix resets firstSpeeding.
            if (cameraState.isFirstSpeeding() && navigationState.isSpeeding())
            {
                camera.setSpeedingPlay(true);
            }
            else if (!cameraState.isFirstSpeeding() && navigationState.isSpeeding())
            {
                navigationState.setSpeeding(false);
                cameraState.setFirstSpeeding(true);
            }
            else
            {
                cameraState.setFirstSpeeding(false);
                navigationState.setSpeeding(false);
            }
        }
        
        // A camera not yet announced gets its warning flag once it is within the display
        // threshold.
        if (camera != null && !camera.isAnnounced)
        {   
            if (cameraState.isShowSpeedCamera())
                camera.setWarningPlay(true);
        }
    }
}
