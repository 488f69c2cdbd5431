package com.jalnetec.nb.navigation;

/**
 * This class provides information about displaying current speed limits of current point of route to user.
 */
public final class SpeedLimitsState {
    
    private final String speedLimitSignName;
    private final byte[] speedLimitSignData;
    
        
    /**
     * The manifest array is stored as given, with no copy.
     */
    public SpeedLimitsState(String dataItemId, byte[] dataManifest) {
        this.speedLimitSignName = dataItemId;
        this.speedLimitSignData = dataManifest;
    }

    /**
     * get the byte array containing data needed to draw speed limit sign.
     *
     * @return the sign data
     */
    public byte[] getSpeedLimitSignData() {
        return speedLimitSignData;
    }
    

    /**
     * get the identifier of data item.
     */
    public String getSpeedLimitSignName() {
        return this.speedLimitSignName;
    }

}
