/*
 * Holds one geocode result: a result slice and a Vector of LocationMatch objects. Both are
 * supplied through setters and read back as they are. Both setters must run before any getter,
 * because the getters dereference the Vector and cast its elements.
 */
package sdk;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.LocationMatch;
import com.jalnetec.nb.data.ResultSlice;
import com.jalnetec.nb.geocode.GeocodeInformation;

import java.util.Vector;

public class GeocodeInformationImpl implements GeocodeInformation {
	private ResultSlice resultSlice;
	private Vector locationMatches;
	
	public void setResultSlice(ResultSlice resultSlice) {
		this.resultSlice = resultSlice;
	}

	public void setLocationMatches(Vector matches) {
		this.locationMatches = matches;
	}

	@Override
	public Location getLocation(int index) {
		// Unwraps the match at index to its Location. An out-of-range index throws from elementAt.
		return ((LocationMatch) locationMatches.elementAt(index)).getLocation();
	}

	@Override
	public LocationMatch getLocationMatch(int index)
			throws IndexOutOfBoundsException {
		return (LocationMatch)locationMatches.elementAt(index);		
	}

	@Override
	public int getResultCount() {
		return locationMatches.size();
	}

	@Override
	public ResultSlice getResultSlice() {
		return resultSlice;
	}

}
