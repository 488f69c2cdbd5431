package com.jalnetec.pal.gps;

/**
 * A source of GPS fixes that can be started and stopped.
 */
public interface ISGPSLocationProvider {

    /**
     * Starts the fixes.
     * 
     * @return true if the fixes were started
     */
    public boolean requestLocationFix();

    /**
     * Stops the fixes.
     * 
     * @return true if the source was there to stop
     */
    public boolean stopLocationFix();
}
