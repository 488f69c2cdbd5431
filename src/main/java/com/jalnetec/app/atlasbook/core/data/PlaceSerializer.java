package com.jalnetec.app.atlasbook.core.data;

import android.content.Context;
import android.content.res.Resources;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.LocaleUtils;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.debug.Debug;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A helper class to serialize/deserialize a Place object into a stream.
 */
public class PlaceSerializer {
    
    /**
     * Lazily filled caches shared by every caller. They are built once and then reused.
     */
    private static Vector homeNames = null;
    private static Vector workNames = null;


    /**
     * Loops through all the supported languages and reads the home and work names.
     */
    public static void loadReservedNames(){

        // Both vectors are created before the loop, so if a locale fails partway they stay partly
        // filled and are not rebuilt.
        if (homeNames == null || workNames == null) {
            homeNames = new Vector();
            workNames = new Vector();
            try {
                String[] support = LocaleUtils.getSupportedLocales();
                for (int j = 0; j < support.length; j++) {
                    // Adds two home names and two work names per supported locale, so a name in
                    // any supported language matches.
                    Resources res = LocaleUtils.getResourcesFor(UiEngine.getInstance().getContext(), support[j]);

                    homeNames.add(res.getString(R.string.IDS_MY_HOME));
                    homeNames.add(res.getString(R.string.IDS_HOME));
                    workNames.add(res.getString(R.string.IDS_MY_WORK));
                    workNames.add(res.getString(R.string.IDS_WORK));
                }
            }
            catch (Exception ex) {
                DebugLog.logException(ex);
                Debug.log("Reserved words cannot be added");
                Debug.log(ex.getMessage());
            }

        }
    }
    /**
     * Read the details of the place from an input stream.
     * @param in the stream where the place details are stored
     * @param place the place that the details will be associates with
     * @throws IOException if there is a problem reading form the stream
     */
    public static void readPlaceDetails(DataInputStream in, Place place) throws IOException
    {
        Pair placeDetail;
        String pairKey;
        String pairValue;
        // Format is an int count followed by that many key/value UTF pairs. It must stay in step
        // with writePlaceDetails.
        int total = in.readInt();
        for (int x = 0; x < total; x++) {
            try {
                pairKey = in.readUTF();
                pairValue = in.readUTF();
                placeDetail = new Pair(pairKey, pairValue);
                place.addPlaceDetail(placeDetail);
            }
            catch (Exception e) {
                in.close();
            }
        }
        // Closing in also closes the underlying stream, so each section needs its own stream.
        in.close();
    }
    

    /**
     * Writes the details of the place to an output stream.
     * @param out the stream where the place details to be stored
     * @param place the place that the details to be read from
     * @throws IOException if there is a problem writing to the stream
     */
    public static void writePlaceDetails(DataOutputStream out, Place place) throws IOException
    {
        if (out == null) {
            throw new IllegalArgumentException("out is null");
        }
        if (place == null) {
            throw new IllegalArgumentException("place is null");
        }

        int total = place.getPlaceDetailsCount();
        // The count goes first so readPlaceDetails knows how many pairs follow. writeUTF throws on
        // a null key or value.
        out.writeInt(total);

        for (int x = 0; x < total; x++) {
            Pair placeDetail = place.getPlaceDetail(x);
            out.writeUTF(placeDetail.getKey());
            out.writeUTF(placeDetail.getValue());
        }
        // Closing out also closes the underlying stream.
        out.close();
    }

    /**
     * Read the categories of the place from an input stream.
     * @param in the stream where the place categories are stored
     * @param place the place that the categories will be associates with
     * @throws IOException if there is a problem reading form the stream
     */
    public static void readCategories(DataInputStream in, Place place) throws IOException
    {
        Category category;
        String categoryCode;
        String categoryName;
        // Format is an int count followed by code and name UTF pairs, matching writeCategories.
        int total = in.readInt();
        for (int x = 0; x < total; x++) {
            try {
                categoryCode = in.readUTF();
                categoryName = in.readUTF();
                category = new Category(categoryCode, categoryName);
                place.addCategory(category);
            }
            catch (Exception e) {
                in.close();
            }
        }
        in.close();
    }
    
    /**
     * Writes the categories of the place to an output stream.
     * @param out the stream where the place categories to be stored
     * @param place the place categories to be read from
     * @throws IOException if there is a problem writing to the stream
     */
    public static void writeCategories(DataOutputStream out, Place place) throws IOException
    {
        if (out == null) {
            throw new IllegalArgumentException("out is null");
        }
        if (place == null) {
            throw new IllegalArgumentException("place is null");
        }
        
        int categoryCount = place.getCategoriesCount();
        out.writeInt(categoryCount);
        
        for(int i = 0; i < categoryCount; i++) {
            Category category = place.getCategory(i);
            out.writeUTF(category.getCode());
            out.writeUTF(category.getName());
        }
        out.close();
    }

    /**
     * Read the phone numbers of the place from an input stream.
     * @param in the stream where the phone numbers are stored
     * @param place the place that the phone numbers will be associates with
     * @throws IOException if there is a problem reading form the stream
     */
    public static void readPhoneNumbers(DataInputStream in, Place place) throws IOException
    {
        PhoneNumber phoneNumber;
        int phoneType;
        String countryCode;
        String areaCode;
        String number;
        // Each entry is an int type followed by country code, area code and number as UTF strings,
        // matching writePhoneNumbers.
        int total = in.readInt();
        for (int x = 0; x < total; x++) {
            try {
                phoneType = in.readInt();
                countryCode = in.readUTF();
                areaCode = in.readUTF();
                number = in.readUTF();

                phoneNumber = new PhoneNumber(phoneType, countryCode, areaCode, number);
                place.addPhoneNumber(phoneNumber);
            }
            catch (Exception e) {
                in.close();
            }
        }
        in.close();
    }
    

    /**
     * Writes the phone numbers of the place to an output stream.
     * @param out the stream where the phone numbers are to be stored
     * @param place the place that the phone numbers to be read from
     * @throws IOException if there is a problem writing to the stream
     */
    public static void writePhoneNumbers(DataOutputStream out, Place place) throws IOException
    {
        if (out == null) {
            throw new IllegalArgumentException("out is null");
        }
        if (place == null) {
            throw new IllegalArgumentException("place is null");
        }

        int total = place.getPhoneNumberCount();
        out.writeInt(total);

        for (int x = 0; x < total; x++) {
            PhoneNumber phone = place.getPhoneNumber(x);
            out.writeInt(phone.getType());
            out.writeUTF(phone.getCountryCode());
            out.writeUTF(phone.getAreaCode());
            out.writeUTF(phone.getNumber());
        }
        out.close();
    }
    
    /**
     * This function returns whether or not a place is deemed to be a home location based on its
     * name as well as on the location of the existing home location
     * @param p the place to check
     * @param context the context used to load the stored home location
     * @return true if the place is the home location
     */
    public static boolean isHomePlace(Place p, Context context) {
        boolean result = false;
        // Both the name and the stored home location must match.
        if (p != null && isHomeName(p.getName())) {
            SavedPlace fav = Utilities.loadFavoriteByType(context);
            if(fav != null && fav.getLocation() != null){
                // The following compare method will invoke the equals of the location object
                result = fav.getLocation().equals(p.getLocation());  
            }
        }
        return result;
    }
    
    /**
     * Compares the name string with the names allowed to become a home location
     * @param name the name to check
     * @return true if the name is one of the home names
     */
    public static boolean isHomeName(String name) {
        boolean result = false;
        if (name != null) {
            // Loads the names on first use.
            if (homeNames == null) {
                loadReservedNames();
            }
            if (homeNames != null) {

                String trimmedName = name.trim();
                for (int i = 0; i < homeNames.size(); i++) {
                    String res = (String) homeNames.elementAt(i);
                    // The comparison is trimmed and ignores case, against names from every locale.
                    if (trimmedName.equalsIgnoreCase(res.toString())) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }
    
    public static boolean isMyHomeName(String name, boolean withCaps) {
        // Checks only the current locale's string, unlike isHomeName.
        String str = UiEngine.getInstance().getContext().getString(R.string.IDS_MY_HOME);
        boolean ret;
        if(withCaps) 
            ret = str.equals(name);
        else
            ret = str.equalsIgnoreCase(name);
        return ret;
    }
    
    /**
     * This function returns whether or not a place is deemed to be a work location based on its
     * name as well as on the location of the existing work location
     * @param p the place to check
     * @param context the context used to load the stored work location
     * @return true if the place is the work location
     */
    public static boolean isWorkPlace(Place p, Context context) {
        boolean result = false;
        // Both the name and the stored work location must match.
        if (p != null && isWorkName(p.getName())) {
            SavedPlace fav = Utilities.loadFavoriteByType2(context);
            if(fav != null && fav.getLocation() != null){
                // The following compare method will invoke the equals of the location object
                result = fav.getLocation().equals(p.getLocation());  
            }
        }
        return result;
    }
    
    /**
     * Compares the name string with the names allowed to become a work location
     * @param name the name to check
     * @return true if the name is one of the work names
     */
    public static boolean isWorkName(String name) {
        boolean result = false;
        if (name != null) {
            if (workNames == null) {
                loadReservedNames();
            }
            if (workNames != null) {

                String trimmedName = name.trim();
                for (int i = 0; i < workNames.size(); i++) {
                    String res = (String) workNames.elementAt(i);
                    if (trimmedName.equalsIgnoreCase(res.toString())) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }
    
    public static boolean isMyWorkName(String name, boolean withCaps) {
        // Checks only the current locale's string, unlike isWorkName.
        String str = UiEngine.getInstance().getContext().getString(R.string.IDS_MY_WORK);
        boolean ret;
        if(withCaps) 
            ret = str.equals(name);
        else
            ret = str.equalsIgnoreCase(name);
        return ret;
    }

    /**
     * Create a Location object out of an input stream.
     * @param in the stream where a location is stores for a given place.
     * @throws IOException if there is a problem reading form the stream
     * @return Location if a place can be extracted from the stream
     */
    public static Location readLocation(DataInputStream in) throws IOException
    {
        Location loc = new Location();
        
        // Read order must mirror writeLocation field for field. The third to fifth slots hold
        // areaName, address and street, which land here as streetNumber, street and street2.
        int locationType = in.readInt();
        double lat = in.readDouble();
        double lon = in.readDouble();
        String streetNumber = in.readUTF();
        String street = in.readUTF();
        String street2 = in.readUTF();
        String crossStreet = in.readUTF();
        String city = in.readUTF();
        String county = in.readUTF();
        String province = in.readUTF();
        String postal = in.readUTF();
        String country = in.readUTF();
        String airport = in.readUTF();
        String freeform = in.readUTF();
        
        // Closing in also closes the underlying stream, so nothing can be read after the location.
        in.close();
        
        // A non-empty airport forces type 3 whatever type was stored.
        if(!airport.equals("")) {
            locationType = 3;
        }
        switch (locationType) {
            case 1:
                loc.setAddress(streetNumber, street, street2, city, county, province, postal, country, lat, lon);
                break;
            case 2:
                loc.setIntersection(street2, crossStreet, city, county, province, postal, country, lat, lon);
                loc.setAddress(street);
                break;
            case 5:
                // Type 5 is read back as type 1.
                loc.setType(1);// stored as a standard address
                loc.setAddress(streetNumber, street, street2, city, county, province, postal, country, lat, lon);
                break;
            case 3:
                loc.setAirport(airport, streetNumber, city, province, country, lat, lon);
                loc.setAddress(street);
                loc.setStreet(street2);
                loc.setCrossStreet(crossStreet);
                loc.setPostal(postal);
                break;
            case 6:
                loc.setAlongMyRoute();
                break;
            case 7:
                loc.setAlongMyRouteGPS();
                break;
            case 8:
                loc.setInMyDirection();
                break;
            case 9:
                // Type 9 also keeps the freeform text, then takes the default path for type and
                // coordinates.
                loc.setFreeform(freeform);
                // falls through to also set type and coordinates
            default:
                // Any other stored type keeps only its type and coordinates. Address fields are
                // dropped.
                loc.setType(locationType);
                loc.setLatitude(lat);
                loc.setLongitude(lon);
        }
            
        return loc;
    }
    
    /**
     * Writes the details of the location to an output stream.
     * @param out the stream where the location details to be stored.
     * @param location the location that the details to be read from.
     * @throws IOException if there an error writing to the stream
     */
    public static void writeLocation(DataOutputStream out, Location location) throws IOException
    {
        if (out == null) {
            throw new IllegalArgumentException("out is null");
        }
        if (location == null) {
            throw new IllegalArgumentException("location is null");
        }

        // Write order must mirror readLocation. Every string must be non-null for writeUTF.
        out.writeInt(location.getType());
        out.writeDouble(location.getLatitude());
        out.writeDouble(location.getLongitude());
        out.writeUTF(location.getAreaName());
        out.writeUTF(location.getAddress());
        out.writeUTF(location.getStreet());
        out.writeUTF(location.getCrossStreet());
        out.writeUTF(location.getCity());
        out.writeUTF(location.getCounty());
        out.writeUTF(location.getState());
        out.writeUTF(location.getPostalCode());
        out.writeUTF(location.getCountry());
        out.writeUTF(location.getAirport());
        out.writeUTF(location.getFreeform());

        out.close();
    }
}
