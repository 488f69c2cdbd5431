package sdk;

import com.jalnetec.pal.gps.GPSPosition;

/**
 * Receives position updates and exposes the provider that reads should use.
 */
public interface PositionSource {
    /**
     * @return the SpeedAcceleration provider on which all read operations should be performed.
     */
	public SpeedAcceleration getPositionProvider();
	
    /**
     * Updates the position.
     * @param p the new position
     * @param reliableSpeed whether the speed of the position is reliable
     */    
    public void updatePosition(GPSPosition p, boolean reliableSpeed);
    
}
