/*
 * Parses an app-to-app URI of the form header?name=value&name=value into a RouteRequestParams
 * holding an origin, a destination, their GPS data and route options. parseUri checks the header
 * against the scheme chosen at construction, URL-decodes each value and dispatches on the
 * case-insensitive key name; keys ending in 2 fill the destination side, the others the origin.
 * Private helpers turn coded option strings into ints or bit flags. Phone numbers and the my-GPS
 * flags are gathered during the loop and applied after every pair is read, and a side with no
 * location key ends with a null location.
 */
package sdk;

import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.util.StringUtil;

public class AppUriParser {
    public static final long GPS_EPOCH_MS = 315964800000L;
    /**
     * Expected header text before the '?'; fixed at construction and compared case-sensitively in
     * parseUri.
     */
    private String scheme;

    /**
     * A null or empty argument keeps the default header, so new AppUriParser("") and new
     * AppUriParser(null) accept the same URIs.
     */
    public AppUriParser(String s) {
        scheme = "alvedor:app2app";
        if (s != null && !"".equals(s)) {
            scheme = s;
        }
    }

    /**
     * Maps the traffic code case-insensitively: "A" gives 0, "n" gives 1, "D" gives 2; anything
     * else, including an empty string, throws IllegalArgumentException.
     */
    private short parseNavTraffic(String s) {
        short traffic;
        if (s.equalsIgnoreCase("A")) {
            traffic = 0;
        } else if (s.equalsIgnoreCase("N")) {
            traffic = 1;
        } else if (s.equalsIgnoreCase("D")) {
            traffic = 2;
        } else {
            throw new IllegalArgumentException((new StringBuilder())
                    .append("Illegal navigation navtraffic = ").append(s).toString());
        }
        return traffic;
    }

    /**
     * Builds a bit set from letters found anywhere in the string: S=1, J=2, C=4, P=8. The search
     * is case-sensitive and other characters are ignored, so "SC" gives 5, "sc" gives 0 and "SxP"
     * gives 9.
     */
    private int parseNavShow(String s) {
        int flags = 0;
        // Assigning 1 rather than or-ing it is equivalent here because flags is still 0 at this
        // point.
        if (s.indexOf("S") != -1) {
            flags = 1;
        }
        if (s.indexOf("J") != -1) {
            flags |= 2;
        }
        if (s.indexOf("C") != -1) {
            flags |= 4;
        }
        if (s.indexOf("P") != -1) {
            flags |= 8;
        }
        return flags;
    }

    /**
     * Case-insensitive route type: fastest 0, shortest 1, easiest 2; any other text throws
     * IllegalArgumentException.
     */
    private int parseRouteType(String s) {
        int i = 0;
        if (s.equalsIgnoreCase("fastest")) {
            i = 0;
        } else if (s.equalsIgnoreCase("shortest")) {
            i = 1;
        } else if (s.equalsIgnoreCase("easiest")) {
            i = 2;
        } else {
            throw new IllegalArgumentException((new StringBuilder())
                    .append("Illegal property navroutetype = ").append(s).toString());
        }
        return i;
    }

    /**
     * Or-s one bit per character: C=1, T=2, H=4, F=0x10. Repeats are harmless, so "CHC" gives 5
     * and "CTF" gives 19; an empty string gives 0, and any other character, lowercase letters
     * included, makes the whole value throw.
     */
    private int parseAvoidFeatures(String s) {
        int i = 0;
        for (int j = 0; j < s.length(); j++) {
            if (s.charAt(j) == 'C') {
                i |= 1;
            } else if (s.charAt(j) == 'H') {
                i |= 4;
            } else if (s.charAt(j) == 'T') {
                i |= 2;
            } else if (s.charAt(j) == 'F') {
                i |= 0x10;
            } else {
                throw new IllegalArgumentException((new StringBuilder())
                        .append("Illegal property navavoid = ").append(s).toString());
            }
        }

        return i;
    }

    /**
     * car 0, truck 1, bicycle 2, pedestrian 3, matched case-insensitively; any other text throws
     * IllegalArgumentException.
     */
    private int parseVehicleType(String s) {
        int i = 0;
        if (s.equalsIgnoreCase("car")) {
            i = 0;
        } else if (s.equalsIgnoreCase("truck")) {
            i = 1;
        } else if (s.equalsIgnoreCase("bicycle")) {
            i = 2;
        } else if (s.equalsIgnoreCase("pedestrian")) {
            i = 3;
        } else {
            throw new IllegalArgumentException((new StringBuilder())
                    .append("Illegal property navvehicletype = ").append(s).toString());
        }
        return i;
    }

    /**
     * Unlike the other helpers this match is case-sensitive and never throws: "mobile" gives 3,
     * but "Mobile" or an unknown word falls back to 0.
     */
    private int parsePhoneType(String s) {
        byte type = 0;
        if (s.equals("secondary")) {
            type = 1;
        } else if (s.equals("national")) {
            type = 2;
        } else if (s.equals("mobile")) {
            type = 3;
        } else if (s.equals("fax")) {
            type = 4;
        }
        return type;
    }

    /**
     * Returns a fully populated request or throws; a bad header, an unknown key or an unparsable
     * number aborts the whole call, so no partial result is returned. Keys are handled in URI
     * order, so a repeated key keeps its last value and type-setting keys overwrite each other:
     * "xstreet=a&lat=1" leaves the origin type at 4, not 2.
     */
    public RouteRequestParams parseUri(String uri) {
        String phone2 = null;
        // parts[0] is the header and parts[1] the query string that is split into pairs below.
        String parts[] = StringUtil.split(uri, '?', true);
        if (!scheme.equals(parts[0])) {
            throw new IllegalArgumentException((new StringBuilder())
                    .append("Illegal app2app header").append(parts[0]).toString());
        }
        String pairs[] = StringUtil.split(parts[1], '&', true);
        RouteRequestParams result = new RouteRequestParams();
        // Phone and my-GPS settings are held in locals and applied only after the loop, so they
        // may appear in any order in the URI.
        String phoneCountry = null;
        String phoneCountry2 = null;
        String phone = null;
        boolean useMyGps = false;
        boolean useMyGps2 = false;
        // These record whether any key touched the origin or destination location; a side left
        // false has its location nulled at the end.
        boolean hasLocation = false;
        boolean hasLocation2 = false;
        int phoneType2 = 0;
        int phoneType = 0;
        for (int k = 0; k < pairs.length; k++) {
            String pair = pairs[k];
            // A pair without '=' is skipped without error; the name ends at the first '=', so the
            // value may itself contain '='.
            int separator = pair.indexOf('=');
            if (separator >= 0 && separator < pair.length()) {
                String name = pair.substring(0, separator);
                // Decoding happens after the query was split on '&' and '=', so an encoded %26 or
                // %3D in a value survives as a literal character.
                String value = StringUtil.decodeUrlEncoding(pair.substring(separator + 1));
                // credential values are kept out of the log
                String loggedValue = name.equalsIgnoreCase("credential") ? "***" : value;
                DebugLog.logApp2AppInfo((new StringBuilder()).append(name)
                        .append(" = ").append(loggedValue).toString());
                try {
                    if (name.equalsIgnoreCase("commands")) {
                        result.setAvoidFlags(value);
                    } else if (name.equalsIgnoreCase("immediate")) {
                        result.setIncludeTraffic(value.equalsIgnoreCase("T"));
                    } else if (name.equalsIgnoreCase("name")) {
                        // Double quotes in names become spaces; the character replacement keeps
                        // the length unchanged.
                        result.getOrigin().setName(value.replace('\"', ' '));
                    } else if (name.equalsIgnoreCase("name2")) {
                        result.getDestination().setName(value.replace('\"', ' '));
                    } else if (name.equalsIgnoreCase("locname")) {
                        hasLocation = true;
                        result.getOriginLocation().setAreaName(value);
                    } else if (name.equalsIgnoreCase("street")) {
                        hasLocation = true;
                        result.getOriginLocation().setStreet(value);
                    } else if (name.equalsIgnoreCase("xstreet")) {
                        hasLocation = true;
                        // A cross street marks the location type 2; a later type-setting key such
                        // as lat, airportcode or freeform replaces it.
                        result.getOriginLocation().setType(2);
                        result.getOriginLocation().setCrossStreet(value);
                    } else if (name.equalsIgnoreCase("city")) {
                        hasLocation = true;
                        result.getOriginLocation().setCity(value);
                    } else if (name.equalsIgnoreCase("county")) {
                        hasLocation = true;
                        result.getOriginLocation().setCounty(value);
                    } else if (name.equalsIgnoreCase("state")) {
                        hasLocation = true;
                        result.getOriginLocation().setState(value);
                    } else if (name.equalsIgnoreCase("postal")) {
                        hasLocation = true;
                        result.getOriginLocation().setPostal(value);
                    } else if (name.equalsIgnoreCase("country")) {
                        hasLocation = true;
                        result.getOriginLocation().setCountry(value);
                    } else if (name.equalsIgnoreCase("airportcode")) {
                        hasLocation = true;
                        result.getOriginLocation().setType(3);
                        result.getOriginLocation().setAirport(value);
                    } else if (name.equalsIgnoreCase("catname")) {
                        result.getOriginCategory().setName(value);
                    } else if (name.equalsIgnoreCase("catcode")) {
                        result.getOriginCategory().setCode(value);
                    } else if (name.equalsIgnoreCase("phone")) {
                        phone = value;
                    } else if (name.equalsIgnoreCase("phonetype")) {
                        phoneType = parsePhoneType(value);
                    } else if (name.equalsIgnoreCase("phonecountry")) {
                        phoneCountry = value;
                    } else if (name.equalsIgnoreCase("lat")) {
                        hasLocation = true;
                        // Either coordinate alone sets type 4, so a URI carrying only lat still
                        // yields a type-4 origin.
                        result.getOriginLocation().setLatitude(Double.parseDouble(value));
                        result.getOriginLocation().setType(4);
                    } else if (name.equalsIgnoreCase("lon")) {
                        hasLocation = true;
                        result.getOriginLocation().setLongitude(Double.parseDouble(value));
                        result.getOriginLocation().setType(4);
                    } else if (name.equalsIgnoreCase("freeform")) {
                        hasLocation = true;
                        // "[@]" becomes '&' and double quotes become '.', applied to the already
                        // URL-decoded value; type 9 replaces any type set earlier.
                        value = StringUtil.replace(value, "[@]", "&");
                        value = StringUtil.replace(value, "\"", ".");
                        result.getOriginLocation().setFreeform(value);
                        result.getOriginLocation().setType(9);
                    } else if (name.equalsIgnoreCase("name2")) {
                        result.getDestination().setName(value);
                    } else if (name.equalsIgnoreCase("locname2")) {
                        hasLocation2 = true;
                        result.getDestinationLocation().setAreaName(value);
                    } else if (name.equalsIgnoreCase("street2")) {
                        hasLocation2 = true;
                        result.getDestinationLocation().setStreet(value);
                    } else if (name.equalsIgnoreCase("xstreet2")) {
                        hasLocation2 = true;
                        result.getDestinationLocation().setType(2);
                        result.getDestinationLocation().setCrossStreet(value);
                    } else if (name.equalsIgnoreCase("city2")) {
                        hasLocation2 = true;
                        result.getDestinationLocation().setCity(value);
                    } else if (name.equalsIgnoreCase("county2")) {
                        hasLocation2 = true;
                        result.getDestinationLocation().setCounty(value);
                    } else if (name.equalsIgnoreCase("state2")) {
                        hasLocation2 = true;
                        result.getDestinationLocation().setState(value);
                    } else if (name.equalsIgnoreCase("postal2")) {
                        hasLocation2 = true;
                        result.getDestinationLocation().setPostal(value);
                    } else if (name.equalsIgnoreCase("country2")) {
                        hasLocation2 = true;
                        result.getDestinationLocation().setCountry(value);
                    } else if (name.equalsIgnoreCase("airportcode2")) {
                        hasLocation2 = true;
                        result.getDestinationLocation().setType(3);
                        result.getDestinationLocation().setAirport(value);
                    } else if (name.equalsIgnoreCase("freeform2")) {
                        hasLocation2 = true;
                        value = StringUtil.replace(value, "[@]", "&");
                        // For the destination only "[@]" is replaced; double quotes are kept as
                        // they are.
                        result.getDestinationLocation().setFreeform(value);
                        result.getDestinationLocation().setType(9);
                    } else if (name.equalsIgnoreCase("catname2")) {
                        result.getDestinationCategory().setName(value);
                    } else if (name.equalsIgnoreCase("catcode2")) {
                        result.getDestinationCategory().setCode(value);
                    } else if (name.equalsIgnoreCase("phone2")) {
                        phone2 = value;
                    } else if (name.equalsIgnoreCase("phonetype2")) {
                        phoneType2 = parsePhoneType(value);
                    } else if (name.equalsIgnoreCase("phonecountry2")) {
                        phoneCountry2 = value;
                    } else if (name.equalsIgnoreCase("lat2")) {
                        hasLocation2 = true;
                        result.getDestinationLocation().setLatitude(Double.parseDouble(value));
                        result.getDestinationLocation().setType(4);
                    } else if (name.equalsIgnoreCase("lon2")) {
                        hasLocation2 = true;
                        result.getDestinationLocation().setLongitude(Double.parseDouble(value));

                        result.getDestinationLocation().setType(4);
                    } else if (name.equalsIgnoreCase("mygpsloc")) {
                        // Only "Y" or "y" enables my-GPS; any other value, including a later "N",
                        // turns it off, since the last occurrence wins.
                        useMyGps = "Y".equalsIgnoreCase(value);
                    } else if (name.equalsIgnoreCase("altitude")) {
                        // Altitude is parsed as an int, so "12.5" throws NumberFormatException,
                        // while heading, speed and the uncertainty values accept decimals.
                        result.getOriginGps().setAltitude(Integer.parseInt(value));
                    } else if (name.equalsIgnoreCase("heading")) {
                        result.getOriginGps().setHeading(Double.parseDouble(value));
                    } else if (name.equalsIgnoreCase("speed")) {
                        result.getOriginGps().setSpeed(Double.parseDouble(value));
                    } else if (name.equalsIgnoreCase("huncangle")) {
                        result.getOriginGps().setUncertaintyAngle(Double.parseDouble(value));
                    } else if (name.equalsIgnoreCase("hunc")) {
                        result.getOriginGps().setUncertaintyAxis(Double.parseDouble(value));
                    } else if (name.equalsIgnoreCase("huncperp")) {
                        result.getOriginGps().setUncertaintyPerp(Double.parseDouble(value));
                    } else if (name.equalsIgnoreCase("mygpsloc2")) {
                        useMyGps2 = "Y".equalsIgnoreCase(value);
                    } else if (name.equalsIgnoreCase("altitude2")) {
                        result.getDestinationGps().setAltitude(Integer.parseInt(value));
                    } else if (name.equalsIgnoreCase("heading2")) {
                        result.getDestinationGps().setHeading(Double.parseDouble(value));
                    } else if (name.equalsIgnoreCase("speed2")) {
                        result.getDestinationGps().setSpeed(Double.parseDouble(value));
                    } else if (name.equalsIgnoreCase("huncangle2")) {
                        result.getDestinationGps().setUncertaintyAngle(Double.parseDouble(value));
                    } else if (name.equalsIgnoreCase("hunc2")) {
                        result.getDestinationGps().setUncertaintyAxis(Double.parseDouble(value));
                    } else if (name.equalsIgnoreCase("huncperp2")) {
                        result.getDestinationGps().setUncertaintyPerp(Double.parseDouble(value));
                    } else if (name.equalsIgnoreCase("searchcatcode")) {
                        result.setStartName(value);
                    } else if (name.equalsIgnoreCase("searchwhat")) {
                        result.setEndName(value);
                    } else if (name.equalsIgnoreCase("navroutetype")) {
                        result.getRouteOptions().setRouteType(parseRouteType(value));
                    } else if (name.equalsIgnoreCase("navavoid")) {
                        result.getRouteOptions().setAvoidFeatures(parseAvoidFeatures(value));
                    } else if (name.equalsIgnoreCase("navvehicletype")) {
                        result.getRouteOptions().setVehicleType(parseVehicleType(value));
                    } else if (name.equalsIgnoreCase("message")) {
                        result.setViaName(value);
                    } else if (name.equalsIgnoreCase("navshow")) {
                        // For example navshow=SJ stores 3.
                        int navShow = parseNavShow(value);
                        result.getRouteOptions().setNavShow(navShow);
                    } else if (name.equalsIgnoreCase("navtraffic")) {
                        result.setRouteType(parseNavTraffic(value));
                    } else if (name.equalsIgnoreCase("version")) {
                        // accepted, not used
                    } else if (name.equalsIgnoreCase("credential")) {
                        // accepted, not used
                    } else if (name.equalsIgnoreCase("address")) {
                        result.getOriginLocation().setAddress(value);
                    } else if (name.equalsIgnoreCase("address2")) {
                        result.getDestinationLocation().setAddress(value);
                    } else {
                        // Any unrecognised key is logged and stops the parse with
                        // IllegalArgumentException.
                        DebugLog.logEnhancedDataManagerError((new StringBuilder()).append("name = ").append(name).append(", value = ").append(value).toString());

                        throw new IllegalArgumentException((new StringBuilder()).append("Illegal property name = ").append(value).toString());
                    }
                } catch (NumberFormatException numberFormatException) {
                    DebugLog.logApp2AppWarning("Parsing number failed!");
                    DebugLog.logApp2AppWarning(numberFormatException);
                    throw numberFormatException;
                }
            }
        }

        // Applied after the loop, so it runs after every address key for that side regardless of
        // URI order, and it counts as a location on its own.
        if (useMyGps) {
            result.getOriginLocation().setMyGPS();
            hasLocation = true;
        }
        if (useMyGps2) {
            result.getDestinationLocation().setMyGPS();
            hasLocation2 = true;
        }
        if (phone != null) {
            boolean hasAreaCode = false;
            // Exactly ten characters are read as a three-character area code plus the rest:
            // "5551234567" gives area "555" and number "1234567"; any other length, such as
            // "1234567", keeps the whole value as the number with an empty area code.
            if (phone.length() == 10) {
                hasAreaCode = true;
            }
            PhoneNumber number = new PhoneNumber(phoneType, phoneCountry, hasAreaCode ? phone.substring(0, 3) : "", hasAreaCode ? phone.substring(3) : phone);
            result.getOrigin().addPhoneNumber(number);
        }
        if (phone2 != null) {
            boolean hasAreaCode2 = false;
            // Same ten-character split for the destination phone.
            if (phone2.length() == 10) {
                hasAreaCode2 = true;
            }
            PhoneNumber number2 = new PhoneNumber(phoneType2, phoneCountry2, hasAreaCode2 ? phone2.substring(0, 3) : "", hasAreaCode2 ? phone2.substring(3) : phone2);
            result.getDestination().addPhoneNumber(number2);
        }
        // A side with neither a location key nor a my-GPS request ends with a null location rather
        // than an empty one.
        if (!hasLocation) {
            result.getOrigin().setLocation(null);
        }
        if (!hasLocation2) {
            result.getDestination().setLocation(null);
        }
        return result;
    }
}
