/*
 * Trip time range with nothing in it: both times are zero and both trips are null.
 */
package sdk;

import com.jalnetec.nb.navigation.ITrip;

public class EmptyTripSource implements TripTimeRange {
	public EmptyTripSource() {
	}
	@Override
	public long getStartTime() {
		return 0L;
	}
	@Override
	public long getEndTime() {
		return 0L;
	}
	@Override
	public ITrip getStartTrip()	{
		return null;
	}
	@Override
	public ITrip getEndTrip() {
		return null;
	}
}
