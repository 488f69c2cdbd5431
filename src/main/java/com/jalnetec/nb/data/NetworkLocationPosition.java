package com.jalnetec.nb.data;

import com.jalnetec.pal.gps.Position;

/**
 * This class represents a position obtained from a network location source.
 *
 * <i>Thread safety:</i> This class does not provide any thread safety.
 *
 */
public class NetworkLocationPosition implements Position {

	private double latitude = 0;
	private double longitude = 0;
	private int accuracy = 0;

	private String sourceType = null;

	/**
	 * The source type is stored as given and may be null; accuracy is kept as an int, so no
	 * fractional accuracy survives.
	 */
	public NetworkLocationPosition(String sourceType, double latitude, double longitude, int accuracy) {

		this.latitude = latitude;
		this.longitude = longitude;
		this.sourceType = sourceType;
		this.accuracy = accuracy;
	}

	/**
	 * Gets the horizontal estimated accuracy of the position
	 *
	 * @return The estimated position accuracy
	 */
	public int getAccuracy() {
		return accuracy;
	}

	/**
	 * @see com.jalnetec.pal.gps.Position
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * @see com.jalnetec.pal.gps.Position
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * @see com.jalnetec.pal.gps.Position
	 */
	public short getPositionType() {
		// Position type code fixed at 3 for every instance, whatever the source type; it does not
		// come from the constructor.
		return 3;
	}

	public String getSourceType() {
		return sourceType;
	}

}
