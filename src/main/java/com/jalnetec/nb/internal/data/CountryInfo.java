/*
 * Reads a country code and a traffic side from the node once, in the constructor, and then exposes
 * them only through getters and toString.
 */
package com.jalnetec.nb.internal.data;

import sdk.DataNode;
import sdk.NodeUtils;
import sdk.ResponseValues;

/**
 * The country a road lies in, read from a "country-info" node: the country code and, through the
 * presence of a "left-side-traffic" child, the side of the road that traffic keeps to.
 */
public class CountryInfo {
	private String countryCode;
	private boolean rightSideTraffic;

	public CountryInfo(DataNode node) {
		countryCode = ResponseValues.getString(node, "code");
		// Right-side traffic is the default: only the presence of a left-side-traffic child,
		// whatever it holds, turns it off.
		rightSideTraffic = !NodeUtils.hasChild(node, "left-side-traffic");
	}

	public String getCountryCode() {
		return countryCode;
	}

	public boolean isRightSideTraffic() {
		return rightSideTraffic;
	}

	public String toString() {
		return "CountryInfo [countryCode=" + countryCode + ", rightSideTraffic=" + rightSideTraffic + "]";
	}
}
