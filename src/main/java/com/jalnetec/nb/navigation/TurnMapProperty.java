/*
 * Map properties whose init fills camera parameter slots 0 and 2 from the preferences for keys 2
 * and 3, using the default setting when a preference returns null.
 */
package com.jalnetec.nb.navigation;

public class TurnMapProperty extends MapProperty {

    public TurnMapProperty(Preferences preferences) {
        super(preferences);
        applyPreferences(preferences);
    }
    
    /**
     * Empty, so the constructor adds nothing beyond the superclass.
     */
    private void applyPreferences(Preferences p) {
    }
    
    protected void init(Preferences p) {
        cameraParams[0] = p.getCameraProjectionParameters((byte)2);
        cameraParams[2] = p.getCameraProjectionParameters((byte)3);
        
        if (cameraParams[0] == null) {
            cameraParams[0] = p.getDefaultCameraSetting((byte)2);
        }
        
        if (cameraParams[2] == null) {
            cameraParams[2] = p.getDefaultCameraSetting((byte)3);
        }
    }
}
