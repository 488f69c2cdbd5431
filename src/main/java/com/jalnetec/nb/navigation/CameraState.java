package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.SpeedCameraPlace;

import java.util.Vector;

import sdk.SpeedCameraState;

/**
 * This class represents the object to hold and maintain the current speed camera state, it can be used by derived class 
 * to control and update lifetime of the speed camera state. It is designed to be updated and accessed only by internal 
 * logic, user should not update fields in this object. This object is not thread safe.  
 */
public class CameraState
{
    private SpeedCameraState cameraPosition;
    private boolean cameraPlaying;
    private boolean cameraPlayed;
    private boolean firstSpeeding;
    private double speedCameraRemainDistance;
    private boolean showSpeedCamera;
    private double allowedSpeed;
    
    /**
     * This stays false until setCameras receives a non-empty list, so processing skips camera
     * logic until then.
     */
    private boolean camerasOnRoute = false;
    
    /**
     * The navigation argument is not used.
     */
    public CameraState(ITrip navigation)
    {
    }

    public double getAllowedSpeed()
    {
        return allowedSpeed;
    }

    public SpeedCameraState getCameraPosition()
    {
        return cameraPosition;
    }

    public double getSpeedCameraRemainDistance()
    {
        return speedCameraRemainDistance;
    }

    public boolean isCameraPlayed()
    {
        return cameraPlayed;
    }

    public boolean isCameraPlaying()
    {
        return cameraPlaying;
    }

    public boolean isCamerasOnRoute()
    {
        return camerasOnRoute;
    }

    public boolean isFirstSpeeding()
    {
        return firstSpeeding;
    }

    public boolean isShowSpeedCamera()
    {
        return showSpeedCamera;
    }

    public void setAllowedSpeed(double allowedSpeed)
    {
        this.allowedSpeed = allowedSpeed;
    }

    public void setCameraPlayed(boolean cameraPlayed)
    {
        this.cameraPlayed = cameraPlayed;
    }

    public void setCameraPlaying(boolean cameraPlaying)
    {
        this.cameraPlaying = cameraPlaying;
    }

    public void setCameraPosition(SpeedCameraState cameraPosition)
    {
        this.cameraPosition = cameraPosition;
    }

     /**
      * A null or empty list leaves the state unchanged. That includes any earlier cameraPosition
      * and the camerasOnRoute flag.
      */
     public void setCameras(Vector cameras)
     {
         if ((cameras != null) && (cameras.size() > 0))
         {
             setCamerasOnRoute(true);
             
             SpeedCameraState sc = new SpeedCameraState();
             
             sc.setCount(0);
             // An id and index of -1 mean the first camera is not yet located, so the first update
             // projects it onto the route.
             sc.setCameraId(-1);
             sc.setIndex(-1);
               
             sc.setCamera((SpeedCameraPlace)cameras.elementAt(0));
             
             setCameraPosition(sc);
         }
     }
     
     public void setCamerasOnRoute(boolean camerasOnRoute)
     {
         this.camerasOnRoute = camerasOnRoute;
     }
     
    public void setFirstSpeeding(boolean firstSpeeding)
    {
        this.firstSpeeding = firstSpeeding;
    }

    public void setShowSpeedCamera(boolean showSpeedCamera)
    {
        this.showSpeedCamera = showSpeedCamera;
    }

    public void setSpeedCameraRemainDistance(double speedCameraRemainDistance)
    {
        this.speedCameraRemainDistance = speedCameraRemainDistance;
    }
}
