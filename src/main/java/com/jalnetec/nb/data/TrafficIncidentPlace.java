/*
 * A Place that carries one traffic incident: severity and incident type codes, road and
 * description text, four time stamps, its position along the trip and maneuver, and old and
 * announced flags. The int constants list the expected severity and incident type values, but the
 * setters store any int they are given without checking it. toString joins the main fields with
 * spaces for logging.
 */
package com.jalnetec.nb.data;

/** A simple place object for traffic incident information.
 *  
 */
public class TrafficIncidentPlace extends Place {

	// values returned by getSeverity()
	public static final int SEVERE = 0; // The severity types
	/**
	 * Smaller severity values mean more serious incidents, running from SEVERE at 0 to LOW_IMPACT
	 * at 3.
	 */
	public static final int MAJOR = 1;
	public static final int MINOR = 2;
	public static final int LOW_IMPACT = 3;
	
	private int severity;    // severe, major, minor, low impact
	/**
	 * Kept separately from incidentType; each field has its own getter and setter and neither is
	 * derived from the other.
	 */
	private int type;  // congestion, accident, ...
	
	/**
	 * Lies outside every severity code (0 to 3) and every incident type code defined here, so it
	 * cannot be mistaken for a real value.
	 */
	public static final int NO_INCIDENT = -1;
	
	//  Incident types
	public static final int ACCIDENT = 1;
	/**
	 * The incident type values are not declared in numeric order: CONGESTION is 2 and
	 * DISABLED_VEHICLE is 3.
	 */
	public static final int DISABLED_VEHICLE = 3;
	public static final int CONGESTION = 2;
	public static final int ROAD_HAZARD = 4;
	public static final int UNSCHEDULED_CONSTRUCTION = 5;
	public static final int SCHEDULDED_CONSTRUCTION = 6;
	public static final int PLANNED_EVENT = 7;
	public static final int MASS_TRANSIT = 8;
	public static final int OTHER_NEWS = 9;
	public static final int MISC = 11 ;
	
	private long entryTime;
	private long databaseEntryTime;
	private long startTime;
	private long endTime;
	private String road;
	private String description;
	private int incidentType;
	/**
	 * Two separate distances are stored, one from the trip start and one from the start of a
	 * maneuver; only the trip distance appears in toString.
	 */
	private double distanceFromStartOfTrip;
	private double distanceFromStartOfMan;
	private int manNumber;
	private boolean old;
	
	private int oiid;

	public long getDatabaseEntryTime() {
		return databaseEntryTime;
	}

	public String getDescription() {
		return description;
	}

	public double getDistanceFromStartOfMan() {
		return distanceFromStartOfMan;
	}

	public double getDistanceFromStartOfTrip() {
		return distanceFromStartOfTrip;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getEntryTime() {
		return entryTime;
	}

	public int getIncidentType() {
		return incidentType;
	}

	public int getManNumber() {
		return manNumber;
	}

	public int getOiid() {
		return oiid;
	}

	public String getRoad() {
		return road;
	}

	public int getSeverity() {
		return severity;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getType() {
		return type;
	}

	public boolean isOld() {
		return old;
	}

	public void setDatabaseEntryTime(long databaseEntryTime) {
		this.databaseEntryTime = databaseEntryTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDistanceFromStartOfMan(double distanceFromStartOfMan) {
		this.distanceFromStartOfMan = distanceFromStartOfMan;
	}

	public void setDistanceFromStartOfTrip(double distanceFromStartOfTrip) {
		this.distanceFromStartOfTrip = distanceFromStartOfTrip;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setEntryTime(long entryTime) {
		this.entryTime = entryTime;
	}

	public void setIncidentType(int incidentType) {
		this.incidentType = incidentType;
	}

	public void setManNumber(int manNumber) {
		this.manNumber = manNumber;
	}

	public void setOiid(int oiid) {
		this.oiid = oiid;
	}

	public void setOld(boolean old) {
		this.old = old;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * With road "Main St", description "Crash", severity 1, trip distance 1200.0, maneuver 3 and
	 * not announced, this returns "Incident: Main St Crash 1 1200.0 3 false"; a null road or
	 * description prints as "null".
	 */
	public String toString() {
		return new StringBuffer().append("Incident: ")
				.append(road)
				.append(' ')
				.append(description)
				.append(' ')
				.append(severity)
				.append(' ')
				.append(distanceFromStartOfTrip)
				.append(' ')
				.append(manNumber)
				.append(' ')
				.append(announced)
				.toString();
	}

    
    /**
     * Public and mutable, so callers set it directly; it starts false and is the last value
     * toString prints.
     */
    public boolean announced  = false;
}
