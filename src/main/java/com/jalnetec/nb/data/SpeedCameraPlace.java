package com.jalnetec.nb.data;

/**
 * The Speed CameraPlace info
 * 
 * 
 */
public class SpeedCameraPlace extends Place {

    private double       limit;
    private double       heading;
    private String      status; 
    private boolean      biDirectional;
    private boolean      speedingPlay;
    private boolean      warningPlay;
    private String      description; 
    private SpeedCameraSegment cameraSegment;
    /**
     * Public and mutable, so callers can flip these flags without the setters. Both start false on
     * every new instance.
     */
    public boolean      isAnnounced=false;
    public boolean      isSpeedingAnnounced=false;
    
    /**
     * These constants are private and nothing in this class reads them, so status is never checked
     * against them.
     */
    private final static String TYPE_A="A";
    private final static String TYPE_L="L";
    private final static String TYPE_Z="Z";
    
    

    /**
     * Status, description and cameraSegment stay null until set, so callers must check them before
     * use.
     */
    public SpeedCameraPlace(){
        limit=0;
        heading=0;
        biDirectional=false;
    }

    
    /**
     * Get the SpeedCameraSegment
     * @return the SpeedCameraSegment
     */
    public SpeedCameraSegment getCameraSegment() {
        return cameraSegment;
    }
    
    /**
     * Get the description of the camera
     * @return the description
     */
    public String getDescription() {
        return description;
    }
    
    /**
     * Get the heading in which this camera is aware
     * @return the heading
     */
    public double getHeading() {
        return heading;
    }
    
    
    /**
     * Get the speed limit that this camera is trying to enforce
     * @return the speed limit
     */
    public double getLimit() {
        return limit; 
    }
    
    /**
     * Get the type of speed camera 
     * @return the type of speed camera
     */
    public String getStatus() {
        return status; 
    }
    
    
    /**
     * Return true if the speed camera takes into consideration the speed 
     * in both the directions irrespective of the segment
     * 
     * @return  the bi direction flag
     */
    public boolean isBiDirectional() {
        return biDirectional;
    }
    
    /**
     * Speeding camera speaks and alert  
     * 
     * @return  speeding camera speaks and alert
     */
    public boolean isSpeedingPlay() {
        return speedingPlay; 
    }
    
    /**
     *  Speeding camera warns before the camera  
     * 
     * @return Speeding camera warns before the camera
     */
    public boolean isWarningPlay() {
        return warningPlay;
    }
    
    
    
    /**
     * Set the bi direction flag
     * @param biDirectional the bi direction flag
     */
    public void setBiDirectional(boolean biDirectional) {
        this.biDirectional = biDirectional;
    }

    
    /**
     * Sets the SpeedCameraSegment.
     * @param cameraSegment the SpeedCameraSegment containing the segment info
     */
    public void setCameraSegment(SpeedCameraSegment cameraSegment) {
        this.cameraSegment = cameraSegment;
    }
    
    
    /**
     * Sets the description
     * @param description the description
     */
    public void setDescription(String description) {
        this.description = description;
    }
    
    
    /**
     * Sets the heading
     * @param heading the heading
     */
    public void setHeading(double heading) {
        this.heading = heading;
    }
    
    /**
     * Sets the speed limit
     * @param limit the speed limit
     */
    public void setLimit(double limit) {
        this.limit = limit;
    }
    
    /**
     * Sets the speeding camera speaks and alert  
     * @param speedingPlay the speeding camera speaks and alert
     */
    public void setSpeedingPlay(boolean speedingPlay) {
        this.speedingPlay = speedingPlay;
    }
    
    
    /**
     * Sets the type of speed camera
     * @param  status the type of speed camera
     */
    public void setStatus(String status) {
        this.status = status;
    }
    
     
    /**
     * Sets the Speeding camera warns before the camera  
     * @param warningPlay the Speeding camera warns before the camera
     */
    public void setWarningPlay(boolean warningPlay) {
        this.warningPlay = warningPlay;
    }
    
}
