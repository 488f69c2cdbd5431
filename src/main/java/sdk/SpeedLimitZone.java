/*
 * Holds one speed-limit stretch of a route, read from a message node and placed along the route
 * through the loaded route's maneuvers. The constructor reads the limit, the sign and dataset
 * identifiers, the maneuver range and an optional special zone, then works out the start distance
 * and the length. Callers move two StateMachine timers through IDLE, ACTIVE, PENDING and DONE by
 * calling start, complete and confirm in that order. markEntered and markExited record entry and
 * exit, and compareWith ranks two zones for warnings.
 */
package sdk;

import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.SpeedLimitRegion;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.navigation.RouteInformation;

import java.util.Enumeration;

/**
 * A series of route maneuvers that should all have the same speed limit.
 */
public class SpeedLimitZone implements SpeedLimitRegion {

	private final double speedLimit;

	private final String signId;
	private final String signIdHighlighted;
	
	private final String version;

	private final String versionHighlighted;

	private final String datasetId;

	private final int startManeuverIndex;
	private final double startManeuverOffset;

	private final int endManeuverIndex;
	private final double endManeuverOffset;

	/**
	 * Null when the message has no special-speed-zone child; getZoneType then reports unknown and
	 * getWarnAhead reports -1.
	 */
	private final SpeedZone speedZone;

	/**
	 * Absolute distance from start of route to start of this region.
	 */
	private final double distanceFromStart;

	/**
	 * Linear length of this region.
	 */
	private final int length;

	/**
	 * Moved on by startPrimaryTimer, completePrimary and confirmPrimary; isPrimaryPending is true
	 * in every state except IDLE, ACTIVE and DONE included.
	 */
	private StateMachine primaryTimer;

	private StateMachine secondaryTimer;

	private boolean entered;

	private boolean exited;
	
    /**
     * Zero until startSecondaryTimer runs, and again after resetSecondaryTimer; checkTimeout
     * measures 60 seconds from it.
     */
    private long lastEnterTime;
    
    /**
     * Only 0 or 1, enforced by setWarningType; stays 0 until it is set.
     */
    private int warningType;
    
	private int secondWarningType;
	
	/**
	 * Construct a speed limit zone from a NAX speed limit message.
	 * 
	 * @param message
	 *            a NAX speed-limit message
	 * @param routeInformation
	 *            information about the currently loaded route
	 */
	public SpeedLimitZone(DataNode message, RouteInformation routeInformation) {
		this.speedLimit = DoubleBundleCodec.getDoubleValue(message, "speed-limit");
		this.signId = ResponseValues.getString(message, "sign-id");
		this.signIdHighlighted = ResponseValues.getString(message, "sign-id-highlighted");
		this.version = ResponseValues.getString(message, "version");
		this.versionHighlighted = ResponseValues.getString(message, "version-highlighted");
		this.datasetId = ResponseValues.getString(message, "dataset-id");
		this.startManeuverIndex = (int) LittleEndianLongs.readLong(message, "start-maneuver-index");
		this.startManeuverOffset = DoubleBundleCodec.getDoubleValue(message, "start-maneuver-offset");
		this.endManeuverIndex = (int) LittleEndianLongs.readLong(message, "end-maneuver-index");
		this.endManeuverOffset = DoubleBundleCodec.getDoubleValue(message, "end-maneuver-offset");

		// Only the first special-speed-zone child is used; any others are ignored.
		Enumeration speedZones = message.getChildrenByName("special-speed-zone");
		if (speedZones.hasMoreElements()) {
			speedZone = new SpeedZone((DataNode) speedZones.nextElement());
		} else {
			speedZone = null;
		}

		// For example, a start maneuver at 1200 from the trip start with an offset of 80 gives
		// 1280.
		distanceFromStart = routeInformation.getManeuver(startManeuverIndex).getDistanceFromStartOfTrip() + startManeuverOffset;

		// Example: start index 2 at offset 100, end index 4 at offset 50, maneuver 2 long 300,
		// maneuver 3 long 500 gives 200 + 500 + 50 = 750; each compound += truncates to int, and
		// an end index below the start index gives 0.
		int totalDistance = 0;
		for (int i = startManeuverIndex; i <= endManeuverIndex; ++i) {
			if ((i != startManeuverIndex) && (i != endManeuverIndex)) {
				totalDistance += routeInformation.getManeuver(i).getDistance();
			} else if ((i == startManeuverIndex) && (i == endManeuverIndex)) {
				totalDistance += (endManeuverOffset - startManeuverOffset);
			} else if (i == startManeuverIndex) {
				totalDistance += (routeInformation.getManeuver(startManeuverIndex).getDistance() - startManeuverOffset);
			} else {
				// Only the end maneuver's offset counts here, not its full distance.
				totalDistance += (int) endManeuverOffset;
			}
		}
		this.length = totalDistance;

		primaryTimer = new StateMachine();
		secondaryTimer = new StateMachine();
	}

	/**
	 * Tests for the three special zone codes with case ignored; unknown fails this test.
	 */
	private boolean isZoneType(String type) {
		return type.equalsIgnoreCase("sz") || type.equalsIgnoreCase("ez")
				|| type.equalsIgnoreCase("cz");
	}

	private boolean isValidWarningType(int _warningType) {
		return (_warningType == 0 || _warningType == 1);
	}

	/**
	 * Compares the warning strength of this zone to another speed limit zone.
	 * This is considered to be stronger if this zone has the higher speed limit or if
	 * the two zones have the same speed limit but this zone is of a special
	 * type (school, construction, emergency) and the other one is not.
	 * 
	 * @param other
	 *            the other SpeedLimitZone to compare
	 * @return a positive integer if this speed limit zone has stronger warning
	 *         priority than of the other (i.e. this speed limit is higher and/or
	 *         this zone is special). Returns zero if the two zones are
	 *         comparable. Returns a negative integer if the other speed limit
	 *         zone has a stronger warning.
	 */
	public int compareWith(SpeedLimitZone other) {
		// Returns 0 for the same object, or for the same limit with the same type; a different
		// limit decides by which is higher, e.g. 65 against 50 returns 1.
		if (this != other && (speedLimit != other.speedLimit || !this.getZoneType().equalsIgnoreCase(other.getZoneType()))) {
			// then look for stronger warnings
			if (speedLimit == other.speedLimit) {
				// Same limit but different types: two special types such as sz and cz rank equal;
				// otherwise one side is unknown and the special side wins, e.g. 50 sz against 50
				// unknown returns 1.
				if (!this.getZoneType().equalsIgnoreCase("unknown") && !other.getZoneType().equalsIgnoreCase("unknown")) {
					return 0;
				} else if (!isZoneType(this.getZoneType())) {
					return -1;
				}
				return 1;
			} else if (speedLimit - other.speedLimit > 0) {
				return 1;
			} else {
				return -1;
			}
		} else {
			return 0;
		}
	}

	public void setWarningType(int _warningType) {
		if (isValidWarningType(_warningType)) {
			this.warningType = _warningType;
		} else {
			throw new IllegalArgumentException("Unknow warning type (" + _warningType + ")");
		}
	}

	public boolean isPrimaryActive() {
		return primaryTimer.isActive();
	}

	/**
	 * Returns true on every call; the entry is logged only on the first call since construction or
	 * since markExited.
	 */
	public boolean markEntered(double latitude, double longitude) {
		if (this.entered) {
			return this.entered;
		} else {
			this.entered = true;
			if (BuildConfig.DEBUG) {
				DebugLog.logSpeedLimitInfo("Enter " + this.toString());
			}
			if (BuildConfig.QA_LOGGING) {
				NBQALogger.logEnhancedContentState(this.signId, (byte)8, (byte)1, latitude, longitude);
			}
			return this.entered;
		}
	}

	public void setSecondWarningType(int _warningType) {
		if (this.isValidWarningType(_warningType)) {
			this.secondWarningType = _warningType;
		} else {
			throw new IllegalArgumentException("Unknow warning type (" + _warningType + ")");
		}
	}

	/**
	 * Returns true only if this call moved the timer from IDLE to ACTIVE.
	 */
	public boolean startPrimaryTimer() {
		if(this.primaryTimer.getState() == StateMachine.STATE_IDLE) {
			this.primaryTimer.start();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Clears entered so a later markEntered logs again; exited is never cleared, so only the first
	 * exit is logged and later calls just return true.
	 */
	public boolean markExited(double latitude, double longitude) {
		if (this.exited) {
			return this.exited;
		} else {
			this.exited = true;
			this.entered = false;
			if (BuildConfig.DEBUG) {
				DebugLog.logSpeedLimitInfo("Exit " + this.toString());
			}
			if (BuildConfig.QA_LOGGING) {
				NBQALogger.logEnhancedContentState(this.signId, (byte)8, (byte)2, latitude, longitude);
			}
			return this.exited;
		}
	}

	public void completePrimary() {
		this.primaryTimer.complete();
	}

	public void confirmPrimary() {
		this.primaryTimer.confirm();
	}

	public boolean isPrimaryPending() {
		return this.primaryTimer.getState() != StateMachine.STATE_IDLE;
	}

	public boolean isSecondaryActive() {
		return this.secondaryTimer.isActive();
	}

	/**
	 * Once 60 seconds have passed since lastEnterTime, this starts the secondary timer from IDLE,
	 * or resets and restarts it from DONE, and returns true; in ACTIVE or PENDING it returns
	 * false. With lastEnterTime at 0 the time check passes at once.
	 */
	public boolean checkTimeout() {
		if(System.currentTimeMillis() - this.lastEnterTime >= 60000L) {
			if(this.secondaryTimer.getState() == StateMachine.STATE_IDLE) {
				this.secondaryTimer.start();
				return true;
			} else if(this.secondaryTimer.getState() == StateMachine.STATE_DONE) {
				this.secondaryTimer.reset();
				this.secondaryTimer.start();
				return true;
			}
		}
		return false;
	}

	/**
	 * Stamps the time checkTimeout measures from, and moves the secondary timer from ACTIVE to
	 * PENDING; in any other state only the time changes.
	 */
	public void startSecondaryTimer() {
		this.lastEnterTime = System.currentTimeMillis();
		this.secondaryTimer.complete();
	}

	public void confirmSecondary() {
		this.secondaryTimer.confirm();
	}

	/**
	 * Returns the timer to IDLE and zeroes the stamp, so the next checkTimeout passes the
	 * 60-second test at once.
	 */
	public void resetSecondaryTimer() {
		this.secondaryTimer.reset();
		this.lastEnterTime = 0L;
	}

	public double getSpeedLimit() {
		return speedLimit;
	}

	public String getSignId() {
		return signId;
	}

	public String getSignIdHighlighted() {
		return signIdHighlighted;
	}

	public String getVersion() {
		return version;
	}

	public String getVersionHighlighted() {
		return versionHighlighted;
	}

	public String getDatasetId() {
		return datasetId;
	}


	public double getDistanceFromStart() {
		return distanceFromStart;
	}

	public int getLength() {
		return length;
	}

	public int getStartManeuverIndex() {
		return startManeuverIndex;
	}

	public double getStartManeuverOffset() {
		return startManeuverOffset;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SpeedLimitRegion [").append("Speed Limit=").append(speedLimit).append(", ").append("signId=").append(signId).append(", ")
				.append("signIdHighlighted=").append(signIdHighlighted).append(", ").append("startManIndex=").append(startManeuverIndex).append(", ")
				.append("startManOffset=").append(startManeuverOffset).append(", ").append("endManIndex=").append(endManeuverIndex).append(", ")
				.append("endManOffset=").append(endManeuverOffset).append(']');
		return sb.toString();
	}

	public String getZoneType() {
		return speedZone == null ? "unknown" : speedZone.zoneType;
	}

	/**
	 * Maps unknown to 0, sz to 1, cz to 2 and ez to 3.
	 */
	public byte getZoneTypeCode() {
		byte result = -1;
		if ("unknown".equalsIgnoreCase(getZoneType())) {
			result = 0;
		} else if ("sz".equalsIgnoreCase(getZoneType())) {
			result = 1;
		} else if ("cz".equalsIgnoreCase(getZoneType())) {
			result = 2;
		} else if ("ez".equalsIgnoreCase(getZoneType())) {
			result = 3;
		} else {
			throw new IllegalArgumentException("Unknow zone type (" + getZoneType() + ")");
		}
		return result;
	}

	public double getWarnAhead() {
		return speedZone == null ? -1 : speedZone.warnAhead;
	}
	
	public int getWarningType() {
		return this.warningType;
	}
	
	public int getSecondWarningType() {
		return this.secondWarningType;
	}
	
	/**
	 * Turns the zone type into lower-case sz, cz or ez with case ignored; any other value becomes
	 * unknown.
	 */
	private static class SpeedZone {
		// traffic zone type
		final String zoneType;
		final double warnAhead;

		public SpeedZone(DataNode node) {
			String temp = ResponseValues.getStringOrEmpty(node, "speed-zone-type");
			if ("sz".equalsIgnoreCase(temp)) {
				zoneType = "sz";
			} else if ("cz".equalsIgnoreCase(temp)) {
				zoneType = "cz";
			} else if ("ez".equalsIgnoreCase(temp)) {
				zoneType = "ez";
			} else {
				zoneType = "unknown";
			}
			this.warnAhead = DoubleBundleCodec.getDoubleValue(node, "warn-ahead");
		}

	}
	
	/**
	 * A one-way timer state, IDLE to ACTIVE to PENDING to DONE: start acts only in IDLE, complete
	 * only in ACTIVE and confirm only in PENDING, so a call made in the wrong state does nothing.
	 */
	private static class StateMachine {
		public static final byte STATE_IDLE = 0;
		public static final byte STATE_ACTIVE = 1;
		public static final byte STATE_PENDING = 2;
		public static final byte STATE_DONE = 3;
		private byte state;
		
		/**
		 * DONE maps to itself, so advance never returns to IDLE; only reset does that.
		 */
		private byte nextState(byte current) {
			byte next = STATE_IDLE;
			switch(current) {
			case STATE_IDLE :
				next = STATE_ACTIVE;
				break;
			case STATE_ACTIVE :
				next = STATE_PENDING;
				break;
			case STATE_PENDING :
				next = STATE_DONE;
				break;
			case STATE_DONE :
				next = STATE_DONE;
			}
			return next;
		}
		
		private void advance() {
			this.state = this.nextState(this.state);
		}
		
		public boolean isActive() {
			return this.state == STATE_ACTIVE;
		}
		
		public void start() {
			if(this.state == STATE_IDLE) {
				this.advance();
			}
		}
		
		public void complete() {
			if(this.state == STATE_ACTIVE) {
				this.advance();
			}
		}
		
		public void confirm() {
			if(this.state == STATE_PENDING) {
				this.advance();
			}
		}
		
		public void reset() {
			this.state = STATE_IDLE;
		}
		
		public byte getState() {
			return this.state;
		}
	}
	
}
