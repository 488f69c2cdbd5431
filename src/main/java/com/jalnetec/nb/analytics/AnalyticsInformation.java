/*
 * Holds the analytics settings: hold times, data age, request size, a priority per event category,
 * GPS and WiFi probe limits and the app error categories, plus a result code and an event list.
 * getPriority maps an AnalyticsEvent to one of these priorities by its event type, and for search
 * and place events it looks at the event's place. serialize and deserialize turn a subset of the
 * fields into a flat byte form and back. Both walk the same field order, so a change to one must
 * be mirrored in the other. equals and hashCode let two settings objects be compared.
 */
package com.jalnetec.nb.analytics;

import com.jalnetec.debug.Debug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class AnalyticsInformation {
	
	private int maxHoldTime;
	private int maxDataAge;
	private int maxRequestSize;
	private int goldEventsMaxHoldTime;
	private int goldEventPriority;
	private int POIPriority;
	private int routeTrackingPriority;
	private int gpsProbePriority;
	private int gpsProbeSampleRate;
	/**
	 * Starts at 7 rather than 0; serialize does not write it, so an object built by deserialize
	 * also keeps this 7.
	 */
	private int feedbackPriority = 7;
	private int appErrorPriority;
	private int navInvocationPriority;
	private int couponPriority;
	
	/**
	 * Created empty so that addAppErrorCategory, equals and serialize can use it without a null
	 * check; it must hold Strings only, since writeAppErrorCategories casts each element to
	 * String.
	 */
	private Vector appErrorCategories = new Vector();
	
	// WiFi params.
	private int wifiProbePriority;
	private int wifiMaxSpeed;
	private int wifiMinInterval;
	private int wifiMinDistance;
	private int wifiMaxHorizontalUncertainty;
	
	/**
	 * Stored and returned as it is; serialize does not write it.
	 */
	private long resultCode;
	/**
	 * Stays null until setAnalyticEvents is called; while it is null, hashCode counts it as 0.
	 */
	private Vector analyticEvents;
	private int extpoiPriority;
	/**
	 * Has the value 0, the same value getPriority returns for an event type that has no case in
	 * its switch.
	 */
	public static final int NO_LOGGING = 0;
	

	/**
	 * Vector.contains compares with equals, so a category whose text is already present is ignored
	 * and the list keeps first-insertion order; for example, adding "a", "b", "a" leaves [a, b].
	 */
	public void addAppErrorCategory(String category) {
		if (appErrorCategories.contains(category) == false) appErrorCategories.addElement(category);
	}
	
	/**
	 * Any argument that is not an AnalyticsInformation, including null, gives false, since
	 * instanceof is false for null.
	 */
	public boolean equals(Object aInformation) {
		boolean returnCode = false;
		
		if (aInformation instanceof AnalyticsInformation) {
			AnalyticsInformation information = (AnalyticsInformation)aInformation;
			
			// The category lists are compared with Vector.equals, which checks size and elements
			// in order, so [a, b] and [b, a] differ.
			if (maxHoldTime == information.maxHoldTime &&
				maxDataAge == information.maxDataAge &&
				maxRequestSize == information.maxRequestSize &&
				goldEventPriority == information.goldEventPriority &&
				POIPriority == information.POIPriority &&
				routeTrackingPriority == information.routeTrackingPriority &&
				gpsProbePriority == information.gpsProbePriority &&
				gpsProbeSampleRate == information.gpsProbeSampleRate && 
				wifiMaxSpeed == information.wifiMaxSpeed &&
				wifiMinDistance == information.wifiMinDistance &&
				wifiMinInterval == information.wifiMinInterval &&
				wifiProbePriority == information.wifiProbePriority &&
				wifiMaxHorizontalUncertainty == information.wifiMaxHorizontalUncertainty &&	
				goldEventsMaxHoldTime == information.goldEventsMaxHoldTime &&
				appErrorPriority == information.appErrorPriority && 
				appErrorCategories.equals(information.appErrorCategories)) returnCode = true;
		}
		
		return returnCode;
	}

	public Vector getAnalyticEvents() {
		return analyticEvents;
	}

	/**
	 * Returns the live Vector rather than a copy, so adding to it changes what equals, hashCode
	 * and serialize see.
	 */
	public Vector getAppErrorCategories() {
		return appErrorCategories;
	}
	
	public int getAppErrorPriority() {
		return appErrorPriority;
	}
	
	public int getCouponPriority() {
		return couponPriority;
	}
	

	public int getExtpoiPriority() {
		return extpoiPriority;
	}

	public int getFeedbackPriority() {
		return feedbackPriority;
	}
	
	public int getGoldEventPriority() {
		return goldEventPriority;
	}

	public int getGoldEventsMaxHoldTime() {
		return goldEventsMaxHoldTime;
	}
	
	public int getGpsProbePriority() {
		return gpsProbePriority;
	}
	
	public int getGpsProbeSampleRate() {
		return gpsProbeSampleRate;
	}

	public int getMaxDataAge() {
		return maxDataAge;
	}
	
	public int getMaxHoldTime() {
		return maxHoldTime;
	}
	
	public int getMaxRequestSize() {
		return maxRequestSize;
	}

	public int getNavInvocationPriority() {
		return navInvocationPriority;
	}
	
	public int getPOIPriority() {
		return POIPriority;
	}
	
	/**
	 * A null place or a non-premium place gets POIPriority; only a place whose isPremiumPlacement
	 * is true gets goldEventPriority.
	 */
	private int getPriorityForPlace(AnalyticsEventPlace place) {
		int retValue = POIPriority;
		
		if (place != null && place.isPremiumPlacement()) retValue = goldEventPriority;
		return retValue;
	}
	
	/**
	 * Picks the priority field that matches event.getEventType(). Types with no case, such as ASR,
	 * navigation invocation or coupon action, skip the switch and return 0.
	 */
	public int getPriority(AnalyticsEvent event) {
		int priority = 0;
		
		switch (event.getEventType()) {
			case AnalyticsManager.EVENT_TYPE_APP_ERROR:
				priority = appErrorPriority;
				break;
			case AnalyticsManager.EVENT_TYPE_FEEDBACK:
				priority = feedbackPriority;
				break;
			case AnalyticsManager.EVENT_TYPE_ROUTE_REQUEST:
			case AnalyticsManager.EVENT_TYPE_ROUTE_REPLY:
			case AnalyticsManager.EVENT_TYPE_ROUTE_STATE:
				priority = routeTrackingPriority;
				break;
			/*
			 * If there is someone with POI in the event then see what rules
			 * we need to apply.
			 */
			case AnalyticsManager.EVENT_TYPE_SEARCH_QUERY:
			// All these types share one rule: the priority comes from the event's place, so a
			// search detail on a premium place gets the gold priority instead of the POI one.
			case AnalyticsManager.EVENT_TYPE_SEARCH_DETAIL:
			case AnalyticsManager.EVENT_TYPE_CALL:
			case AnalyticsManager.EVENT_TYPE_PLACE_MESSAGE:
			case AnalyticsManager.EVENT_TYPE_MAP:
			case AnalyticsManager.EVENT_TYPE_ADD_FAVORITES:
			case AnalyticsManager.EVENT_TYPE_FACEBOOK:
			case AnalyticsManager.EVENT_TYPE_IMPRESSION:
			case AnalyticsManager.EVENT_TYPE_WEBURL:
			case AnalyticsManager.EVENT_TYPE_AD_ARRIVED:
			case AnalyticsManager.EVENT_TYPE_REVEAL_DESCRIPTION:
				priority = getPriorityForPlace(event.getEventPlace());
				break;
			case AnalyticsManager.EVENT_TYPE_EXTPOI:
				priority = extpoiPriority;
				break;
			case AnalyticsManager.EVENT_TYPE_GPS_PROBE:
				priority = gpsProbePriority;
				break;
			case AnalyticsManager.EVENT_TYPE_WIFI:
				priority = wifiProbePriority;
				break;
		}
		
		return priority;
	}
	
	public long getResultCode() {
		return resultCode;
	}
	
	public int getRouteTrackingPriority() {
		return routeTrackingPriority;
	}
	
	public int getWifiMaxHorizontalUncertainty() {
		return wifiMaxHorizontalUncertainty;
	}
	
	public int getWifiMaxSpeed() {
		return wifiMaxSpeed;
	}
	
	public int getWifiMinDistance() {
		return wifiMinDistance;
	}
	
	public int getWifiMinInterval() {
		return wifiMinInterval;
	}
	
	public int getWifiProbePriority() {
		return wifiProbePriority;
	}
	
	/**
	 * Adds up the int fields and the hash codes of the two vectors, and int overflow simply wraps.
	 * For a fresh object every int is 0 except feedbackPriority at 7, the empty category Vector
	 * hashes to 1 and the events are null, so the result is 25 + 7 + 1 = 33.
	 */
	public int hashCode() {
		int newHash = 25;

		newHash += maxHoldTime;
		newHash += maxDataAge;
		newHash += maxRequestSize;
		newHash += goldEventsMaxHoldTime;
		newHash += goldEventPriority;
		newHash += POIPriority;
		newHash += routeTrackingPriority;
		newHash += gpsProbePriority;
		newHash += gpsProbeSampleRate;
		newHash += feedbackPriority;
		newHash += appErrorPriority;
		newHash += navInvocationPriority;
		newHash += couponPriority;
		newHash += wifiProbePriority;
		newHash += wifiMaxSpeed;
		newHash += wifiMinInterval;
		newHash += wifiMinDistance;
		newHash += wifiMaxHorizontalUncertainty;
		// The cast keeps only the low 32 bits of the long.
		newHash += (int)resultCode;
		newHash += (appErrorCategories != null ? appErrorCategories.hashCode() : 0);
		newHash += (analyticEvents != null ? analyticEvents.hashCode() : 0);	
		
		return newHash;
	}
	
	/**
	 * Reads a count and then that many readUTF strings; a count of 0 or less reads nothing. Each
	 * string goes through addAppErrorCategory, which drops repeats, so a stream with duplicates
	 * gives a shorter list.
	 */
	private static void readAppErrorCategories(DataInputStream inStream, AnalyticsInformation information) throws IOException {
		int entries = inStream.readInt();
		
		for (int i = 0; i < entries; i++)
			information.addAppErrorCategory(inStream.readUTF());
	}
	
	/**
	 * Reads five ints in the exact order writeWifiSettings writes them: priority, min distance,
	 * min interval, max speed, max horizontal uncertainty. This differs from the field declaration
	 * order, so follow the writer when editing.
	 */
	private static void readWifiSettings(DataInputStream inStream, AnalyticsInformation information) throws IOException {
		information.setWifiProbePriority(inStream.readInt());
		information.setWifiMinDistance(inStream.readInt());
		information.setWifiMinInterval(inStream.readInt());
		information.setWifiMaxSpeed(inStream.readInt());
		information.setWifiMaxHorizontalUncertainty(inStream.readInt());
	}
	
	/**
	 * Reads nine ints, then the category list, then the five WiFi ints, mirroring serialize.
	 * Fields that serialize does not write, such as the coupon, feedback, nav invocation and gold
	 * hold time values, keep their initial values in the result.
	 */
	public static AnalyticsInformation deserialize(byte[] buffer) {
		ByteArrayInputStream byteIn = new ByteArrayInputStream(buffer);
		DataInputStream inStream = new DataInputStream(byteIn);
		AnalyticsInformation information = null;
		
		try {
			// The object is created before the first read. When a read throws, the fields read so
			// far are kept and the rest keep their defaults, and this partly filled object is
			// still returned after the exception is logged.
			information = new AnalyticsInformation();
			information.setMaxHoldTime(inStream.readInt());
			information.setMaxDataAge(inStream.readInt());
			information.setMaxRequestSize(inStream.readInt());
			information.setGoldEventPriority(inStream.readInt());
			information.setPOIPriority(inStream.readInt());
			information.setRouteTrackingPriority(inStream.readInt());
			information.setGpsProbePriority(inStream.readInt());
			information.setGpsProbeSampleRate(inStream.readInt());
			information.setAppErrorPriority(inStream.readInt());
			readAppErrorCategories(inStream, information);
			readWifiSettings(inStream, information);
		} catch (Exception e) {
			Debug.log(e);
		} finally {
			try {
				if (inStream != null) inStream.close();
				if (byteIn != null) byteIn.close();
			} catch (IOException ignored) {}
		}
			
		return information;
	}

	/**
	 * Writes the count as an int and then each category with writeUTF, which puts a 2-byte length
	 * before the modified UTF-8 bytes.
	 */
	private void writeAppErrorCategories(DataOutputStream outStream) throws IOException {
		int size = appErrorCategories.size();
		
		outStream.writeInt(size);
		
		for (int i = 0; i < size; i++)
			outStream.writeUTF((String)appErrorCategories.elementAt(i));
	}
	
	/**
	 * This order defines the layout that readWifiSettings expects.
	 */
	private void writeWifiSettings(DataOutputStream outStream) throws IOException {
		outStream.writeInt(wifiProbePriority);
		outStream.writeInt(wifiMinDistance);
		outStream.writeInt(wifiMinInterval);
		outStream.writeInt(wifiMaxSpeed);
		outStream.writeInt(wifiMaxHorizontalUncertainty);
	}
	
	/**
	 * Writes 9 ints (36 bytes), a count int, the categories, then 5 WiFi ints (20 bytes). With the
	 * categories "a" and "bc" that is 36 + 4 + (2+1) + (2+2) + 20 = 67 bytes. On any exception the
	 * error is logged and null is returned, because buffer is only assigned after every write
	 * succeeds.
	 */
	public byte[] serialize() {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream outStream = new DataOutputStream(byteOut);
		byte[] buffer = null;
		
		try {
			outStream.writeInt(maxHoldTime);
			outStream.writeInt(maxDataAge);
			outStream.writeInt(maxRequestSize);
			outStream.writeInt(goldEventPriority);
			outStream.writeInt(POIPriority);
			outStream.writeInt(routeTrackingPriority);
			outStream.writeInt(gpsProbePriority);
			outStream.writeInt(gpsProbeSampleRate);
			outStream.writeInt(appErrorPriority);
			writeAppErrorCategories(outStream);
			writeWifiSettings(outStream);
			outStream.flush();
			buffer = byteOut.toByteArray();
		} catch (Exception e) {
			Debug.log(e);
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException ignored) {}
			}
			if (byteOut != null) {
				try {
					byteOut.close();
				} catch (IOException ignored) {}
			}
		}
		
		return buffer;
	}

	/**
	 * Stores the caller's Vector itself, so later changes to it show up here and in hashCode.
	 */
	public void setAnalyticEvents(Vector analyticEvents) {
		this.analyticEvents = analyticEvents;
	}
	
	public void setAppErrorPriority(int appErrorPriority) {
		this.appErrorPriority = appErrorPriority;
	}
	
	public void setCouponPriority(int couponPriority) {
		this.couponPriority = couponPriority;
	}
	
	public void setExtpoiPriority(int extpoiPriority) {
		this.extpoiPriority = extpoiPriority;
	}

	public void setFeedbackPriority(int feedbackPriority) {
		this.feedbackPriority = feedbackPriority;
	}
	
	public void setGoldEventPriority(int goldEventPriority) {
		this.goldEventPriority = goldEventPriority;
	}

	public void setGoldEventsMaxHoldTime(int goldEventsMaxHoldTime) {
		this.goldEventsMaxHoldTime = goldEventsMaxHoldTime;
	}
	
	public void setGpsProbePriority(int gpsProbePriority) {
		this.gpsProbePriority = gpsProbePriority;
	}
	
	public void setGpsProbeSampleRate(int gpsProbeSampleRate) {
		this.gpsProbeSampleRate = gpsProbeSampleRate;
	}
	
	public void setMaxDataAge(int maxDataAge) {
		this.maxDataAge = maxDataAge;
	}
	
	public void setMaxHoldTime(int maxHoldTime) {
		this.maxHoldTime = maxHoldTime;
	}

	public void setMaxRequestSize(int maxRequestSize) {
		this.maxRequestSize = maxRequestSize;
	}

	public void setNavInvocationPriority(int navInvocationPriority) {
		this.navInvocationPriority = navInvocationPriority;
	}

	public void setPOIPriority(int priority) {
		POIPriority = priority;
	}
	
	public void setResultCode(long resultCode) {
		this.resultCode = resultCode;
	}
	
	public void setRouteTrackingPriority(int routeTrackingPriority) {
		this.routeTrackingPriority = routeTrackingPriority;
	}

	public void setWifiMaxHorizontalUncertainty(int wifiMaxHorizontalUncertainty) {
		this.wifiMaxHorizontalUncertainty = wifiMaxHorizontalUncertainty;
	}
	
	public void setWifiMaxSpeed(int wifiMaxSpeed) {
		this.wifiMaxSpeed = wifiMaxSpeed;
	}
	
	public void setWifiMinDistance(int wifiMinDistance) {
		this.wifiMinDistance = wifiMinDistance;
	}
	
	public void setWifiMinInterval(int wifiMinInterval) {
		this.wifiMinInterval = wifiMinInterval;
	}
	
	public void setWifiProbePriority(int wifiProbePriority) {
		this.wifiProbePriority = wifiProbePriority;
	}
	
	/**
	 * Prints only some of the fields, in a fixed order that ends with the GPS probe sample rate.
	 */
	public String toString() {
		return "Analytics:" + maxHoldTime + "," + maxDataAge + "," + maxRequestSize + "," + goldEventPriority + "," + POIPriority +
				"," + routeTrackingPriority + "," + gpsProbePriority + "," + wifiProbePriority + "," + feedbackPriority + "," + appErrorPriority + "," +
				gpsProbeSampleRate;
	}
}
