/*
 * Holds one traffic region along a route. Its location key, length and start offset come from the
 * response node, while speeds, statuses, congestion code and timestamp are set later through
 * setters. The start is shifted by the caller's trip offset so that regions can be placed and
 * tested against whole-trip distance. Equality and hashing use only the location string.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.nb.data.TrafficRegion;

import java.util.Date;

import sdk.DataNode;
import sdk.DoubleBundleCodec;
import sdk.ResponseValues;

public class TrafficRegionData implements TrafficRegion {

	/**
	 * Values returned by getCongestionStatus: NONE for any code other than Y or R in either letter
	 * case.
	 */
	public final static int STATUS_CONGESTION_NONE = 0;

	public final static int STATUS_CONGESTION_YELLOW = 1;

	public final static int STATUS_CONGESTION_RED = 2;

	private String location;

	private double length;

	private double start;

	private double startFromTrip;

	private int maneuverNumber;

	/**
	 * Starts empty, which getCongestionStatus reads as no congestion.
	 */
	private String congestionCode = "";

	private boolean old = false;

	private boolean updated = false;

	private double speed;

	private double freeFlowSpeed;

	private double referenceSpeed;

	private int newStatus;

	private int realTimeStatus;

	private long timestamp;

	public TrafficRegionData(DataNode trd, double tripOffset, int maneuverNum) {
		location = ResponseValues.getStringOrEmpty(trd, "location");
		length = DoubleBundleCodec.getDoubleValue(trd, "length");
		start = DoubleBundleCodec.getDoubleValue(trd, "start");
		// The start measured from trip start; e.g. start 150 and trip offset 1000 give 1150.
		startFromTrip = start + tripOffset;
		maneuverNumber = maneuverNum;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public void setNewStatus(int newStatus) {
		this.newStatus = newStatus;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setCongestionCode(String congestionCode) {
		this.congestionCode = congestionCode;
	}

	public void setOld(boolean old) {
		this.old = old;
	}

	/**
	 * After this call the free flow speed is at least the current speed.
	 */
	public void adjustFreeFlowSpeed() {
		if (freeFlowSpeed < speed) {
			freeFlowSpeed = speed;
		}
	}

	public void setFreeFlowSpeed(double speed) {
		freeFlowSpeed = speed;
	}

	public void setRealTimeStatus(int realTimeStatus) {
		this.realTimeStatus = realTimeStatus;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public String getCongestionCode() {
		return congestionCode;
	}

	public void setLength(double length) {
		this.length = length;
	}

	public String getLocation() {
		return this.location;
	}

	public void setReferenceSpeed(double referenceSpeed) {
		this.referenceSpeed = referenceSpeed;
	}

	public int getNewStatus() {
		return newStatus;
	}

	public int getRealTimeStatus() {
		return realTimeStatus;
	}

	public double getTripOffset() {
		return startFromTrip;
	}

	public double getEndFromTrip() {
		return startFromTrip + length;
	}

	/**
	 * Inclusive at both ends; e.g. startFromTrip 1150 and length 200 contain every position from
	 * 1150 through 1350.
	 */
	public boolean containsPosition(double d) {
		return (startFromTrip <= d) && (startFromTrip + length >= d);
	}

	/**
	 * Compares only location, matching hashCode; fields such as speed or maneuver number are
	 * ignored.
	 */
	public boolean equals(Object o) {
		boolean equals = false;

		if (o instanceof TrafficRegionData) {
			TrafficRegionData other = (TrafficRegionData) o;
			equals = location.equals(other.getLocation());
		}

		return equals;
	}

	public byte getCongestionStatus() {
		byte status;
		if (congestionCode.equalsIgnoreCase("R")) {
			status = STATUS_CONGESTION_RED;
		} else if (congestionCode.equalsIgnoreCase("Y")) {
			status = STATUS_CONGESTION_YELLOW;
		} else {
			status = STATUS_CONGESTION_NONE;
		}
		return status;
	}

	/**
	 * Reports the larger of free flow speed and current speed without changing the stored value,
	 * unlike adjustFreeFlowSpeed.
	 */
	public double getFreeFlowSpeed() {
		if (freeFlowSpeed >= speed) {
			return freeFlowSpeed;
		} else {
			return speed;
		}
	}

	public double getLength() {
		return length;
	}

	public int getManeuverNumber() {
		return maneuverNumber;
	}

	public double getSpeed() {
		return speed;
	}

	public double getStart() {
		return start;
	}

	public double getStartFromTrip() {
		return startFromTrip;
	}

	public double getReferenceSpeed() {
		return referenceSpeed;
	}

	/**
	 * Extra travel time from moving slower than free flow, using the stored free flow speed; e.g.
	 * length 1000, speed 10 and free flow 20 give 100 - 50 = 50. Returns zero when any input is
	 * non-positive or the speed is at or above free flow, which also rules out dividing by zero.
	 */
	public double getDelay() {
		if ((length <= 0) || (speed <= 0) || (freeFlowSpeed <= 0)
				|| (speed >= freeFlowSpeed)) {
			return 0.0D;
		} else {
			return length / speed - length / freeFlowSpeed;
		}
	}

	/**
	 * True only for a Y or R code whose real-time status is 1.
	 */
	public boolean hasLiveCongestion() {
		return (getCongestionStatus() != STATUS_CONGESTION_NONE && isRealTime());
	}

	public int hashCode() {
		return this.location.hashCode();
	}

	public boolean isOld() {
		return old;
	}

	/**
	 * The new and real-time flags are integer statuses in which only the value 1 means true.
	 */
	public boolean isNew() {
		return newStatus == 1;
	}

	public boolean isRealTime() {
		return realTimeStatus == 1;
	}

	public boolean isUpdated() {
		return updated;
	}

	public String toString() {
		return new StringBuffer().append("Traffic Region ").append(location)
				.append(' ').append(maneuverNumber).append(' ').append(old)
				.append(' ').append(updated).append(' ').append(length)
				.append(' ').append(referenceSpeed).append(' ').append(start)
				.append(' ').append(startFromTrip).append(' ').append(
						congestionCode).append(' ').append(speed).append(' ')
				.append(freeFlowSpeed).append(' ').append(newStatus).append(' ')
				.append(realTimeStatus).append(' ').append(new Date(timestamp))
				.toString();
	}
}
