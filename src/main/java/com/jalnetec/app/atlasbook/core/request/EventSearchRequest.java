/*
 * Mutable description of a search: keyword, type, time, name, source, a center point, start and
 * end GPS points, a count and search parameters. Coordinates start at -999 as a "not set" mark,
 * which isLocationSet relies on. The type feeds two derived checks, isSpecialType and
 * isUseCurrentGps. copyTo moves every field onto another instance.
 */
package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.search.SearchParameters;

public class EventSearchRequest {
	/**
	 * -999 lies outside any valid latitude or longitude, so it serves as the unset mark;
	 * isLocationSet compares against it exactly.
	 */
	private double latitude = -999;
	private double longitude = -999;
	private boolean useCurrentGps;
	private String keyWord;
	private int type;
	private long time;
	private String name;
	private String source;
	private GPSPoint startPoint;
	private GPSPoint endPoint;
	private byte sourceType;
	private int count;
	private SearchParameters parameters;

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Copies references, not contents, so the target shares the same SearchParameters and GPSPoint
	 * objects. The flag is copied through isUseCurrentGps: with type 4 and useCurrentGps false,
	 * the target's flag becomes true and stays true even if its type is later changed to 0.
	 */
	public void copyTo(EventSearchRequest target) {
		target.setParameters(getParameters());
		target.setKeyWord(getKeyWord());
		target.setType(getType());
		target.setTime(getTime());
		target.setName(getName());
		target.setSource(getSource());
		target.setLatitude(getLatitude());
		target.setLongitude(getLongitude());
		target.setStartPoint(getStartPoint());
		target.setEndPoint(getEndPoint());
		target.setCount(getCount());
		target.setSourceType(getSourceType());
		target.setUseCurrentGps(isUseCurrentGps());
	}

	public void setStartPoint(GPSPoint startPoint) {
		this.startPoint = startPoint;
	}

	public void setParameters(SearchParameters parameters) {
		this.parameters = parameters;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSourceType(byte sourceType) {
		this.sourceType = sourceType;
	}

	public void setEndPoint(GPSPoint endPoint) {
		this.endPoint = endPoint;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setUseCurrentGps(boolean useCurrentGps) {
		this.useCurrentGps = useCurrentGps;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	/**
	 * Returns this so that calls can be chained.
	 */
	public EventSearchRequest setType(int type) {
		this.type = type;
		return this;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSpecialType() {
		return type == 4
				|| type == 6;
	}

	public boolean isUseCurrentGps() {
		// True for types 1, 4 and 6 whatever the flag holds; e.g. type 2 with the flag false gives
		// false.
		return type == 1 || type == 4 || type == 6 || useCurrentGps;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * False while either coordinate still holds the -999 "not set" value.
	 */
	public boolean isLocationSet() {
		return latitude != -999 && longitude != -999;
	}

	/**
	 * The request's coordinates as a location without address fields.
	 */
	public Location getLocation() {
		// Built fresh on each call; when no coordinates were set it holds -999 for both, so check
		// isLocationSet first.
		Location location = new Location();
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	public SearchParameters getParameters() {
		return parameters;
	}

	public String getSource() {
		return source;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public long getTime() {
		return time;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public GPSPoint getStartPoint() {
		return startPoint;
	}

	public GPSPoint getEndPoint() {
		return endPoint;
	}

	public int getCount() {
		return count;
	}

	public byte getSourceType() {
		return sourceType;
	}
}
