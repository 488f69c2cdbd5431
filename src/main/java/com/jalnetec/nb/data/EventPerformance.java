package com.jalnetec.nb.data;

import java.util.Vector;

public class EventPerformance {
	private long startTime;

	private long endTime;

	private boolean indeterminateTime;

	private boolean allDay;

	/**
	 * Stored as given; no unit is implied by this class.
	 */
	private int utcOffset;

	/**
	 * Backs isBragainPerformance; the name is kept as spelled so the accessors match.
	 */
	private boolean bragainPerformance;

	/**
	 * Details keep insertion order; an index outside 0..count-1 throws from elementAt.
	 */
	private Vector performanceDetails = new Vector(1);

	public void addPerformanceDetail(Pair pd) {
		performanceDetails.addElement(pd);
	}

	/**
	 * Returns the end time of the performance.
	 * 
	 * @return long Time in milliseconds.
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * Returns the a pair of event details at <code>index</code>
	 * 
	 * @param index
	 *            An index into the performance details.
	 * @return Pair An event details object.
	 * @throws IndexOutOfBoundsException
	 *             If <code>index</code> is invalid.
	 */
	public Pair getPerformanceDetail(int index) throws IndexOutOfBoundsException {
		return (Pair) performanceDetails.elementAt(index);
	}

	/**
	 * Returns the number of performance detail objects contained in the event
	 * 
	 * @return int Number of performance detail objects
	 */
	public int getPerformanceDetailsCount() {
		return performanceDetails.size();
	}

	/**
	 * Returns the starting time of the performance.
	 * 
	 * @return long Time in milliseconds.
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * Returns the UTC offset of the instance's location.
	 * 
	 * @return int The UTC offset.
	 */
	public int getUtcOffset() {
		return utcOffset;
	}

	/**
	 * Indicates if the performance is an all-day event.
	 * 
	 * @return boolean True if the performance is an all-day event; otherwise, false.
	 */
	public boolean isAllDay() {
		return allDay;
	}

	/**
	 * Tells if the event is a bargain.
	 * 
	 * @return boolean <code>true</code> if the event is a bargain; <code>false</code> otherwise.
	 */
	public boolean isBragainPerformance() {
		return bragainPerformance;
	}

	/**
	 * Tells if the event time is indeterminate.
	 * 
	 * @return boolean <code>true</code> if the time is indeterminate; <code>false</code> otherwise.
	 */
	public boolean isIndeterminateTime() {
		return indeterminateTime;
	}

	/**
	 * Sets the flag if the event was an all-day event.
	 * 
	 * @param allDay
	 *            True if the event was an all-day event; otherwise, false.
	 */
	public void setAllDay(boolean allDay) {
		this.allDay = allDay;
	}

	public void setBragainPerformance(boolean bragainPerformance) {
		this.bragainPerformance = bragainPerformance;
	}

	/**
	 * Sets the end time for the event.
	 * 
	 * @param endTime
	 *            Time in milliseconds.
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setIndeterminateTime(boolean indeterminateTime) {
		this.indeterminateTime = indeterminateTime;
	}

	/**
	 * Sets the start time for the event.
	 * 
	 * @param startTime
	 *            Time in milliseconds.
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setUtcOffset(int utcOffset) {
		this.utcOffset = utcOffset;
	}
}
