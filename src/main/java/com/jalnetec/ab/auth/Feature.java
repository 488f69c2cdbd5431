package com.jalnetec.ab.auth;

/**
 * Feature stores information related to licensed features returned in the
 * server response.
 *
 * @see AuthInformation
 */
public class Feature {
    /**
     * Type codes compared as plain strings; the constructors do not check a type against them.
     */
    public static final String TYPE_D = "d";
    public static final String TYPE_M = "m";
    public static final String TYPE_N = "n";
    public static final String TYPE_R = "r";
    public static final String TYPE_T = "t";
    public static final String TYPE_W = "w";

    private boolean externalApp;
    private int endDate;
    /**
     * Starts as an empty array so getRegions never returns null unless setRegions is given null.
     */
    private String[] regions = new String[0];
    private String name;
    private String type;

    /**
     * Constructs a Feature with specific name, ending date and type.
     *
     * @param name The name/key of this feature
     * @param endDate The end date and/or time-out quantity (length of
     * license) specified for this feature in integer format
     * @param type Type of the App, for available types
     * @see #getType()
     */
    public Feature(String name, int endDate, String type) {
        // Features built this way are marked as having no external app.
        this(name, endDate, type, false);
    }

    /**
     * Constructs a Feature with specific name, ending date, type, and
     * flag indicating whether external application is available or not.
     *
     * @param name The name/key of this feature
     * @param endDate The end date and/or time-out quantity (length of
     * license) specified for this feature in integer format
     * @param type Type of the App
     * @param extApp Whether external application exists
     */
    public Feature(String name, int endDate, String type, boolean extApp) {
        this.name = name;
        this.endDate = endDate;
        this.type = type;
        this.externalApp = extApp;
    }

    /**
     * To get the end date.
     *
     * @return Integer representing the end date/time/quantity for the licence
     * of this feature
     */
    public int getEndDate() {
        return endDate;
    }

    /**
     * To get the Name/Key
     *
     * @return The name/key of this feature
     */
    public String getName() {
        return name;
    }

    /**
     * To get the supported regions
     *
     * @return Array of region strings
     */
    public String[] getRegions() {
        return regions;
    }

    /**
     * To get the Type of the feature.
     *
     * @return The type string indicating the type of this feature
     * @see #TYPE_D
     * @see #TYPE_M
     * @see #TYPE_N
     * @see #TYPE_R
     * @see #TYPE_T
     * @see #TYPE_W
     */
    public String getType() {
        return type;
    }

    /**
     * Checks for external application
     * @return True if external application exists
     */
    public boolean isExternalApp() {
        return externalApp;
    }

    /**
     * To set a list of supoorted regions
     *
     * @param regions The complete list of supported regions represented
     * as a string array
     */
    public void setRegions(String[] regions) {
        // The array is stored by reference, not copied.
        this.regions = regions;
    }
}
