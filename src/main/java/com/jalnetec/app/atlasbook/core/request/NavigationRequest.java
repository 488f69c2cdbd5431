/*
 * Mutable argument holder for navigation requests. Each constructor fills the fields for one kind
 * of request and sets type to a kind value, and setters can change any field afterwards.
 * locationType records whether a place went into origin, destination or both. getCode returns the
 * code field, while getRequestType always returns 1007.
 */
package com.jalnetec.app.atlasbook.core.request;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.DetourParameters;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.RouteParameters;
import com.jalnetec.pal.gps.GPSPosition;

public class NavigationRequest implements RequestArgs {
    
    /**
     * These are the values of locationType: 0 for origin only, 1 for destination only, and 2 for
     * both.
     */
    public static final int LOCATION_ORIGIN = 0;
    public static final int LOCATION_BOTH = 2;
    public static final int LOCATION_DESTINATION = 1;
    /**
     * Type codes held in the type field. Constructors assign KIND_4, KIND_6, KIND_7, KIND_8 and
     * KIND_10 themselves, and isCurrentLocation treats KIND_0 and KIND_5 as current-location
     * requests.
     */
    public static final short KIND_10 = 10;
    
    public static final short KIND_9 = 9;
    public static final short KIND_8 = 8;
    public static final short KIND_7 = 7;
    public static final short KIND_6 = 6;
    public static final short KIND_5 = 5;
    public static final short KIND_4 = 4;
    public static final short KIND_3 = 3;
    public static final short KIND_2 = 2;
    public static final short KIND_1 = 1;
    public static final short KIND_0 = 0;
    public static final short KIND_11 = 11;
    public static final short KIND_12 = 12;
    
    private Place destination;
    
    private Place origin;
    
    private double longitude;
    
    private double latitude;
    
    private int radius;
    
    private ITrip trip;
    
    private RouteParameters routeParameters;
    
    private DetourParameters detourParameters;
    
    private GPSPosition currentPosition;
    
    private short type;
    
    private int code;
    
    private int locationType;
    
    private byte[] data;
    
    /**
     * Returns this so the call can be chained.
     */
    public NavigationRequest setReversed(boolean reversed) {
        this.reversed = reversed;
        return this;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    
    /**
     * Defaults to false; only setReversed changes it.
     */
    private boolean reversed = false;
    
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    
    public void setRadius(int radius) {
        this.radius = radius;
    }
    
    public void setDestination(Place destination) {
        this.destination = destination;
    }
    
    public void setDetourParameters(DetourParameters detourParameters) {
        this.detourParameters = detourParameters;
    }
    
    public void setTrip(ITrip trip) {
        this.trip = trip;
    }
    
    public void setRouteParameters(RouteParameters routeParameters) {
        this.routeParameters = routeParameters;
    }
    
    public void setCurrentPosition(GPSPosition currentPosition) {
        this.currentPosition = currentPosition;
    }
    
    public void setType(short type) {
        this.type = type;
    }
    
    /**
     * Stores the caller's array reference, so later changes to that array show through getData.
     */
    public void setData(byte[] data) {
        this.data = data;
    }
    
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    
    public void setCode(int code) {
        this.code = code;
    }
    
    public void setOrigin(Place origin) {
        this.origin = origin;
    }

    /**
     * Defaults to 0 when setIndex is never called.
     */
    private int index = 0;

    public boolean isReversed() {
        return this.reversed;
    }

    public double getLatitude() {
        return latitude;
    }
    
    public double getLongitude() {
        return longitude;
    }
    
    public void setLocationType(int type) {
        this.locationType = type;
    }
    
    public int getRadius() {
        return radius;
    }
    
    public ITrip getTrip() {
        return trip;
    }
    
    public RouteParameters getRouteParameters() {
        return this.routeParameters;
    }
    
    public DetourParameters getDetourParameters() {
        return this.detourParameters;
    }
    
    public int getCode() {
        return code;
    }

    public int getIndex() {
        return index;
    }
    
    public NavigationRequest() {
    }
    
    public NavigationRequest(DetourParameters param) {
        this.detourParameters = param;
        this.type = KIND_7;
    }
    
    /**
     * The route index is stored in code, so getCode returns it; for example, new
     * NavigationRequest(3) gives getCode() 3 and type KIND_6.
     */
    public NavigationRequest(int curRouteIndex) {
        this.code = curRouteIndex;
        this.type = KIND_6;
    }
    
    public NavigationRequest(ITrip trip) {
        this.trip = trip;
        this.type = KIND_8;
    }
    
    public int getLocationType() {
        return this.locationType;
    }
    
    public NavigationRequest(double latitude, double longitude, int radius) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.type = KIND_10;
    }
    
    /**
     * Any locationType other than LOCATION_ORIGIN puts the place in destination, including
     * LOCATION_BOTH and unknown values, and locationType is kept as given. For example, (place, 1,
     * KIND_3) sets destination and leaves origin null.
     */
    public NavigationRequest(Place place, int locationType, short type) {
        super();
        if (locationType == LOCATION_ORIGIN) {
            this.origin = place;
        } else {
            this.destination = place;
        }
        this.type = type;
        this.locationType = locationType;
    }
    
    /**
     * Fills both places and fixes locationType at LOCATION_BOTH, whatever type is passed.
     */
    public NavigationRequest(Place destination, Place origin, short type) {
        super();
        this.destination = destination;
        this.origin = origin;
        this.type = type;
        this.locationType = LOCATION_BOTH;
    }
    
    /**
     * The position goes into startPosition, not currentPosition, and type becomes 1, the same
     * value as KIND_1.
     */
    public NavigationRequest(GPSPosition gpsPosition) {
        this.startPosition = gpsPosition;
        this.type = 1;
    }
    
    /**
     * Only type is set; every other field keeps its default, so locationType is 0.
     */
    public NavigationRequest(short type) {
        this.type = type;
    }
    
    /**
     * Fills data and both places but leaves locationType at its default of 0.
     */
    public NavigationRequest(byte[] data, Place destination, Place origin) {
        this.data = data;
        this.destination = destination;
        this.origin = origin;
        this.type = KIND_4;
    }
    
    /**
     * Always returns 1007 whatever the fields hold, and is unrelated to getCode.
     */
    public int getRequestType() {
        return 1007;
    }
    
    /**
     * Set only by the GPSPosition constructor; no setter exists.
     */
    private GPSPosition startPosition;
    
    public short getType() {
        return type;
    }
    
    /**
     * True only for KIND_5 and KIND_0. Since type defaults to 0, a request built with the
     * no-argument constructor reports true.
     */
    public boolean isCurrentLocation() {
        return type == NavigationRequest.KIND_5
            || type == NavigationRequest.KIND_0;
    }
    
    /**
     * Filled only through setCurrentPosition and kept apart from startPosition.
     */
    public GPSPosition getCurrentPosition() {
        return currentPosition;
    }
    
    public byte[] getData() {
        return data;
    }
    
    public GPSPosition getStartPosition() {
        return this.startPosition;
    }
    
    public Place getDestination() {
        return destination;
    }
    
    public Place getOrigin() {
        return origin;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
    }
    
}
