/*
 * Keeps the latest two GPS positions in a fixed ring buffer and derives the current speed and
 * acceleration from them. updatePosition pushes each new fix or empties the history. combine
 * copies a fix into one of the GPSPositionData slots that initialize preallocates.
 * getPositionProvider reads the newest two entries.
 */
package sdk;

import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.util.Spatial;

/**
 * The SpeedTracker class extends <code>RingBuffer</code> and tracks speed and compute delta 
 * distance and acceleration for updated <code>GPSPosition</code> position provider.
 * 
 * 
 */
public class SpeedTracker extends RingBuffer {
    /** ring buffer size */
    private static final int HISTORY_SIZE = 2;
    
    /**
     * Default Constructor
     */
    public SpeedTracker() {
        // Two entries are enough, since acceleration needs only the current and the previous fix.
        super(HISTORY_SIZE);
    }

    /**
     * Calculate distance between two GPSPositionData
     * 
     * @param start
     * @param end
     * @return distance
     */
    public static double distanceBetween(GPSPositionData start,
            GPSPositionData end) {
        // Line-of-sight distance between the two coordinates as Spatial.losDistance computes it,
        // with null passed as its last argument.
        double result = Spatial.losDistance(start.getLatitude(), start
                .getLongitude(), end.getLatitude(), end.getLongitude(), null);
        return result;
    }
    
    /* (non-Javadoc)
	 * @see sdk.RingBuffer#computeDelta(java.lang.Object, java.lang.Object)
	 */
	@Override
	public double computeDelta(Object prev, Object item) {
		return distanceBetween((GPSPositionData) prev, (GPSPositionData) item);
	}

    /*
     * (non-Javadoc)
     * 
     * @see sdk.RingBuffer#getPositionProvider()
     */
	@Override
	public SpeedAcceleration getPositionProvider() {
		SpeedAcceleration sa = null;
        // With no history the result is null; with a single fix the speed is reported with zero
        // acceleration.
        if (this.count > 0) {
        	if (this.count > 1) {
	        	GPSPosition current, previous;
	    		previous = (GPSPosition) getValue((this.count - 2));
	    		current = (GPSPosition) getValue((this.count - 1));
	    		
	    		// The speed change times 1000, divided by the change in update time. For example,
	    		// speeds 10 and 12 at times 5000 and 6000 give (2 × 1000) / 1000 = 2.0.
	    		double accMs = (((current.getSpeed() - previous.getSpeed()) * 1000.0) / (current.getLastUpdateTime()- previous.getLastUpdateTime()));
	    		
	    		sa = new SpeedAcceleration(((GPSPosition) getValue((this.count - 1))).getSpeed(), accMs);
	    	
        	}
        	else {
        		sa = new SpeedAcceleration((((GPSPosition) getValue((this.count - 1))).getSpeed()), 0.0);
        	}
        }
        return sa;
	}

    /*
     * (non-Javadoc)
     * 
     * @see sdk.RingBuffer#updatePosition(com.jalnetec.pal.gps.GPSPosition, boolean)
     */
	@Override
	public void updatePosition(GPSPosition position,  boolean positionAdded) {
		if (positionAdded) {
			push(position);
		}
		else {
			// A fix that was not added clears the history, so acceleration is reported again only
			// after two fresh fixes.
			reset();
		}
	}

    /*
     * (non-Javadoc)
     * 
     * @see sdk.RingBuffer#combine(java.lang.Object, java.lang.Object)
     */
    @Override
    public Object combine(Object destData, Object sourceData) {
        GPSPositionData src = (GPSPositionData) sourceData;
        GPSPositionData dest = (GPSPositionData) destData;
       
        // Copies field by field into the existing slot instead of keeping the source object, so
        // later changes to the source do not reach the buffer.
        dest.setLatitude(src.getLatitude());
        dest.setLongitude(src.getLongitude());
        dest.setTime(src.getTime());
        dest.setLastUpdateTime(src.getLastUpdateTime());
        dest.setSpeed(src.getSpeed());
        
        return dest;
    }
    
    
    /* (non-Javadoc)
	 * @see sdk.RingBuffer#initialize()
	 */
	@Override
	public void initialize() {
		for (int i = 0; i < this.capacity; i++) {
            values[i] = new GPSPositionData();
        }
	}
}
