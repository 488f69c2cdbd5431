/*
 * Holds one speech recognition result: field data plus optional location matches and POIs, which
 * package code appends and callers read by index. fieldData exists from construction, while the
 * other two Vectors are created on their first add. Until then their count methods return 0, and
 * the getLocation and getPOI overloads return null.
 */
package sdk;

import com.jalnetec.ab.asr.SpeechRecognitionData;
import com.jalnetec.ab.asr.SpeechRecognitionInformation;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.LocationMatch;
import com.jalnetec.nb.data.POI;

import java.util.Vector;

public class SpeechRecognitionInfoImpl implements SpeechRecognitionInformation {

	/**
	 * Created eagerly, so the count starts at 0. getFieldData throws
	 * ArrayIndexOutOfBoundsException for any ordinal outside 0 to size minus one.
	 */
	protected Vector fieldData = new Vector(1);
	/**
	 * Stays null until addLocationMatch is first called; each later call appends in arrival order.
	 */
	protected Vector locationMatches;
	protected Vector pois;
	protected String country;
	protected String language;
	protected String sourceId;

	SpeechRecognitionInfoImpl(String sourceId, String language) {
		this.sourceId = sourceId;
		this.language = language;
	}

	void addFieldData(SpeechRecognitionData data) {
		fieldData.addElement(data);
	}

	void addLocationMatch(LocationMatch locationMatch) {
		if (locationMatches == null) {
			locationMatches = new Vector(1);
		}
		locationMatches.addElement(locationMatch);
	}

	void addPoi(POI poi) {
		if (pois == null) {
			pois = new Vector(1);
		}
		pois.addElement(poi);
	}

	public void setCountry(String country) {
		this.country = country;
	}

	void noteFieldData(SpeechRecognitionData d) {
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.ab.asr.SpeechRecognitionInformation#getCountry()
	 */
	@Override
	public String getCountry() {
		return country;
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.ab.asr.SpeechRecognitionInformation#getFieldData(int)
	 */
	@Override
	public SpeechRecognitionData getFieldData(int ordinal)
	    throws IndexOutOfBoundsException {
		return (SpeechRecognitionData)fieldData.elementAt(ordinal);
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.ab.asr.SpeechRecognitionInformation#getFieldDataCount()
	 */
	@Override
	public int getFieldDataCount() {
		return fieldData.size();
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.ab.asr.SpeechRecognitionInformation#getId()
	 */
	@Override
	public String getId() {
		return sourceId;
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.ab.asr.SpeechRecognitionInformation#getLanguage()
	 */
	@Override
	public String getLanguage() {
		return language;
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.ab.asr.SpeechRecognitionInformation#getLocation()
	 */
	@Override
	public Location getLocation() {
		// Returns the location of the first match, or null when no match was ever added.
		return getLocation(0);
	}

	/**
	 * Returns null when no matches were added. Once matches exist, an ordinal past the end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Location getLocation(int ordinal) {
		Location l = null;

		if (locationMatches != null) {
			l = ((LocationMatch)locationMatches.elementAt(ordinal)).getLocation();
		}

		return l;
	}

	public LocationMatch getLocationMatch(int ordinal)
	    throws IndexOutOfBoundsException {
		return (LocationMatch)locationMatches.elementAt(ordinal);
	}

	public int getLocationMatchCount() {
		return (locationMatches != null) ? locationMatches.size() : 0;
	}

	/* (non-Javadoc)
	 * @see com.jalnetec.ab.asr.SpeechRecognitionInformation#getPOI()
	 */
	@Override
	public POI getPOI() {
		// Returns the first POI, or null when none was added.
		return getPOI(0);
	}

	public POI getPOI(int ordinal) throws IndexOutOfBoundsException {
		// A null list yields null for any ordinal. Once POIs exist, an out-of-range ordinal throws
		// ArrayIndexOutOfBoundsException.
		return (pois != null) ? (POI)pois.elementAt(ordinal) : null;
	}

	public int getPOICount() {
		return (pois != null) ? pois.size() : 0;
	}

}
