/*
 * Translates locations between the Location domain object and location data nodes, and parses
 * location-match responses. An instance is used in one of two modes. Built from a Location, it can
 * only serialize that location with toElement. Built from a node, it holds parsed address, point
 * and name fields that toLocation turns into a Location. Calling the other mode's method finds the
 * fields it needs unset.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.nb.data.DataPoint;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.LocationMatch;

import java.util.Enumeration;

import sdk.DataNode;
import sdk.DataNode2;
import sdk.LittleEndianLongs;
import sdk.NodeUtils;
import sdk.ResponseValues;

public class LocationCodec {

	private Location location;
	public AddressData address;
	public DataPoint point;
	public String name;

	public LocationCodec(Location loc) {
		this.location = loc;
	}
	
	public LocationCodec(DataNode aLocationNode) {
		address = new AddressData(NodeUtils.getSingleChild(aLocationNode, "address"));
		point = new DataPoint(NodeUtils.getSingleChild(aLocationNode, "point"));
		name = ResponseValues.getStringOrEmpty(aLocationNode, "name");
	}

	public static LocationMatch parseLocationMatch(DataNode locMatchElement) {

		Location loc = null;
//		Possible cases:
//			1) Location -> valid Location
//			2) Location + Incomplete -> partial data Location
//			3) Incomplete -> null Location  
		DataNode locElement = NodeUtils.getSingleChild(locMatchElement, "location");
		if(locElement != null) {
			LocationCodec lc = new LocationCodec(locElement);
			if(lc != null) {
				loc = lc.toLocation();
			}
		}
		//<location> may or may not be present within <location-match>
		//<incomplete> is an empty child
		//<accuracy> is an attribute of <location-match>

		boolean incomplete = NodeUtils.hasChild(locMatchElement, "incomplete");
		// Accuracy stays UNKNOWN_ACCURACY unless the match element carries an accuracy attribute,
		// whose long value is narrowed to a byte.
		byte accuracy = LocationMatch.UNKNOWN_ACCURACY;
		if (locMatchElement.hasAttribute("accuracy")) {
			accuracy = (byte) LittleEndianLongs.readLong(locMatchElement, "accuracy");
		}

		LocationMatch lm = new LocationMatch(loc, accuracy, incomplete);
		// Every extapp-content child is parsed and attached in document order.
		Enumeration ec = locMatchElement.getChildrenByName("extapp-content");
		while (ec.hasMoreElements())
			lm.addExtappContent(SearchCodec.parseExtappContent((DataNode) ec.nextElement()));
		return lm;
	}

	public static DataNode2 locationToElement(Location loc) {

		DataNode2 location = new DataNode2("location");
		ResponseValues.putString(location, "name", loc.getAreaName());
		// Writes the area name, address and point; AddressData derives the address type from the
		// location's type and cross street.
		location.addChild(new AddressData(loc).toElement());
		location.addChild(new DataPoint(loc.getLatitude(), loc.getLongitude()).toTPS());

		return location;
	}
	
	public Location toLocation() {
		Location aLocation = new Location();
		
		// location types: 1 = street, 2 = intersection, 3 = airport
		aLocation.setType(1);
		if ((address.crossStreet != null) && (address.crossStreet.length() > 0)) {
		    aLocation.setType(2);
		
		} else if ((address.airport != null) && (address.airport.length() > 0)) {
		    aLocation.setType(3);
		}
		    
		
		aLocation.setAreaName(name);
		aLocation.setAddress(address.address);
		aLocation.setStreet(address.street);
		aLocation.setCrossStreet(address.crossStreet);
		aLocation.setCity(address.city);
		aLocation.setCounty(address.county);
		aLocation.setState(address.state);
		aLocation.setPostal(address.postalCode);
		aLocation.setCountry(address.country);
		aLocation.setAirport(address.airport);
		aLocation.updateLatLon(point.latitude, point.longitude);
		
		return aLocation;
	}

	public DataNode2 toElement() {
		return LocationCodec.locationToElement(location);
	}
}
