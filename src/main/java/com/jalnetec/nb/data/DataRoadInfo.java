package com.jalnetec.nb.data;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.internal.data.CountryInfo;

import sdk.AttributeNotFoundException;
import sdk.DataNode;
import sdk.LittleEndianLongs;
import sdk.NodeUtils;
import sdk.ResponseValues;

/**
 * Road information read from a DataNode.
 * 
 */
public class DataRoadInfo {

	private boolean unnamed; // flag for unnamed road
	private long unnamedTrans; // translation code for unamed
	private boolean toward; // flag for "Towards "
	private String primary; // primary name of the road
	private String secondary; // secondary name of the road
	private String pronun;
	private boolean unpaved; // flag to denote unpaved road
	private CountryInfo countryInfo;
    private ExitInfo exitInfo; // Exit info for a road

	/** Constructor from a DataNode */
	public DataRoadInfo(DataNode node) {
		// A null node leaves every field at its default: flags false, trans 0, names null, no
		// country or exit info.
		if (node == null) {
			return;
		}

		unnamed = NodeUtils.hasChild(node, "unnamed");
		// The translation code is read only when this build flag is on and the road has an
		// "unnamed" child; otherwise it stays 0.
		if (BuildConfig.NEED_TOWARDS_ROAD_INFO && unnamed) {
			DataNode unnamedNode = NodeUtils.getSingleChild(node, "unnamed");
			try {
				// A missing "trans" attribute is swallowed, so unnamedTrans keeps its default of 0
				// rather than failing the whole road.
				unnamedTrans = LittleEndianLongs.readLong(unnamedNode, "trans");
			} catch (AttributeNotFoundException e) {
			}
		}
		toward = NodeUtils.hasChild(node, "toward");
		// Unlike secondary and pronun, primary uses getString, so it may be null here; getPrimary
		// hides that by returning an empty string.
		primary = ResponseValues.getString(node, "primary");
		secondary = ResponseValues.getStringOrEmpty(node, "secondary");
		pronun = ResponseValues.getStringOrEmpty(node, "pronun");
		unpaved = NodeUtils.hasChild(node, "unpaved");
		
		// Country info is optional; when absent, getCountryCode returns null and
		// isRightSideTraffic defaults to true.
		DataNode countryNode = NodeUtils.getSingleChild(node, "country-info");
		if (null != countryNode)
			countryInfo = new CountryInfo(countryNode);

        // Exit info is optional; the exit getters return null when no "exit-number" child exists.
        DataNode exitNumberNode = NodeUtils.getSingleChild(node, "exit-number");
        if (null != exitNumberNode) {
            exitInfo = new ExitInfo(exitNumberNode);
        }
	}

	public void dump(String indent) {
		System.out.println(indent + this.getClass().getName());
		System.out.println(indent + "  primary: " + primary);
		System.out.println(indent + "  secondary: " + secondary);
		System.out.println(indent + "  pronun:" + pronun);
		System.out.println(indent + "  unnamed: " + unnamed);
		System.out.println(indent + "  unpaved: " + unpaved);
		System.out.println(indent + "  trans: " + unnamedTrans);
		System.out.println(indent + "  toward: " + toward);
		System.out.println(indent + "  countryInfo: " + countryInfo);
        System.out.println(indent + "  exitInfo: " + exitInfo);
	}

	/**
	 * Convenience function, returns country code
	 * 
	 * @return String the country code for the country where the road is located.
	 */
	public String getCountryCode() {
		return (countryInfo == null) ? null : countryInfo.getCountryCode();
	}

	/**
	 * Gets road country information.
	 * 
	 * @return <code>CountryInfo</code> road country information.
	 */
	public CountryInfo getCountryInfo() {
		return countryInfo;
	}

    /**
     * gets exit number
     *
     * @return String exit number.
     */
	public String getExitNumber() {
        return (exitInfo != null) ? exitInfo.number : null;
	}

    /**
     * gets exit pronun
     *
     * @return String exit pronunciaion
     */
	public String getExitPronun() {
        return (exitInfo != null) ? exitInfo.pronun : null;
	}
	
	/**
	 * gets the primary name of the road.
	 * 
	 * @return String the primary name of the road.
	 */
	public String getPrimary() {
		// Returns an empty string instead of null so callers can concatenate or compare without a
		// null check.
		return (primary == null) ? "" : primary;
	}

	/**
	 * gets the pronunciation of the road
	 * 
	 * @return String the pronunciation
	 */
	public String getPronun() {
		return pronun;
	}

	/**
	 * gets the secondary name of the road.
	 * 
	 * @return String the secondary name of the road.
	 */
	public String getSecondary() {
		return (secondary == null) ? "" : secondary;
	}

	/**
	 * gets the "toward" value of the road
	 * 
	 * @return boolean the 'toward' bit or flag is set or not
	 */
	public boolean getToward() {
		return toward;
	}

	/**
	 * gets the unnamed value of the road
	 * 
	 * @return boolean the 'unnamed' bit or flag is set or not
	 */
	public boolean getUnnamed() {
		return unnamed;
	}

	/**
	 * gets unnamed translation if the unname bit is set
	 * 
	 * @return long the translation code, or 0 if it was not read
	 */
	public long getUnnamedTrans() {
		return unnamedTrans;
	}

	/**
	 * gets the unpaved value of the road
	 * 
	 * @return boolean 'unpaved' bit or flag is set or not
	 */
	public boolean getUnpaved() {
		return unpaved;
	}

	/**
	 * Indicates whether road is right side traffic. This is a shortcut to countryInfo.isRightSideTraffic()
	 * 
	 * @return boolean <code>true</code> if road is right side traffic, otherwise left side traffic.
	 */
	public boolean isRightSideTraffic() {
		// With no country info the road is treated as right side traffic.
		return (countryInfo == null) ? true : countryInfo.isRightSideTraffic();
	}

	/**
	 * sets the primary name of the road.
	 * 
	 * @param primary
	 *            String the primary name of the road.
	 */
	public void setPrimary(String primary) {
		this.primary = primary;
	}

	/**
	 * sets the pronunciation of the road
	 * 
	 * @param pronun
	 *            String the pronunciation
	 */
	public void setPronun(String pronun) {
		this.pronun = pronun;
	}

	/**
	 * sets the secondary name of the road.
	 * 
	 * @param secondary
	 *            String the secondary name of the road.
	 */
	public void setSecondary(String secondary) {
		this.secondary = secondary;
	}

	/**
	 * get a human readable string for the road
	 * 
	 * @return String a human readable string for the road
	 */
	public String toString() {
		// Fields are appended as they are, so unset names print as "null" here, unlike the
		// getters.
		StringBuffer sb = new StringBuffer();
		sb.append(primary).append("(primary), ");
		sb.append(secondary).append("(secondary), ");
		sb.append(pronun).append("(pronun), ");
		sb.append(unnamedTrans).append("(translation code). ");
		sb.append("country info=").append(countryInfo);
        sb.append("exit-info = ").append(exitInfo);
		return sb.toString();
	}

    /**
     * Both values use getString, so either may be null if the child lacks that attribute.
     */
    private static class ExitInfo {
        String number;
        String pronun;

        public ExitInfo(DataNode node) {
            number = ResponseValues.getString(node, "number");
            pronun = ResponseValues.getString(node, "pronun");
        }

        public String toString() {
            return "ExitInfo [number=" + number + ", pronun=" + pronun + "]";
        }
    }   
}
