/*
 * Represents one analytics event record and converts it to and from a byte array with
 * DataOutputStream and DataInputStream. Every record starts with a header of event type byte, id
 * int, timestamp long and session id long. The type byte then picks which fields follow, and
 * serialize and deserialize walk the same if-chain, so their field orders must match exactly.
 * Place, search filter, GPS probe and Wi-Fi sections go through paired private read and write
 * helpers, and five types hand off to the static read and write of their own event classes. Both
 * directions also consult the shared NBInternal connection type, so a record reads back correctly
 * only while that value is on the same side of 5 as when it was written.
 */
package com.jalnetec.nb.analytics;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.internal.data.GeoPoint;
import com.jalnetec.nb.internal.data.SimpleSearchFilter;
import com.jalnetec.nb.search.Cookie;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.pal.wifi.WIFINetwork;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sdk.NBInternal;
import sdk.PositionCodec;
import sdk.PositionDelta;
import sdk.ProviderCookie;
import sdk.ProviderCookie2;

public class AnalyticsEvent {

	/**
	 * Selects the payload layout in serialize and deserialize; a type not listed in either
	 * if-chain carries only the header.
	 */
	private byte eventType;

	private int id;

	private long timestamp;

	private long sessionId;

	private AnalyticsEventPlace eventPlace;

	private long navSessionId;

	private String reason;

	private AnalyticsEventPlace eventOrigin;

	private AnalyticsEventPlace eventDest;

	private int routeRequestEventId;

	private int duration;

	private float distance;

	private int routeReplyEventId;

	private String state;

	/**
	 * Vector of key/value Pair entries for type 9; null and empty both serialize as a count of 0,
	 * and a count of 0 reads back as null.
	 */
	private Vector ecDisplayed;

	private String scheme;

	private SearchFilter searchFilter;

	private GeoPoint centerPoint;

	private Cookie searchEventCookie;

	private PositionDelta gpsProbe;

	/**
	 * Position bytes produced by PositionCodec.packPosition in setWifiDetails, stored as a
	 * length-prefixed blob.
	 */
	private byte[] wifiGpsFix;

	private WIFINetwork[] wifiNetworks;

	/**
	 * Set only through setRecordId and never written by serialize, so it does not survive a round
	 * trip through bytes.
	 */
	private int recordId;

	private FeedbackEvent feedbackEvent;

	private String inputMethod;

	private AppErrorEvent appErrorEvent;

	private String fcName;

	private NavInvocationEvent navInvocationEvent;

	private CouponActionEvent couponActionEvent;

	private ASREvent asrEvent;

	/**
	 * Serialized only for event type 1, and only when the connection type is above 5.
	 */
	private String provSessionId;

	/**
	 * Only the four header fields are set here; every payload field keeps its default until a
	 * setter or deserialize fills it.
	 */
	public AnalyticsEvent(byte eventType, int id, long ts, long sessionId) {
		this.eventType = eventType;
		this.id = id;
		this.timestamp = ts;
		this.sessionId = sessionId;
		if (BuildConfig.QA_LOGGING) {
		    // The casts keep only the low 32 bits of timestamp and session id, so the logged
		    // values are truncated.
		    QALogger.logAnalytics(id,(int)ts,(int)sessionId,eventType,(byte)1);
		}
	}

	/**
	 * Reads a place in the order writePlace emits it: three flags, id, search query event id, an
	 * optional golden cookie, then the connection-dependent part.
	 */
	private static AnalyticsEventPlace readPlace(DataInputStream din) throws IOException {
		AnalyticsEventPlace place = new AnalyticsEventPlace();
		place.setGpsBased(din.readBoolean());
		place.setPremiumPlacement(din.readBoolean());
		place.setEnhancedPOI(din.readBoolean());
		place.setId(din.readUTF());
		place.setSearchQueryEventId(din.readInt());
		// Each optional cookie is a presence boolean followed by a provider id and a
		// length-prefixed state byte array.
		boolean goldenCookiePresent = din.readBoolean();
		if (goldenCookiePresent) {
			String providerId = din.readUTF();
			// The length comes straight from the stream; a negative value makes the array
			// allocation throw, and deserialize catches that.
			int stateLength = din.readInt();
			byte[] cookieState = new byte[stateLength];
			din.read(cookieState);
			place.setGoldenCookie(new ProviderCookie(providerId, cookieState));
		}
		// origin, index and event cookie are only present for connection types above 5
		if (NBInternal.getInstance().getConnectionType() > 5) {
			place.setOrigin(din.readUTF());
			place.setIndex(din.readInt());
			boolean eventCookiePresent = din.readBoolean();
			if (eventCookiePresent) {
				String providerId = din.readUTF();
				int stateLength = din.readInt();
				byte[] cookieState = new byte[stateLength];
				din.read(cookieState);
				place.setPlaceEventCookie(new ProviderCookie2(providerId, cookieState));
			}
		}
		return place;
	}

	/**
	 * Applied before writeUTF on optional strings, since writeUTF rejects null; a null field
	 * therefore reads back as an empty string, not null.
	 */
	static String orEmpty(String string) {
		if (string == null) {
			return "";
		}
		return string;
	}

	/**
	 * Reads the Wi-Fi section: a length-prefixed fix blob, then a network count and, per network,
	 * MAC, signal strength, time delta, SSID, frequency and a counted list of capability pairs.
	 */
	private static void readWifi(AnalyticsEvent event, DataInputStream din)
			throws IOException {
		int gpsFixLength = din.readInt();
		event.wifiGpsFix = new byte[gpsFixLength];
		din.read(event.wifiGpsFix);
		int wifiNetworksLength = din.readInt();
		WIFINetwork[] networks = new WIFINetwork[wifiNetworksLength];
		for (int i = 0; i < networks.length; i++) {
			String mac = din.readUTF();
			int signalStrength = din.readInt();
			long timeDelta = din.readLong();
			String ssid = din.readUTF();
			int frequency = din.readInt();
			networks[i] = new WIFINetwork(mac, signalStrength, timeDelta, ssid, frequency);
			Vector capabilities = new Vector();
			int count = din.readInt();
			for (int j = 0; j < count; ++j) {
				String key = din.readUTF();
				String value = din.readUTF();
				capabilities.addElement(new Pair(key, value));
			}
			// A zero count leaves the network's capabilities unset, matching a network that was
			// written with a null or empty vector.
			if (capabilities != null && capabilities.size() > 0) {
				networks[i].setCapabilities(capabilities);
			}
		}
		event.wifiNetworks = networks;
	}

	/**
	 * A count of 0 stores null rather than an empty Vector, so callers of getECDisplayed must
	 * handle null.
	 */
	private static void readECDisplayed(DataInputStream din, AnalyticsEvent event) throws IOException {
		Vector ecDisplayed = null;
		int count = din.readInt();
		if (count > 0) {
			ecDisplayed = new Vector();
			for (int i = 0; i < count; ++i) {
				ecDisplayed.addElement(new Pair(din.readUTF(), din.readUTF()));
			}
		}
		event.setECDisplayed(ecDisplayed);
	}

	/**
	 * Mirrors readWifi field for field; wifiGpsFix and wifiNetworks must already be set by
	 * setWifiDetails or readWifi, or serialize fails and returns null.
	 */
	private void writeWifi(DataOutputStream dout) throws IOException {
		dout.writeInt(wifiGpsFix.length);
		dout.write(wifiGpsFix);
		dout.writeInt(wifiNetworks.length);
		for (int i = 0; i < wifiNetworks.length; i++) {
			dout.writeUTF(wifiNetworks[i].getMACAddress());
			dout.writeInt(wifiNetworks[i].getSignalStrength());
			dout.writeLong(wifiNetworks[i].getTimeDelta());
			dout.writeUTF(wifiNetworks[i].getSSID());
			dout.writeInt(wifiNetworks[i].getFrequency());
			final Vector capabilities = wifiNetworks[i].getCapabilities();
			// A null capability vector is written as count 0, which readWifi's inner loop then
			// skips.
			int count = (capabilities != null) ? capabilities.size() : 0;
			dout.writeInt(count);
			for (int j = 0; j < count; ++j) {
				final Pair entry = (Pair) capabilities.elementAt(j);
				dout.writeUTF(entry.getKey());
				dout.writeUTF(entry.getValue());
			}
		}
	}

	/**
	 * Writes the layout readPlace expects; the connection-type check must give the same answer
	 * when the bytes are read, or every field after the place is misaligned.
	 */
	private void writePlace(DataOutputStream dout,
			AnalyticsEventPlace placeEvent) throws IOException {
		dout.writeBoolean(placeEvent.isGpsBased());
		dout.writeBoolean(placeEvent.isPremiumPlacement());
		dout.writeBoolean(placeEvent.isEnhancedPOI());
		dout.writeUTF(orEmpty(placeEvent.getId()));
		dout.writeInt(placeEvent.getSearchQueryEventId());
		Cookie goldenCookie = placeEvent.getGoldenCookie();
		// The presence flag comes first so readPlace knows whether a provider id and state follow.
		dout.writeBoolean(goldenCookie != null);
		if (goldenCookie != null) {
			dout.writeUTF(orEmpty(goldenCookie.getProviderID()));
			dout.writeInt(goldenCookie.getState().length);
			dout.write(goldenCookie.getState());
		}
		if (NBInternal.getInstance().getConnectionType() > 5) {
			dout.writeUTF(orEmpty(placeEvent.getOrigin()));
			dout.writeInt(placeEvent.getIndex());
			final Cookie eventCookie = placeEvent.getPlaceEventCookie();
			dout.writeBoolean(eventCookie != null);
			if (eventCookie != null) {
				dout.writeUTF(orEmpty(eventCookie.getProviderID()));
				dout.writeInt(eventCookie.getState().length);
				dout.write(eventCookie.getState());
			}
		}
	}

	/**
	 * Writes result style, then a count and, for each pair, key, value, section, type and
	 * transient flag; readSearchFilter rebuilds these into a SimpleSearchFilter.
	 */
	private void writeSearchFilter(DataOutputStream dout, SearchFilter filter) throws IOException {
		dout.writeUTF(orEmpty(filter.getResultStyle()));
		int count = filter.getFilterCount();
		dout.writeInt(count);
		for (int i = 0; i < count; ++i) {
			Pair pair = filter.getSearchPair(i);
			dout.writeUTF(orEmpty(pair.getKey()));
			dout.writeUTF(orEmpty(pair.getValue()));
			dout.writeUTF(orEmpty(pair.getSection()));
			dout.writeUTF(orEmpty(pair.getType()));
			dout.writeBoolean(pair.isTransientValue());
		}
	}

	/**
	 * Writes a count-prefixed list of key/value Pairs; a null vector writes count 0 and nothing
	 * else.
	 */
	private void writePairs(DataOutputStream dout, Vector pairs) throws IOException {
		if (pairs != null) {
			int count = pairs.size();
		    dout.writeInt(count);
			for (int i = 0; i < count; i++) {
				Pair keyValue = (Pair) pairs.elementAt(i);
				dout.writeUTF(keyValue.getKey());
				dout.writeUTF(keyValue.getValue());
			}
		} else {
			dout.writeInt(0);
		}
	}

	/**
	 * Writes sequence, version, last time, last latitude and longitude, the length-prefixed last
	 * fix bytes, then a count of deltas; each element is cast to byte[], so the Vector must hold
	 * only byte arrays.
	 */
	private void writeGpsProbe(DataOutputStream dout, PositionDelta probe) throws IOException {
		dout.writeLong(probe.getSequence());
		dout.writeUTF(orEmpty(probe.getVersion()));
		dout.writeLong(probe.getLastTime());
		dout.writeDouble(probe.getLastLatitude());
		dout.writeDouble(probe.getLastLongitude());
		dout.writeInt(probe.getLastBytes().length);
		dout.write(probe.getLastBytes());
		Vector deltas = probe.getDeltas();
		int size = deltas.size();
		dout.writeInt(size);
		for (int i = 0; i < size; ++i) {
			byte[] delta = ((byte[]) deltas.elementAt(i));
			dout.writeInt(delta.length);
			dout.write(delta);
		}
	}

	/**
	 * Rebuilds a PositionDelta in writeGpsProbe's order; a probe with deltas of 3 and 5 bytes
	 * reads as count 2, then int 3 plus 3 bytes, then int 5 plus 5 bytes.
	 */
	private static PositionDelta readGpsProbe(DataInputStream din) throws IOException {
		PositionDelta probe = new PositionDelta();
		probe.setSequence(din.readLong());
		probe.setVersion(din.readUTF());
		probe.setLastTime(din.readLong());
		probe.setLastLatitude(din.readDouble());
		probe.setLastLongitude(din.readDouble());
		byte[] lastFix = new byte[din.readInt()];
		din.read(lastFix);
		probe.setLastBytes(lastFix);
		int size = din.readInt();
		Vector deltas = new Vector();
		for (int i = 0; i < size; i++) {
			byte[] delta = new byte[din.readInt()];
			din.read(delta);
			deltas.addElement(delta);
		}
		probe.setDeltas(deltas);
		return probe;
	}

	/**
	 * Each pair is built from key and value first, then section, type and transient flag are set
	 * in write order.
	 */
	private static SearchFilter readSearchFilter(DataInputStream din) throws IOException {
		SearchFilter filter = new SimpleSearchFilter(din.readUTF());
		int count = din.readInt();
		for (int j = 0; j < count; ++j) {
			Pair pair = new Pair(din.readUTF(), din.readUTF());
			pair.setSection(din.readUTF());
			pair.setType(din.readUTF());
			pair.setTransientValue(din.readBoolean());
			filter.addSearchPair(pair);
		}
		return filter;
	}

	/**
	 * Rebuilds an event from the bytes serialize produced and returns null if any read throws. The
	 * constructor's QA log runs before the payload is read.
	 */
	public static AnalyticsEvent deserialize(byte []data) {
		AnalyticsEvent event = null;
		ByteArrayInputStream stream = new ByteArrayInputStream(data);
		DataInputStream din = new DataInputStream(stream);
		try {
			byte eventType = din.readByte();
			int id = din.readInt();
			long timestamp = din.readLong();
			long sessionId = din.readLong();
			event = new AnalyticsEvent(eventType, id, timestamp, sessionId);
			// these event types carry a single place
			if (eventType == 2 || eventType == 6 || eventType == 5 || eventType == 3 || eventType == 4 || eventType == 11 || eventType == 19 || eventType == 18 || eventType == 12 || eventType == 21) {
				AnalyticsEventPlace eventPlace = readPlace(din);
				event.setEventPlace(eventPlace);
			} else if (eventType == 8) {
				event.setNavSessionId(din.readLong());
				event.setRouteRequestEventId(din.readInt());
				event.setDuration(din.readInt());
				event.setDistance(din.readFloat());
			} else if (eventType == 7) {
				event.setNavSessionId(din.readLong());
				String reason = din.readUTF();
				event.setReason(reason);
				AnalyticsEventPlace eventOrigin = readPlace(din);
				event.setEventOrigin(eventOrigin);
				AnalyticsEventPlace eventDest = readPlace(din);
				event.setEventDest(eventDest);
			} else if (eventType == 9) {
				event.setNavSessionId(din.readLong());
				event.setRouteRequestEventId(din.readInt());
				event.setRouteReplyEventId(din.readInt());
				event.setState(din.readUTF());
				event.setDuration(din.readInt());				
				event.setDistance(din.readFloat());
				readECDisplayed(din, event);
			} else if (eventType == 1) {
				event.setScheme(din.readUTF());
				event.setSearchFilter(readSearchFilter(din));
				// Must match serialize: input method, center point and search cookie are read only
				// when the current connection type is above 5.
				if (NBInternal.getInstance().getConnectionType() > 5) {
					event.setInputMethod(din.readUTF());
					boolean centerPointPresent = din.readBoolean();
					if (centerPointPresent) {
						event.setCenterPoint(new GeoPoint(din.readDouble(), din.readDouble()));
					}
					// The cookie presence flag is read before the provider session id and the
					// cookie body after it, matching serialize's write order.
					boolean eventCookiePresent = din.readBoolean();
					event.setProvSessionId(din.readUTF());
					if (eventCookiePresent) {
						String providerId = din.readUTF();
						int stateLength = din.readInt();
						byte[] cookieState = new byte[stateLength];
						din.read(cookieState);
						event.setSearchEventCookie(new ProviderCookie2(providerId, cookieState));
					}
				}
			} else if (eventType == 10) {
				event.setGpsProbe(readGpsProbe(din));
			} else if (eventType == 13) {
				readWifi(event, din);
			} else if (eventType == 14) {
				event.setFeedbackEvent(FeedbackEvent.read(din));
			} else if (eventType == 15) {
				event.setAppErrorEvent(AppErrorEvent.read(din));
			} else if (eventType == 16) {
				event.setNavInvocationEvent(NavInvocationEvent.read(din));
			} else if (eventType == 17) {
				event.setCouponActionEvent(CouponActionEvent.read(din));
			} else if (eventType == 20) {
				event.setAsrEvent(ASREvent.read(din));
			} else if (eventType == 22) {
			    event.setFcName(din.readUTF());
				event.setEventPlace(readPlace(din));
			}
			// The second QA log entry is written only after the whole payload parsed.
			if (BuildConfig.QA_LOGGING) {
                QALogger.logAnalytics(id,(int)timestamp,(int)sessionId,eventType,(byte)9);
            }
		} catch (Exception e) {
			Debug.log(e);
			event = null;
		} finally {
			// Closing in-memory byte streams releases nothing, so an IOException here is ignored.
			try {
				if (din != null) {
					din.close();
				}
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
				//no action here
			}
		}
		return event;
	}

	/**
	 *
	 * Checks if this event is equal to another. Compares app error events
	 * when both have one, otherwise falls back to identity.
	 *
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AnalyticsEvent))
			return false;
		AnalyticsEvent compared = (AnalyticsEvent) o;
		// When both sides hold an app error event, only those are compared, and type, id and
		// timestamp are ignored; otherwise only the same instance is equal.
		if (getAppErrorEvent()!=null &&
				compared.getAppErrorEvent()!=null)
			return getAppErrorEvent().equals(compared.getAppErrorEvent());
		else return super.equals(o);
	}

	public AppErrorEvent getAppErrorEvent() {
		return appErrorEvent;
	}

	public ASREvent getAsrEvent() {
		return asrEvent;
	}

	public GeoPoint getCenterPoint() {
		return centerPoint;
	}

	public CouponActionEvent getCouponActionEvent() {
		return couponActionEvent;
	}

	public float getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * May be null after deserialize when a type-9 record held zero entries.
	 */
	public Vector getECDisplayed() {
		return ecDisplayed;
	}

	public AnalyticsEventPlace getEventDest() {
		return eventDest;
	}

	public AnalyticsEventPlace getEventOrigin() {
		return eventOrigin;
	}

	public AnalyticsEventPlace getEventPlace() {
		return eventPlace;
	}

	public byte getEventType() {
		return eventType;
	}

	public String getFcName() {
		return fcName;
	}

	public FeedbackEvent getFeedbackEvent() {
		return feedbackEvent;
	}

	public PositionDelta getGpsProbe() {
		return gpsProbe;
	}

	public int getId() {
		return id;
	}

	public String getInputMethod() {
		return inputMethod;
	}

	public NavInvocationEvent getNavInvocationEvent() {
		return navInvocationEvent;
	}

	public long getNavSessionId() {
		return navSessionId;
	}

	public String getProvSessionId() {
		return provSessionId;
	}

	public String getReason() {
		return reason;
	}

	/**
	 * Always 0 after deserialize, because the record id is not part of the byte layout.
	 */
	public int getRecordId() {
		return recordId;
	}

	public int getRouteReplyEventId() {
		return routeReplyEventId;
	}

	public int getRouteRequestEventId() {
		return routeRequestEventId;
	}

	public String getScheme() {
		return scheme;
	}

	public Cookie getSearchEventCookie() {
		return searchEventCookie;
	}

	public SearchFilter getSearchFilter() {
		return searchFilter;
	}

	public long getSessionId() {
		return sessionId;
	}

	public String getState() {
		return state;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public byte[] getWifiGpsFix() {
		return wifiGpsFix;
	}

	public WIFINetwork[] getWifiNetworks() {
		return wifiNetworks;
	}

	/**
	 * Writes the header, then the type-specific payload. It returns null if any write throws, for
	 * example on a null field that a branch needs, so callers must check the result.
	 */
	public byte[] serialize() {
		byte []data = null;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(stream);
		try {
			dout.writeByte(eventType);
			dout.writeInt(id);
			dout.writeLong(timestamp);
			dout.writeLong(sessionId);
			// Must list the same types as deserialize's single-place branch, or those records read
			// back misaligned.
			if (eventType == 2 || eventType == 6 || eventType == 5 || eventType == 3 || eventType == 4 || eventType == 11 || eventType == 19 || eventType == 18 || eventType == 12 || eventType == 21) {
				writePlace(dout, eventPlace);
			} else if (eventType == 8) {
				dout.writeLong(navSessionId);
				dout.writeInt(routeRequestEventId);
				dout.writeInt(duration);
				dout.writeFloat(distance);
			} else if (eventType == 7) {
				dout.writeLong(navSessionId);
				dout.writeUTF(orEmpty(reason));
				writePlace(dout, eventOrigin);
				writePlace(dout, eventDest);
			} else if (eventType == 9) {
				dout.writeLong(navSessionId);
				dout.writeInt(routeRequestEventId);
				dout.writeInt(routeReplyEventId);
				dout.writeUTF(orEmpty(state));
				dout.writeInt(duration);
				dout.writeFloat(distance);
				writePairs(dout, ecDisplayed);
			} else if (eventType == 1) {
				dout.writeUTF(orEmpty(scheme));
				writeSearchFilter(dout, searchFilter);
				if (NBInternal.getInstance().getConnectionType() > 5) {
					dout.writeUTF(orEmpty(inputMethod));
					dout.writeBoolean(centerPoint != null);
					if (centerPoint != null) {
						dout.writeDouble(centerPoint.latitude);
						dout.writeDouble(centerPoint.longitude);
					}
					// Writes the cookie flag, then the provider session id, then the cookie body,
					// the order deserialize reads back.
					dout.writeBoolean(searchEventCookie != null);
					dout.writeUTF(orEmpty(provSessionId));
					if (searchEventCookie != null) {
						dout.writeUTF(orEmpty(searchEventCookie.getProviderID()));
						dout.writeInt(searchEventCookie.getState().length);
						dout.write(searchEventCookie.getState());
					}
				}
			} else if (eventType == 10) {
				writeGpsProbe(dout, gpsProbe);
			} else if (eventType == 13) {
				writeWifi(dout);
			} else if (eventType == 14) {
				FeedbackEvent.write(dout, feedbackEvent);
			} else if (eventType == 15) {
				AppErrorEvent.write(dout, appErrorEvent);
			} else if (eventType == 16) {
				NavInvocationEvent.write(dout, navInvocationEvent);
			} else if (eventType == 17) {
				CouponActionEvent.write(dout, couponActionEvent);
			} else if (eventType == 20) {
				ASREvent.write(dout, asrEvent);
			} else if (eventType == 22){
				// Type 22 needs fcName set, since it is passed to writeUTF directly.
				dout.writeUTF(fcName);
				writePlace(dout, eventPlace);
			}
			dout.flush();
			// Reached only when every write succeeded; otherwise data stays null.
			data = stream.toByteArray();
		} catch (Exception e) {
			Debug.log(e);
		} finally {
			if (dout != null) {
				try {
					dout.close();
				} catch (IOException e) {
					//no action here
				}
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					//no action here
				}
			}
		}
		return data;
	}

	public void setAppErrorEvent(AppErrorEvent appErrorEvent) {
		this.appErrorEvent = appErrorEvent;
	}

	public void setAsrEvent(ASREvent asrEvent) {
		this.asrEvent = asrEvent;
	}

	public void setCenterPoint(GeoPoint centerPoint) {
		this.centerPoint = centerPoint;
	}

	public void setCouponActionEvent(CouponActionEvent couponActionEvent) {
		this.couponActionEvent = couponActionEvent;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setECDisplayed(Vector ecDisplayed) {
		this.ecDisplayed = ecDisplayed;
	}

	public void setEventDest(AnalyticsEventPlace eventDest) {
		this.eventDest = eventDest;
	}

	public void setEventOrigin(AnalyticsEventPlace eventOrigin) {
		this.eventOrigin = eventOrigin;
	}

	public void setEventPlace(AnalyticsEventPlace eventPlace) {
		this.eventPlace = eventPlace;
	}

	public void setFcName(String fcName) {
		this.fcName = fcName;
	}

	public void setFeedbackEvent(FeedbackEvent feedbackEvent) {
		this.feedbackEvent = feedbackEvent;
	}

	public void setGpsProbe(PositionDelta gpsProbe) {
		this.gpsProbe = gpsProbe;
	}

	public void setInputMethod(String inputMethod) {
		this.inputMethod = inputMethod;
	}

	public void setNavInvocationEvent(NavInvocationEvent navInvocationEvent) {
		this.navInvocationEvent = navInvocationEvent;
	}

	public void setNavSessionId(long navSessionId) {
		this.navSessionId = navSessionId;
	}

	/**
	 * The parameter is named sessionId but it sets only provSessionId, not the header session id.
	 */
	public void setProvSessionId(String sessionId) {
		this.provSessionId = sessionId;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRecordId(int id) {
		recordId = id;
	}

	public void setRouteReplyEventId(int routeReplyEventId) {
		this.routeReplyEventId = routeReplyEventId;
	}

	public void setRouteRequestEventId(int routeRequestEventId) {
		this.routeRequestEventId = routeRequestEventId;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public void setSearchEventCookie(Cookie searchEventCookie) {
		this.searchEventCookie = searchEventCookie;
	}

	public void setSearchFilter(SearchFilter searchFilter) {
		this.searchFilter = searchFilter;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Packs the GPS position now, so serialize writes the packed bytes; the wifis array reference
	 * is stored as given.
	 */
	public void setWifiDetails(GPSPosition gpsPosition,
			WIFINetwork[] wifis) {
		wifiGpsFix = PositionCodec.packPosition(gpsPosition);
		wifiNetworks = wifis;
	}
}
