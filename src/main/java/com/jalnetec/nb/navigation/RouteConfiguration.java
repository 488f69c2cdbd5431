package com.jalnetec.nb.navigation;

import sdk.PropertyStore;
import sdk.PropertyTable;

public class RouteConfiguration implements PropertyStore {

    /**
     * Integer.MIN_VALUE is used as the marker for an unset integer property, so that value cannot
     * be stored as real data.
     */
    public final static int VALUE_NOT_SET = Integer.MIN_VALUE;



    // keys to be used in setProperties
    private static int nextConstantId = 1;

    //**** Key values for setProperty() ****//

    public static final Integer TOWARD_ROAD_INFO = new Integer(nextConstantId++);

    /**
     * Setting to define what to return when requesting route information
     */
    public static final Integer ROUTE_MAP = new Integer(nextConstantId++);

    /**
     * Setting to define if the maneuver contains cross streets information
     */
    public static final Integer CROSS_STREET = new Integer(nextConstantId++);

    /**
     * Setting to define if the maneuver contains origin location information
     */
    public static final Integer ORIGIN_LOCATION = new Integer(nextConstantId++);

    /**
     * Setting to define if the maneuver contains destination location information
     */
    public static final Integer DEST_LOCATION = new Integer(nextConstantId++);

    /**
     * Setting to define if voice should be returned
     */
    public static final Integer VOICE = new Integer(nextConstantId++);

    /**
     * Setting to define which if the maneuver contains route polyline information
     */
    public static final Integer ROUTE_POLYLINE = new Integer(nextConstantId++);

    /**
     * Traffic setting key; no key depends on a fixed number, only on its order of declaration.
     */
    public static final Integer TRAFFIC = new Integer(nextConstantId++);

    /**
     * The "MANUEVERS" spelling is part of the public names and must be kept as written.
     */
    public static final Integer FERRY_MANUEVERS = new Integer(nextConstantId++);
    public static final Integer TUNNEL_MANUEVERS = new Integer(nextConstantId++);
    public static final Integer BRIDGE_MANUEVERS = new Integer(nextConstantId++);
    public static final Integer UNPAVED = new Integer(nextConstantId++);
    public static final Integer COUNTRY_INFO = new Integer(nextConstantId++);

    public static final Integer ENTER_COUNTRY_MANUEVERS = new Integer(nextConstantId++);
    public static final Integer ROUNDABOUTS_MANUEVERS = new Integer(nextConstantId++);

    public static final Integer ROUTE_EXTENT = new Integer(nextConstantId++);

    /**
     * Keys are compared by the Integer they hold, so each one is unique only because the counter
     * keeps rising.
     */
    public static final Integer DISABLE_NAVIGATION = new Integer(nextConstantId++);
    
    public static final Integer ENHANCED_ROUTE = new Integer(nextConstantId++);
    
    public static final Integer DISABLE_TRAFFIC_NOTIFICATION = new Integer(nextConstantId++);

    public static final Integer ENHANCED_CONTENT_MODEL = new Integer(nextConstantId++);
    /**
     * Setting used to set processing request for Motorway Junction  Manuever POIs
     */
    public static final Integer MOTORWAY_JUNCTION_OBJECTS = new Integer(nextConstantId++);
    /**
     * Setting used to set processing request for the Overhead signs
     */
    public static final Integer OVERHEAD_SIGNS = new Integer(nextConstantId++);
    
    /**
     * Setting used to set processing request for the speed limits
     */
    public static final Integer SPEED_LIMITS = new Integer(nextConstantId++);

    /**
     * Setting of lane guidance.
     */
    public static final Integer LANE_GUIDANCE = new Integer(nextConstantId++);
       
    /**
    * Setting for natural guidance.
    */
    public static final Integer NATURAL_GUIDANCE = new Integer(nextConstantId++);
    
    /**
     * Natural guidance enhancements setting.
     */
     public static final Integer ENHANCED_NATURAL_GUIDANCE = new Integer(nextConstantId++);
     
    /**
     * Setting of highway exit guidance.
     */
    public static final Integer HIGH_WAY_EXIT = new Integer(nextConstantId++);      

    
    /**
     * Alternate routes setting key.
     */
    public static final Integer ALTERNATE_ROUTES = new Integer(nextConstantId++);
    

    /**
     * Setting of getting label points in route.
     */
    public static final Integer LABEL_POINTS = new Integer(nextConstantId++);
    
    /**
     * Shared Boolean constants, kept so the same objects are reused rather than new ones made.
     */
    private static final Boolean TRUE_OBJECT = Boolean.TRUE;
    private static final Boolean FALSE_OBJECT = Boolean.FALSE;
    
    // property values
    private PropertyTable properties = new PropertyTable();
    
    /**
     * Starts at 101, and the getter never raises it above the value held.
     */
    private int commandSetVersion = 101;

    public int getCommandSetVersion() {
    	// For pedestrian navigation the version is raised to at least 101 and that value is
    	// written back to the field, so a lower version set earlier is lost for good.
    	if (Preferences.getInstance().isPedestrianNavigation())
    		commandSetVersion = (commandSetVersion < 101 ? 101 : commandSetVersion);
        return commandSetVersion;
    }
    
    /** {@inheritDoc} */
    @Override
    public int getIntProperty(Integer key) {
        return properties.getIntProperty(key);
    }

    /** {@inheritDoc} */
    @Override
    public String getStringProperty(Integer key) {
        return properties.getStringProperty(key);
    }

    /** {@inheritDoc} */
    @Override
    public boolean isEnabled(Integer key) {
        return properties.isEnabled(key);
    }


    /**
     * Any value is accepted here, but in pedestrian mode the getter lifts a value below 101 back
     * to 101.
     */
    public void setCommandSetVersion(int newVersion) {
        commandSetVersion = newVersion;
    }

    
    /** {@inheritDoc} */
    @Override
    public void setProperty(Integer key, boolean value) {
        properties.setProperty(key, value);
    }

    /** {@inheritDoc} */
    @Override
    public void setProperty(Integer key, int value) {
        properties.setProperty(key, value);
    }

    /** {@inheritDoc} */
    @Override
    public void setProperty(Integer key, String value) {
        properties.setProperty(key, value);
    }
}
