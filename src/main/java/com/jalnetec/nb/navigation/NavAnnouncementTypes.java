package com.jalnetec.nb.navigation;

/**
 * The codes leave gaps (9, 12–19, 22–29), and NAV_INSTRUCT values are shorts in a separate
 * 70-series range.
 */
public interface NavAnnouncementTypes {
	/**
	 * Indicates that this instance of the <code>ITurnByTurn.getAnnouncement</code> call returns past turns; for example, "That was first ..., then ..., then ...".
	 */
	public static final byte ANNOUNCEMENT_TYPE_NAV_PAST = 0;

	/**
	 * Indicates that this instance of the <code>ITurnByTurn.getAnnouncement</code> call returns the current turn; for example, "Now..."
	 */
	public static final byte ANNOUNCEMENT_TYPE_NAV_TURN = 1;

	/**
	 * Indicates that this instance of the <code>ITurnByTurn.getAnnouncement</code> call returns the next turn; for example, "then ..."
	 */
	public static final byte ANNOUNCEMENT_TYPE_NAV_PREPARE = 2;

	/**
	 * Indicates that this instance of the <code>ITurnByTurn.getAnnouncement</code> call returns the turn(s) after the next turn.
	 */
	public static final byte ANNOUNCEMENT_TYPE_NAV_SHOW_TURN = 3;

	/**
	 * Indicates that this instance of the <code>ITurnByTurn.getAnnouncement</code> call returns the "continue" instruction; for example, "Continue for ... miles."
	 */
	public static final byte ANNOUNCEMENT_TYPE_NAV_CONTINUE = 4;

	/**
	 * Indicates that this instance of the <code>ITurnByTurn.getAnnouncement</code> call returns the "recalculating route" instruction.
	 */
	public static final byte ANNOUNCEMENT_TYPE_NAV_RECALC = 5;

	/**
	 * Indicates that this instance of the <code>ITurnByTurn.getAnnouncement</code> call returns the "recalculating as soon as possible" instruction.
	 */
	public static final byte ANNOUNCEMENT_TYPE_NAV_SOFT_RECALC = 6;

	/**
	 * Indicates that this instance of the <code>ITurnByTurn.getAnnouncement</code> call returns the "confirm recalculating" instruction.
	 */
	public static final byte ANNOUNCEMENT_TYPE_NAV_RECALC_CONFIRM = 7;

	/**
	 * Indicates that this instance of the <code>ITurnByTurn.getAnnouncement</code> call returns the "recalculating to avoid traffic" instruction.
	 */
	public static final byte ANNOUNCEMENT_TYPE_NAV_RECALC_TRAFFIC = 8;

	/**
	 * Indicates that this announcement advises of the possible existence of a speed limit sign on the route.
	 * <p>
	 * At the onset of a speed limit segment according to the Map Database, this announcement is scheduled and shown
	 * in the NAV_PREPARE phase regardless of whether the driver is the cause for the speed limit.
	 * </p>
	 */
	public static final byte ANNOUNCEMENT_TYPE_SPEED_LIMIT_SPEEDING_ALERT = 10;

	/**
	 * Indicates that this announcement advises of a school zone alert.
	 * <p>
	 * If the driver crossed the threshold into a school speed zone segment, this announcement is scheduled and shown.
	 * </p>
	 */
	public static final byte ANNOUNCEMENT_TYPE_SPEED_LIMIT_SCHOOL_ZONE_ALERT = 11;

	/**
	 * Indicates that this instance of the <code>ITurnByTurn.getAnnouncement</code> call returns the trip delay update; for example, "A minimum five minute delay."
	 */
	public static final byte ANNOUNCEMENT_TYPE_TRAFFIC_TRIP_DELAY = 30;

	/**
	 * Indicates that this instance of the <code>ITurnByTurn.getAnnouncement</code> call returns the traffic is reported in congestion announcement; for example, "The road ahead is in heavy traffic."
	 */
	public static final byte ANNOUNCEMENT_TYPE_TRAFFIC_CONGESTION = 31;

	/**
	 * Indicates that this instance of the <code>ITurnByTurn.getAnnouncement</code> call returns the traffic caution message; for example, "Before you take this turn your current traffic conditions may be in congestion."
	 */
	public static final byte ANNOUNCEMENT_TYPE_TRAFFIC_IN_CONGESTION = 32;

	/**
	 * Indicates that this instance of the <code>ITurnByTurn.getAnnouncement</code> call returns the "traffic incident" announcement; for example, there is a stopped truck on the shoulder...
	 */
	public static final byte ANNOUNCEMENT_TYPE_TRAFFIC_INCIDENT = 33;

	/**
	 * Indicates that this instance of the <code>ITurnByTurn.getAnnouncement</code> call returns the "traffic update" announcement; for example, traffic flow update...
	 */
	public static final byte ANNOUNCEMENT_TYPE_TRAFFIC_UPDATE = 34;

	/**
	 * Indicates that camera warning will either be found or will be shown. The camera warning is contained in the description. This announcement is scheduled at the speed alert distance and if the camera speed limit has been exceeded at the onset of the camera segment, this announcement will be reported at the speed alert distance.
	 */
	public static final byte ANNOUNCEMENT_TYPE_CAMERA = 20;

	/**
	 * Indicates that the camera speed limit has been exceeded during the camera segment. If a driver exceeds the camera segment speed limit at the time of the announcement then the speed announcement call will be immediate. The player should treat this announcement as a warning (meaning that the player cannot determine if the driver is under the speed, in which case the ANNOUNCEMENT_TYPE_CAMERA should be used).
	 */
	public static final byte ANNOUNCEMENT_TYPE_CAMERA_SPEEDING = 21;

	/**
	 * Indicates that this instance the ITurnByTurn.getAnnouncement call returns the "continue" instruction; Continue down Main Street
	 */
	public static final short NAV_INSTRUCT_AUTO = 70;

	/**
	 * Indicates that this instance the ITurnByTurn.getAnnouncement call returns the "recalculating route" instruction; Recalculating Route...
	 */
	public static final short NAV_INSTRUCT_RECALC = 71;

	/**
	 * Indicates that this instance the ITurnByTurn.getAnnouncement call returns the "follow traffic flow" instruction; From the current traffic flow get on...
	 */
	public static final short NAV_INSTRUCT_BUTTON = 72;

	/**
	 * Indicates that this instance the ITurnByTurn.getAnnouncement call returns the "look ahead" instruction; On Easterly Prkwy get on
	 */
	public static final short NAV_INSTRUCT_LOOKAHEAD = 73;

}
