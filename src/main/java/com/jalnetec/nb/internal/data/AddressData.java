/*
 * Holds one postal address as ten strings plus a type tag, and moves it between a Location object
 * and an "address" data node. The Location constructor derives the type from the location's type
 * and cross street, while the DataNode constructor copies the type attribute exactly as stored.
 * toElement writes all ten fields back out under the same short attribute keys the DataNode
 * constructor reads (sa, str, xstr, postal and so on).
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.nb.data.Location;
import com.jalnetec.util.StringUtil;

import sdk.DataNode;
import sdk.DataNode2;
import sdk.ResponseValues;

public class AddressData {
    /**
     * Type tags written to and read from the type attribute of an address node; the Location
     * constructor picks exactly one of these three.
     */
    public final static String STREET_TYPE = "street";
    public final static String INTERSECT_TYPE = "intersect";
    public final static String AIRPORT_TYPE = "airport";

    public String type; // types supported: STREET_TYPE, INTERSECT_TYPE, AIRPORT_TYPE 
    
    public String address;
    public String street;
    public String crossStreet;
    public String city;
    public String county;
    public String state;
    public String postalCode;
    public String country;
    public String airport;
    
    /**
     * Airport wins over intersection: a type-3 location is tagged airport even when it also has a
     * cross street. Otherwise a non-empty cross street gives intersect, and a null or empty one
     * gives street. Each field is passed through StringUtil.safeString on the way in.
     */
    public AddressData(Location location) {
        // location type 3 is an airport
        if (location.getType() == 3) {
            type = AIRPORT_TYPE;
        } else {
            if (location.getCrossStreet() != null && !location.getCrossStreet().equals("")) {
                type = INTERSECT_TYPE;
            } else {
                type = STREET_TYPE;
            }
        }
        
        address = StringUtil.safeString(location.getAddress());
        street = StringUtil.safeString(location.getStreet());
        crossStreet = StringUtil.safeString(location.getCrossStreet());
        city = StringUtil.safeString(location.getCity());
        county = StringUtil.safeString(location.getCounty());
        state = StringUtil.safeString(location.getState());
        postalCode = StringUtil.safeString(location.getPostalCode());
        country = StringUtil.safeString(location.getCountry());
        airport = StringUtil.safeString(location.getAirport());
    }
    
	public AddressData(DataNode address_element) {
        type = ResponseValues.getStringOrEmpty(address_element, "type");
        address = ResponseValues.getStringOrEmpty(address_element, "sa");
        street = ResponseValues.getStringOrEmpty(address_element, "str");
        crossStreet = ResponseValues.getStringOrEmpty(address_element, "xstr");
        city = ResponseValues.getStringOrEmpty(address_element, "city");
        county = ResponseValues.getStringOrEmpty(address_element, "county");
        state = ResponseValues.getStringOrEmpty(address_element, "state");
        postalCode = ResponseValues.getStringOrEmpty(address_element, "postal");
        country = ResponseValues.getStringOrEmpty(address_element, "country");
        airport = ResponseValues.getStringOrEmpty(address_element, "airport");
	}

	public DataNode2 toElement() {
		DataNode2 aTPS = new DataNode2("address");
		ResponseValues.putString(aTPS, "type", type);
		ResponseValues.putString(aTPS, "sa", address);
		ResponseValues.putString(aTPS, "xstr", crossStreet);
		ResponseValues.putString(aTPS, "str", street);
		ResponseValues.putString(aTPS, "city", city);
		ResponseValues.putString(aTPS, "state", state);
		ResponseValues.putString(aTPS, "postal", postalCode);
		ResponseValues.putString(aTPS, "airport", airport);
		ResponseValues.putString(aTPS, "county", county);
		ResponseValues.putString(aTPS, "country", country);
		return aTPS;
	}
}
