/*
 * Static helpers that convert search-related objects to and from data nodes: result slices,
 * request addresses, key/value pairs, search filters with their result style, and extapp content.
 * Pairs are the shared building block, written by pairToElement and read by parsePair. EventCodec
 * and LocationCodec call into them for performance details and extapp content.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.nb.data.ExtappContent;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.ResultSlice;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.util.StringUtil;

import java.util.Enumeration;

import sdk.DataNode;
import sdk.DataNode2;
import sdk.IntAttributeCodec;
import sdk.KeyValuePair;
import sdk.LittleEndianLongs;
import sdk.ResponseValues;

public class SearchCodec {
	private static final String STREET_TYPE = "street";
	private static final String INTERSECT_TYPE = "intersect";
	private static final String AIRPORT_TYPE = "airport";
	private static final String PHONE_TYPE = "phone";
	private static final String FREEFORM_TYPE = "freeform";

	// extract a result slice from a data element
	public static ResultSlice parseResultSlice(DataNode sliceres)
	{
		ResultSlice slice = new ResultSlice();
		// start, end and total are read as longs and narrowed to int.
		slice.setStart((int)LittleEndianLongs.readLong(sliceres, "start"));
		slice.setEnd((int)LittleEndianLongs.readLong(sliceres, "end"));
		slice.setTotal((int)LittleEndianLongs.readLong(sliceres, "total"));
		return slice;
	}

	public static DataNode2 addressToElement(Location loc) {
		String airCode = loc.getAirport();
		DataNode2 address = new DataNode2("address");

		// location type 3 is an airport, 9 a freeform search
		if (loc.getType() == 3) {
			ResponseValues.putString(address, "type", AIRPORT_TYPE);
			if(airCode == null || airCode.length() == 0) {
				// fall back to the area name when no airport code is set
				airCode = loc.getAreaName();
			}
		} else if (loc.getType() == 9) {
			// A freeform location sends its text in a freeform attribute alongside the usual
			// address fields.
			ResponseValues.putString(address, "type", FREEFORM_TYPE);
			String ffTSP = loc.getFreeform();
			if(ffTSP == null || ffTSP.length() < 0) {
				throw new IllegalArgumentException("Value for freeform search cannot be empty");
			} else {
				ResponseValues.putString(address, "freeform", ffTSP);
			}
		} else {
			airCode = loc.getCrossStreet();
			// Any other type is classified only by the cross street: null or empty gives street,
			// anything else intersect.
			if (airCode == null || airCode.equals("")) {
				ResponseValues.putString(address, "type", STREET_TYPE);
			} else {
				ResponseValues.putString(address, "type", INTERSECT_TYPE);
			}
		}

		// All nine address attributes are written for every type, each through safeString.
		ResponseValues.putString(address, "sa", StringUtil.safeString(loc.getAddress()));
		ResponseValues.putString(address, "xstr", StringUtil.safeString(loc.getCrossStreet()));
		ResponseValues.putString(address, "str", StringUtil.safeString(loc.getStreet()));
		ResponseValues.putString(address, "city", StringUtil.safeString(loc.getCity()));
		ResponseValues.putString(address, "state", StringUtil.safeString(loc.getState()));
		ResponseValues.putString(address, "postal", StringUtil.safeString(loc.getPostalCode()));
		ResponseValues.putString(address, "airport", StringUtil.safeString(airCode));
		ResponseValues.putString(address, "county", StringUtil.safeString(loc.getCounty()));
		ResponseValues.putString(address, "country", StringUtil.safeString(loc.getCountry()));

		return address;
	}

	// make a data element from a pair
	public static DataNode2 pairToElement(Pair ps)
	{
		DataNode2 kvp = new DataNode2("pair");
		// Only key and value are written; section and type, which parsePair reads, are not.
		ResponseValues.putString(kvp, "key", ps.getKey());
		ResponseValues.putString(kvp, "value", ps.getValue());
		return kvp;
	}

	// convert a result slice to a data element
	public static DataNode2 resultSliceToElement(ResultSlice rs)
	{
		// The output node is named sliceres and carries start, end and total attributes, the
		// layout parseResultSlice reads.
		DataNode2 sr = new DataNode2("sliceres");

		IntAttributeCodec.writeInt(sr, "start", rs.getStart());
		IntAttributeCodec.writeInt(sr, "end", rs.getEnd());
		IntAttributeCodec.writeInt(sr, "total", rs.getTotal());

		return sr;
	}

	public static DataNode2 searchFilterToElement(SearchFilter filter)
	{
		DataNode2 sfNode = null, node = null;
		sfNode = new DataNode2("search-filter");

		// Pairs go out in filter index order, followed by exactly one result-style node.
		for(int i = 0, s = filter.getFilterCount(); i < s; i++) {
			node = pairToElement(filter.getSearchPair(i));
			sfNode.addChild(node);
		}

		node = resultStyleToElement(filter.getResultStyle());
		sfNode.addChild(node);
		return sfNode;
	}

	public static DataNode2 resultStyleToElement(String style) {

		DataNode2 styleElement = new DataNode2("result-style");
		// The style string is stored under the key attribute, not a style attribute.
		ResponseValues.putString(styleElement, "key", style);
		return styleElement;
	}

	// extract a pair from a data element
	public static Pair parsePair(DataNode kvp) {
		// Key and value use getString, while section and type use getStringOrEmpty, so only the
		// latter two are treated as optional.
		Pair p = new Pair(ResponseValues.getString(kvp, "key"), ResponseValues.getString(kvp, "value"));

	    p.setSection(ResponseValues.getStringOrEmpty(kvp, "section"));
	    p.setType(ResponseValues.getStringOrEmpty(kvp, "type"));
		return p;
	}

	// pair to key-value record
	public static KeyValuePair toPairRecord(Pair ps) {
		// Copies key and value only; section and type are dropped.
		KeyValuePair kvp = new KeyValuePair();
		kvp.setKey(ps.getKey());
		kvp.setValue(ps.getValue());
		return kvp;
	}

    public static ExtappContent parseExtappContent(DataNode aNode) {
        ExtappContent ec = new ExtappContent();
        // The node's name attribute becomes the content's fc name, and each pair child is parsed
        // in document order.
        ec.setFcName(ResponseValues.getStringOrEmpty(aNode, "name"));
        
        Enumeration i = aNode.getChildrenByName("pair");
        DataNode pairNode;
        
        while(i.hasMoreElements()) {
            pairNode = (DataNode)i.nextElement();
            ec.addPair(parsePair(pairNode));
        }
        
        return ec;
    }   
}
