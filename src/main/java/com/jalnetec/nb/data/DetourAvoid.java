package com.jalnetec.nb.data;

/**
 * Represents the data needed for the avoid/detour response to access the routing
 * engine to create a route detouring around a given section of road
 * 
 */
public class DetourAvoid {
	/**
	 * The array is stored as passed, not copied, so later changes by the caller show through
	 * getRouteID.
	 */
	private byte[] routeID; // raw bytes representing the route for which want to
	// detour/avoid
	private String label; // human readable string to label the detour
	/**
	 * Start and length stay 0 until set; only the setters change them.
	 */
	private double start; // start of detour relative to route
	private double length; // length of detour
	/**
	 * Both traffic options default to false until set.
	 */
	private boolean wantRealTimeTraffic;
    private boolean wantHistoricalTraffic;

	/**
	 * Creates a detour request data instance with a give route id.
	 * 
	 * @param routeID
	 *            the route id used to generate the avoid/detour data request
	 */
	public DetourAvoid(byte[] routeID) {
		this.routeID = routeID;
	}

	/**
	 * Gets a short user friendly label for the detour based on the route.
	 * 
	 * @return String a friendly name for the detour
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Length of the detour.
	 * 
	 * @return double length
	 */
	public double getLength() {
		return length;
	}

	/**
	 * Gets the raw data identifying the route or route chunk in questions
	 * 
	 * @return byte[] raw data for the route or route chunk that is associated
	 *         to the detour request
	 */
	public byte[] getRouteID() {
		return routeID;
	}

	/**
	 * Gets the start distance of the detour on the route.
	 * 
	 * @return double the start distance
	 */
	public double getStart() {
		return start;
	}

    /**
     * Retrieves the boolean value of want historical traffic option in
     * the detour search.
     *
     * @return boolean true if to use the historical traffic information.
     */
    public final boolean isWantHistoricalTraffic() {
        return wantHistoricalTraffic;
    }

    /**
     * Get the boolean value of want real time traffic option in the detour
     * search.
     *
     * @return boolean true if to use the real time traffic information.
     */
    public final boolean isWantRealTimeTraffic() {
        return wantRealTimeTraffic;
    }

	/**
	 * sets the user friendly label for the detour
	 * 
	 * @param label
	 *            short friendly name for the detour
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * sets the length of the detour
	 * 
	 * @param length
	 *            of the detour
	 */
	public void setLength(double length) {
		this.length = length;
	}

	/**
	 * Sets the start point of the detour along the associated route
	 * 
	 * @param start
	 *            the start distance
	 */
	public void setStart(double start) {
		this.start = start;
	}

    /**
     * Sets the boolean option of want historical traffic in the detour search.
     *
     * @param flag
     *        A boolean value indicates if historical traffic will be used.
     */
    public final void setWantHistoricalTraffic(boolean flag) {
        wantHistoricalTraffic = flag;
    }


    /**
     * Sets the boolean option of want real time traffic in the detour search.
     *
     * @param flag
     *        A boolean value indicates if real time traffic will be used.
     */
    public final void setWantRealTimeTraffic(boolean flag)  {
        wantRealTimeTraffic = flag;
    }
}
