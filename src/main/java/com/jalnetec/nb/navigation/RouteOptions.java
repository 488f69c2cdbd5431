package com.jalnetec.nb.navigation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sdk.DataNode2;
import sdk.DataStreamHelper;
import sdk.ResponseValues;

/**
 * RouteOptions contains the specific routing preferences.
 */
public class RouteOptions {
    /**
     * This constant indicates bit position for avoid HOV preference option.
     */
    public static final int AVOID_HOV = 1 << 0;

    /**
     * This constant indicates bit position for avoid toll preference option.
     */
    public static final int AVOID_TOLL = 1 << 1;

    /**
     * This constant indicates bit position for avoid highway preference option.
     */
    public static final int AVOID_HIGHWAY = 1 << 2;

    /**
     * This constant indicates bit position for avoid unpaved preference option.
     */
    public static final int AVOID_UNPAVED = 1 << 3;

    /**
     * This constant indicates bit position for avoid ferry preference option.
     */
    public static final int AVOID_FERRY = 1 << 4;

    /**
     * This constant indicates bit position for avoid nothing preference option.
     */
    public static final int AVOID_NOTHING = 0;

    /**
     * This constant indicates calculation of fastest route.
     */
    public static final int FASTEST_ROUTE = 0;

    /**
     * This constant indicates calculation of shortest route.
     */
    public static final int SHORTEST_ROUTE = 1;

    /**
     * This constant indicates calculation of easiest route.
     */
    public static final int EASIEST_ROUTE = 2;

    /**
     * This constant is used to default avoid setting.
     */
    public static final int DEFAULT_AVOID = -1;

    /**
     * This constant is used to default optimization setting.
     */
    public static final int DEFAULT_NAV_ROUTE = -1;

    /**
     * This constant is used to default vehicleType setting.
     */
    public static final int DEFAULT_VEHICLE = -1;
                
    /**
     * PEDESTRIAN indicates the request route is in pedestrian mode.
     */
    public static final int PEDESTRIAN = 0x03;

    /**
     * CAR indicates the request route is in auto mode.
     */
    public static final int CAR = 0x0;

    /**
     * TRUCK indicates the request route is in truck mode.
     */
    public static final int TRUCK = 0x01;

    /**
     * BICYCLE indicates the request route is in bicycle mode.
     */
    public static final int BICYCLE = 0x2;
    
    /**
     * This constant indicates bit position for realistic sign preference option.
     */
    public static final short NAV_SHOW_REALISTIC_SIGNS = 1<<0;

    /**
     * This constant indicates bit position for 3D Junction Preference
     */
    public static final short NAV_SHOW_3D_JUNCTION = 1<<1;

    /**
     * This constant indicates bit position for 3D City
     */
    public static final short NAV_SHOW_3D_CITY = 1<<2;
    
    /**
     * This constant indicates bit position for PlaceOnMap Configuration
     */
    public static final short NAV_SHOW_PLACE_ON_MAP = 1<<3;
    
    /**
     * This constant is used to default camera type setting.
     */
    public static final int DEFAULT_CAMERA_TYPE = -1;  
     
    /**
     * Serialization format version.
     */
    private static final int VERSION_1 = 1;
    
    /**
     * This constant is used to default navigation show preference setting.
     */
    public static final int DEFAULT_NAV_SHOW = -1;
    
    /**
     * This constant indicates a non-speed camera alert type.
     */
    public static final int CAMERA_TYPE_NONE = 0x00;
    
    /**
     * This constant indicates a speed camera alert type
     */
    public static final int CAMERA_TYPE_SPEED = 0x01;

    /**
     * route pronunciation in route style setting.
     */
    private String pronunStyle;

    /**
     * nav show in route style setting.
     */
    private int navShow;

    /**
     * optimize in route style setting.
     */
    private int routeType;

    /**
     * vehicle-type in route style setting.
     */
    private int vehicleType;

    /**
     * avoid options bit string in route style setting.
     * bit operation will be used to determine if a type of avoiding is
     * requested.
     */
    private int avoidFeatures;

    /**
     * type of request alert camera in route style setting.
     */
    private int cameraType;
    
    /**
     * whether the avoid features are taken into account at all.
     */
    private boolean avoidEnabled = true;

    /**
     * Used only by getDefaultRouteOptions and deserialize. Every field starts at its -1 default,
     * so a stream read can overwrite each one without going through the range checks in the public
     * constructors.
     */
    private RouteOptions() {
        pronunStyle = null;
        navShow = DEFAULT_NAV_SHOW;
        routeType = DEFAULT_NAV_ROUTE;
        vehicleType = DEFAULT_VEHICLE;
        avoidFeatures = DEFAULT_AVOID;
        cameraType = DEFAULT_CAMERA_TYPE;
    }

    /**
     * This constructor creates a RouteOptions object with default settings of
     * without Speed Cameras Data Request and non-realistic signs.
     * 
     * @param pronunStyle 
     *            String, the pronunciation style
     * @param routeType 
     *            Route calculation type - could be one of
     *            <ul>
     *            <li>RouteOptions.FASTEST_ROUTE</li>
     *            <li>RouteOptions.SHORTEST_ROUTE</li>
     *            <li>RouteOptions.EASIEST_ROUTE</li>
     *            </ul>
     * @param vehicleType 
     *            Transportation type for calculate route. For car vehicle type
     *            use 0, for truck use 1, for bicycle use 2, use 3 for pedestrian.
     * @param avoid 
     *            The route can avoid certain feature. to enable only one avoid feature
     *            please use the following value:
     *            <ul>
     *            <li>RouteOptions.AVOID_HOV</li>
     *            <li>RouteOptions.AVOID_TOLL</li>
     *            <li>RouteOptions.AVOID_HIGHWAY</li>
     *            <li>RouteOptions.AVOID_UNPAVED</li>
     *            <li>RouteOptions.AVOID_FERRY</li>
     *            <li>RouteOptions.DEFAULT_AVOID : to enable All feature</li>
     *            </ul>  
     *            To enable multiple features, combine feature code using '|' like:
     *            AVOID_HOV | AVOID_TOLL | AVOID_UNPAVED.  
     */
    public RouteOptions(String pronunStyle, int routeType, int vehicleType,
            int avoid) {
        // Delegates with CAMERA_TYPE_NONE, so options built this way never request speed camera
        // data. navShow ends up 0.
        this(pronunStyle, routeType, vehicleType, avoid,CAMERA_TYPE_NONE);
    }
    
    /**
     * This constructor creates a RouteOptions object.
     * 
     * @param pronunStyle 
     *            String, the pronunciation style
     * @param routeType 
     *            Route calculation type - could be one of
     *            <ul>
     *            <li>RouteOptions.FASTEST_ROUTE</li>
     *            <li>RouteOptions.SHORTEST_ROUTE</li>
     *            <li>RouteOptions.EASIEST_ROUTE</li>
     *            </ul>
     * @param vehicleType 
     *            Transportation type for calculate route. For car vehicle type
     *            use 0, for truck use 1, for bicycle use 2, use 3 for pedestrian.
     * @param avoid 
     *            The route can avoid certain feature. to enable only one avoid feature
     *            please use the following value:
     *            <ul>
     *            <li>RouteOptions.AVOID_HOV</li>
     *            <li>RouteOptions.AVOID_TOLL</li>
     *            <li>RouteOptions.AVOID_HIGHWAY</li>
     *            <li>RouteOptions.AVOID_UNPAVED</li>
     *            <li>RouteOptions.AVOID_FERRY</li>
     *            <li>RouteOptions.DEFAULT_AVOID : to enable All feature</li>
     *            </ul>  
     *            To enable multiple features, combine feature code using '|' like:
     *            AVOID_HOV | AVOID_TOLL | AVOID_UNPAVED.  
     * 
     * @param cameraType
     *            Integer,  
     *            it could be one of the following vaues:
     *            <ul>
     *            <li>RouteOptions.CAMERA_TYPE_NONE -- No Speedcameras data 
     *            request</li>
     *            <li>RouteOptions.CAMERA_TYPE_SPEED -- Detect Speedcameras</li>
     *            </ul>   
     */
    public RouteOptions(String pronunStyle, int routeType, int vehicleType,
            int avoid, int cameraType) {
        // The checks rely on route types being the contiguous values 0..2. A new route type must
        // extend this range and the one in setRouteType.
        if (routeType < FASTEST_ROUTE || routeType > EASIEST_ROUTE) {
            throw new IllegalArgumentException("routeType is not valid");
        }
        // Vehicle types are contiguous 0..3, from CAR to PEDESTRIAN. This check and setVehicleType
        // both depend on PEDESTRIAN staying the largest value.
        if (vehicleType < CAR || vehicleType > PEDESTRIAN) {
            throw new IllegalArgumentException("vehicleType is not valid");
        }
        this.pronunStyle = pronunStyle;
        this.routeType = routeType;
        this.vehicleType = vehicleType;
        // The avoid mask is not validated. DEFAULT_AVOID (-1) has every bit set, so wantAvoid
        // reports each feature as avoided.
        this.avoidFeatures = avoid;
        // navShow is 0 here, which shows no extras. This differs from the private constructor,
        // which uses DEFAULT_NAV_SHOW (-1).
        this.navShow = 0;
        this.cameraType = cameraType;
    }

    /**
     * This constructor creates a RouteOptions object.
     * 
     * @param pronunStyle 
     *            String, the pronunciation style 
     * @param routeType 
     *            Route calculation type - could be one of
     *            <ul>
     *            <li>RouteOptions.FASTEST_ROUTE</li>
     *            <li>RouteOptions.SHORTEST_ROUTE</li>
     *            <li>RouteOptions.EASIEST_ROUTE</li>
     *            </ul>
     * @param vehicleType 
     *            Transportation type for calculate route. For car vehicle type
     *            use 0, for truck use 1, for bicycle use 2, use 3 for pedestrian.
     * @param avoid 
     *            The route can avoid certain feature. to enable only one avoid feature
     *            please use the following value:
     *            <ul>
     *            <li>RouteOptions.AVOID_HOV</li>
     *            <li>RouteOptions.AVOID_TOLL</li>
     *            <li>RouteOptions.AVOID_HIGHWAY</li>
     *            <li>RouteOptions.AVOID_UNPAVED</li>
     *            <li>RouteOptions.AVOID_FERRY</li>
     *            <li>RouteOptions.DEFAULT_AVOID : to enable All feature</li>
     *            </ul>  
     *            To enable multiple features, combine feature code using '|' like:
     *            AVOID_HOV | AVOID_TOLL | AVOID_UNPAVED. 
     * 
     * @param cameraType
     *            Integer,  
     *            it could be one of the following vaues:
     *            <ul>
     *            <li>RouteOptions.CAMERA_TYPE_NONE -- No Speedcameras data request</li>
     *            <li>RouteOptions.CAMERA_TYPE_SPEED -- Detect Speedcameras</li>
     *            </ul>  
     * 
     * @param navShow
     *            Integer, bitmap for NavigationShow option, from 0 to 15. 
     *            It could be one of the following vaues:
     *            <ul>
     *            <li>RouteOptions.NAV_SHOW_REALISTIC_SIGNS</li>
     *            <li>RouteOptions.NAV_SHOW_3D_JUNCTION</li>
     *            <li>RouteOptions.NAV_SHOW_3D_CITY</li>
     *            <li>RouteOptions.NAV_SHOW_PLACE_ON_MAP</li>
     *            </ul>  
     *            To enable multiple features, combine feature code using '|' like:
     *            NAV_SHOW_REALISTIC_SIGNS | NAV_SHOW_3D_CITY | NAV_SHOW_PLACE_ON_MAP.
    */
    public RouteOptions(String pronunStyle, int routeType, int vehicleType,
            int avoid, int cameraType, int navShow) {
        // The other fields are validated first. If navShow is then rejected, the object is never
        // returned.
        this(pronunStyle, routeType, vehicleType, avoid, cameraType);
        // navShow holds only the four NAV_SHOW bits, so 0..15 is the valid range. For example,
        // REALISTIC_SIGNS | 3D_CITY = 1 | 4 = 5.
        if (navShow < 0 || navShow > 0xf) {
            throw new IllegalArgumentException("navShow is not valid");
        }
        this.navShow = navShow;
    }

    /**
     * construct a new RouteOption object using the current RouteOptions setting.
     * @param original
     */
    protected RouteOptions(RouteOptions original) {
        this.pronunStyle = original.pronunStyle;
        this.routeType = original.routeType;
        this.vehicleType = original.vehicleType;
        this.avoidFeatures = original.avoidFeatures;
        this.cameraType = original.cameraType;
        // avoidEnabled is not copied. A copy always starts with avoid enabled, even if the
        // original had it disabled.
        this.navShow = original.navShow;
    }
    
    private void addAvoid(DataNode2 styleNode, String avoidValue) {
        DataNode2 node = new DataNode2("avoid", styleNode);
        ResponseValues.putString(node, "value", avoidValue);
    }

    /**
     * The avoid elements are written in a fixed order, HOV, toll, highway, unpaved, ferry, one
     * element per set bit. When avoid is disabled, no element is written.
     */
    private void addAvoidOptions(DataNode2 styleNode) {
        if (wantAvoid(AVOID_HOV)) {
            addAvoid(styleNode, "hov");
        }
        
        if (wantAvoid(AVOID_TOLL)) {
            addAvoid(styleNode, "toll");
        }
        
        if (wantAvoid(AVOID_HIGHWAY)) {
            addAvoid(styleNode, "highway");
        }
        
        if (wantAvoid(AVOID_UNPAVED)) {
            addAvoid(styleNode, "unpaved");
        }
        
        if (wantAvoid(AVOID_FERRY)) {
            addAvoid(styleNode, "ferry");
        }
    }

    private void addOptimize(DataNode2 styleNode) {
        ResponseValues.putString(styleNode, "optimize", getRouteTypeName());
    }

    private void addVehicleType(DataNode2 styleNode) {
        ResponseValues.putString(styleNode, "vehicle-type",
                getVehicleTypeName());
    }

    /**
     * An unknown routeType yields an empty name. That can only come from deserialize, since the
     * constructors and setter reject it.
     */
    private String getRouteTypeName() {
        String routeName = "";

        switch (routeType) {
        case FASTEST_ROUTE:
            routeName = "fastest";
            break;
        case SHORTEST_ROUTE:
            routeName = "shortest";
            break;
        case EASIEST_ROUTE:
            routeName = "easiest";
            break;
        default:
            break;
        }
        
        return routeName;
    }
    
    /**
     * An unknown vehicleType yields an empty name. That can only arrive through deserialize.
     */
    private String getVehicleTypeName() {
        String vehicleName = "";

        switch (vehicleType) {
        case CAR:
            vehicleName = "car";
            break;
        case TRUCK:
            vehicleName = "truck";
            break;
        case BICYCLE:
            vehicleName = "bicycle";
            break;
        case PEDESTRIAN:
            vehicleName = "pedestrian";
            break;
        default:
            break;
        }
        
        return vehicleName;
    }

    /**
     * Create a new instance of RouteOptions based on the data inside the input 
     * stream.
     * 
     * @param is DataInputStream
     * @return RouteOptions
     * @throws IOException
     */
    public static RouteOptions deserialize(DataInputStream is) 
    throws IOException {
        RouteOptions options = null;
        // The field order below must match serialize exactly. Any other version number is rejected
        // rather than guessed at.
        int version = is.readInt();
        if (version == RouteOptions.VERSION_1) {
            options = new RouteOptions();
            // Fields are assigned directly, so values read from the stream skip range validation.
            options.pronunStyle = DataStreamHelper.readNullableString(is);
            options.navShow = is.readInt();
            options.routeType = is.readInt();
            options.vehicleType = is.readInt();
            options.avoidFeatures = is.readInt();
            options.cameraType = is.readInt();
        } else {
            throw new IOException("Unsupported data format version.  "
                    + "RouteOptions only supports version " 
                    + RouteOptions.VERSION_1 + ".");
        }
        return options;
    }
    

    /**
     * This method returns a default RouteOptions object. 
     * All the route calculation parameters will follow the default value.
     * it contains:
     * <ul>
     * <li>No pronunciation style</li>
     * <li>Default avoid options</li>
     * <li>Default Navigation show preference setting</li>
     * <li>Default camera type</li>
     * </ul>
     * 
     * @return RouteOptions
     */
    public static RouteOptions getDefaultRouteOptions() {
    	// The returned object has every setting at -1 and no pronunciation style. Because the
    	// avoid mask is -1, every avoid feature is reported.
    	return new RouteOptions();
    }
    
    /**
     * return a copy of this object.
     * 
     * @return RouteOptions
     */
    public RouteOptions copy() {
        return new RouteOptions(this);
    }

    /**
     * Enables or disables the avoid features.
     * When set to false, no feature is reported as avoided.
     */
    public void enableAvoid(boolean avoid) {
    	// This flag only gates wantAvoid and toTPS output. avoidFeatures itself is kept, so
    	// re-enabling restores the earlier mask.
    	this.avoidEnabled = avoid;
    }
    
    @Override
    public boolean equals(Object object) {
        boolean flag = this == object;
        if (!flag) {
            if (!(object instanceof RouteOptions)) {
                return false;
            } else {
                RouteOptions routeoptions = (RouteOptions) object;
                // avoidEnabled takes no part in equality, the hash or serialization.
                flag = (pronunStyle == null ? routeoptions.pronunStyle == null
                        : pronunStyle.equals(routeoptions.pronunStyle))
                        && routeType == routeoptions.routeType
                        && vehicleType == routeoptions.vehicleType
                        && avoidFeatures == routeoptions.avoidFeatures 
                        && cameraType == routeoptions.cameraType
                        && navShow == routeoptions.navShow ;
            }
        }
        return flag;
    }

    /**
     * Gets the avoidance options.
     * 
     * @return int
     */
    public int getAvoidFeatures() {
        return avoidFeatures;
    }

    /**
     * Gets the type of speed camera alert.
     * 
     * @see #CAMERA_TYPE_NONE
     * @see #CAMERA_TYPE_SPEED
     * @return int
     */
    public int getCameraType() {
        return cameraType;
    }
     
    /**
     * Gets the NavigationShow Preference setting
     * 
     * @return int
     */
    public int getNavShow() {
        return navShow;
    }
     
    /**
     * Gets the pronunciation style.
     * 
     * @return String
     */
    public String getPronunStyle() {
        return pronunStyle;
    }

    /**
     * Gets the type of route, e.g. fastest, shortest or easiest.
     * 
     * @return int route type
     */
    public int getRouteType() {
        return routeType;
    }

    /**
     * Gets the vehicle type.
     * 
     * @return int vehicle type
     */
    public int getVehicleType() {
        return vehicleType;
    }

    @Override
    public int hashCode() {
        // The fields combined here are the same ones compared in equals, so equal objects hash
        // alike.
        byte prime = 31;
        int i = 1;
        i = prime * i + cameraType;
        i = prime * i + navShow;
        i = prime * i
                + (pronunStyle != null ? pronunStyle.hashCode() : 0);
        i = prime * i + avoidFeatures;
        i = prime * i + routeType;
        i = prime * i + vehicleType;
        return i;
    }

    /**
     * Return whether route options for auto route
     */
    public boolean isAuto() {
        // Any non-pedestrian type counts as auto, including truck, bicycle and the -1 default.
        return vehicleType != PEDESTRIAN;
    }
    
    /**
     * Return whether route options for pedestrian route
     * @return true if the vehicle type is pedestrian
     */
    public boolean isPedestrian() {
        return vehicleType == PEDESTRIAN;
    }
    
    /**
     * return true if alert speed cameras, otherwise false.
     */
    public boolean isSpeedCamera() {
        return cameraType == CAMERA_TYPE_SPEED;
    }

    /**
     * Writes this instance of RouteOptions to the provided DataOutputStream.    
     * 
     * @param os DataOutputStream
     * @throws IOException
     */
    public void serialize(DataOutputStream os) 
    throws IOException {
        // The version is written first so that deserialize can reject other formats. The remaining
        // field order must stay in step with deserialize.
        os.writeInt(RouteOptions.VERSION_1);
        DataStreamHelper.writeNullableString(os, this.pronunStyle);
        os.writeInt(navShow);
        os.writeInt(this.routeType);
        os.writeInt(this.vehicleType);
        os.writeInt(this.avoidFeatures);
        os.writeInt(this.cameraType);
    }

    /**
     * Sets avoid options.
     * @param avoid the avoid to set
     * 
     * @see #AVOID_FERRY 
     * @see #AVOID_HIGHWAY 
     * @see #AVOID_HOV 
     * @see #AVOID_TOLL
     * @see #AVOID_UNPAVED 
     * @see #DEFAULT_AVOID 
     */
    public void setAvoidFeatures(int avoid) {
        this.avoidFeatures = avoid;
    }

    /**
     * Sets the type of speed camera alert.
     * @param cameraType the cameraType to set
     * 
     * @see #CAMERA_TYPE_NONE
     * @see #CAMERA_TYPE_SPEED
     */
    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }
    
    /**
     * Sets NavigationShow Preference option.
     * @param navShow the NavigationShow option to set
     *  
     */
  
     public void setNavShow(int navShow) {
          // Unlike the six-argument constructor, this setter does not enforce the 0..15 range.
          this.navShow = navShow;
     }

    /**
     * Sets pronunciation style.
     * @param pronunStyle the pronunciation to set
     * 
     */
     
    public void setPronunStyle(String pronunStyle) {
        this.pronunStyle = pronunStyle;
    }

    /**
     * Sets route type.
     * @param routeType the routeType to set
     * 
     * @see #FASTEST_ROUTE 
     * @see #SHORTEST_ROUTE 
     * @see #EASIEST_ROUTE
     */
    public void setRouteType(int routeType) {
        if (routeType < FASTEST_ROUTE || routeType > EASIEST_ROUTE) {
            throw new IllegalArgumentException("routeType is not valid");
        }
        this.routeType = routeType;
    }
    
    /**
     * Sets vehicle type.
     * @param vehicleType the vehicleType to set
     * 
     * @see #CAR 
     * @see #TRUCK
     * @see #BICYCLE
     * @see #PEDESTRIAN
     */
    public void setVehicleType(int vehicleType) {
        if (vehicleType < CAR || vehicleType > PEDESTRIAN) {
            throw new IllegalArgumentException("vehicleType is not valid");
        }
        this.vehicleType = vehicleType;
    }

    /**
     * 
     * @return the route-style node for the route request
     */
    
    public DataNode2 toTPS() {
        
        // The node holds avoid elements first, then optimize, then vehicle-type. Pronunciation,
        // navShow and camera type are not part of it.
        DataNode2 styleNode = new DataNode2("route-style");

        addAvoidOptions(styleNode);
        addOptimize(styleNode);
        addVehicleType(styleNode);
     
        return styleNode;
        
    }
    
    /**
     * Return whether route supposed to avoid specified feature
     * @param feature avoidance feature code 
     * @return true if avoid feature, otherwise false
     * @see #AVOID_FERRY 
     * @see #AVOID_HIGHWAY 
     * @see #AVOID_HOV 
     * @see #AVOID_TOLL
     * @see #AVOID_UNPAVED 
     * @see #DEFAULT_AVOID 
     */
    public boolean wantAvoid(int feature) {
    	// Every bit of feature must be set, not just one. For example, with a mask of AVOID_TOLL
    	// (2), wantAvoid(AVOID_TOLL | AVOID_HOV) = (2 & 3) == 3 is false.
    	return avoidEnabled && (avoidFeatures & feature) == feature;
    }
}
