package sdk;

import com.jalnetec.nb.navigation.ITrip;

/**
 * Start and end times, each with the trip it belongs to.
 */
public interface TripTimeRange {

	/**
	 * @return start time
	 */
	public long getStartTime();

	/**
	 * @return end time
	 */
	public long getEndTime();

	/**
	 * @return start trip
	 */
	public ITrip getStartTrip();

	/**
	 * @return end trip
	 */
	public ITrip getEndTrip();
}
