/*
 * Holds one user feedback report (issue types, free text, screen id, navigation and search event
 * ids, POI and provider ids, an optional place, and origin and destination endpoints) and turns it
 * into a flat binary record and back. write and read walk the fields in exactly the same order,
 * and read rebuilds the object only through its public setters. Each endpoint is stored as either
 * packed GPS bytes or a Location, with an int tag before it that says which one follows. Issue
 * types collect in a lazily created Vector, and the event counts as valid once it holds at least
 * one.
 */
package com.jalnetec.nb.analytics;

import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.search.Cookie;
import com.jalnetec.nb.search.EnhancedPOIData;
import com.jalnetec.pal.gps.GPSPosition;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sdk.ByteRangeSet;
import sdk.PositionCodec;

public class FeedbackEvent {
	/**
	 * Screen identifiers for setScreenId; the setter stores any string, so callers are not limited
	 * to these values.
	 */
	public static final String SCREEN_HOME = "home";

	public static final String SCREEN_POI_LISTING = "poi_listing";

	public static final String SCREEN_FAVORITES = "favorites";

	public static final String SCREEN_RECENTS = "recents";

	public static final String SCREEN_POI_DETAILS = "poi_details";

	public static final String SCREEN_MAP = "map";

	public static final String SCREEN_CONTACTS_DETAILS = "contacts_details";

	public static final String SCREEN_FAVORITES_DETAILS = "favorites_details";

	public static final String SCREEN_RECENTS_DETAILS = "recents_details";

	public static final String SCREEN_POI_RESULTS = "poi_results";

	public static final String SCREEN_AUTO_NAV_2D = "auto_nav_2d";

	public static final String SCREEN_AUTO_NAV_3D = "auto_nav_3d";

	public static final String SCREEN_NAV_PREVIEW = "nav_preview";

	public static final String SCREEN_AUTO_NAV_TURN = "auto_nav_turn";

	public static final String SCREEN_AUTO_NAV_LIST = "auto_nav_list";

	public static final String SCREEN_GAS_RESULTS = "gas_results";

	public static final String SCREEN_ADDRESS = "address";

	public static final String SCREEN_ADDRESS_DETAILS = "address_details";

	public static final String SCREEN_AUTO_DASHBOARD = "auto_nav_dashboard";

	public static final String SCREEN_AUTO_NAV_ARRIVAL = "auto_nav_arrival";

	public static final String SCREEN_AUTO_NAV_TRAFFIC_LIST = "auto_nav_traffic_list";

	public static final String SCREEN_AUTO_NAV_TRAFFIC_DETAILS = "auto_nav_traffic_details";

	public static final String SCREEN_NAV_INPUT = "nav_input";

	public static final String SCREEN_PED_NAV = "ped_nav";

	/**
	 * Issue type names for addIssueType and setIssueType; neither method checks its argument
	 * against this list.
	 */
	public static final String TYPE_NAME_INCORRECT = "NAME_INCORRECT";

	public static final String TYPE_ADDRESS_INCORRECT = "ADDRESS_INCORRECT";

	public static final String TYPE_PHONE_INCORRECT = "PHONE_INCORRECT";

	public static final String TYPE_IS_RESIDENCE = "IS_RESIDENCE";

	public static final String TYPE_DIRECTION_INCORRECT = "DIRECTION_INCORRECT";

	public static final String TYPE_ONEWAY_STREET = "ONEWAY_STREET";

	public static final String TYPE_TRAFFIC = "TRAFFIC";

	public static final String TYPE_LOCATION_DNE = "LOCATION_DNE";

	public static final String TYPE_OTHER = "OTHER";

	/**
	 * Optional; writePlace writes a 0 tag when it is null and a 1 tag followed by the place fields
	 * otherwise.
	 */
	private Place place = null;

	private Location originLocation = null;

	/**
	 * Packed GPS bytes for the origin; when non-null, writeEndpoint writes these and ignores
	 * originLocation.
	 */
	private byte[] originGPSPositionData = null;

	private Location destLocation = null;

	private byte[] destGPSPositionData = null;

	private String text = null;

	private String screenId = null;

	/**
	 * Stays null until the first addIssueType call creates it.
	 */
	private Vector issueTypes = null;

	/**
	 * Written and read whatever needNavSessionId holds; the flag is stored beside it, not used to
	 * skip it.
	 */
	private long navSessionId = 0;

	private int routeRequestEventId = 0;

	private int searchQueryEventId = 0;

	private String providerId = null;

	private String poiId = null;

	private boolean needRouteRequestEventId = false;

	private boolean needNavSessionId = false;

	/**
	 * These tag values are the ones the serializers use: 0 and 1 mark an absent or present place,
	 * and 2, 3 and 4 mark an empty, GPS or Location endpoint. The read and write methods use the
	 * literal numbers, so the two must agree.
	 */
	private static final int KIND_ABSENT = 0;

	private static final int KIND_PRESENT = 1;

	private static final int KIND_EMPTY = 2;

	private static final int KIND_GPS = 3;

	private static final int KIND_LOCATION = 4;

	/**
	 * Appends, and keeps duplicates; adding "TRAFFIC" twice gives a Vector of size 2.
	 */
	public void addIssueType(String newIssueType) {
		if (this.issueTypes == null) {
			this.issueTypes = new Vector();
		}

		this.issueTypes.addElement(newIssueType);
	}

	public byte[] getDestGPSPositionData() {
		return this.destGPSPositionData;
	}

	public Location getDestLocation() {
		return this.destLocation;
	}

	/**
	 * Returns the first type added, not the latest one, and returns null while no type has been
	 * added.
	 */
	public String getIssueType() {
		return (this.issueTypes != null) && (this.issueTypes.size() > 0) ? (String) this.issueTypes
				.elementAt(0)
				: null;
	}

	public Vector getIssueTypes() {
		return this.issueTypes;
	}

	public long getNavSessionId() {
		return this.navSessionId;
	}

	public byte[] getOriginGPSPositionData() {
		return this.originGPSPositionData;
	}

	public Location getOriginLocation() {
		return this.originLocation;
	}

	public String getPOIID() {
		return this.poiId;
	}

	public Place getPlace() {
		return this.place;
	}

	public String getProviderId() {
		return this.providerId;
	}

	public int getRouteRequestEventId() {
		return this.routeRequestEventId;
	}

	public String getScreenId() {
		return this.screenId;
	}

	public int getSearchQueryEventId() {
		return this.searchQueryEventId;
	}

	public String getText() {
		return this.text;
	}

	/**
	 * A record read back with an issue type count of 0 leaves issueTypes null, so this returns
	 * false for it.
	 */
	public boolean hasValidEvent() {
		return (this.issueTypes != null) && (this.issueTypes.size() != 0);
	}

	public boolean isNeedNavSessionId() {
		return this.needNavSessionId;
	}

	public boolean isNeedRouteRequestEventId() {
		return this.needRouteRequestEventId;
	}

	/**
	 * Stores the packed byte form from PositionCodec rather than the GPSPosition itself;
	 * writeEndpoint later writes it under tag 3.
	 */
	public void setDestGPSPosition(GPSPosition gpsPosition) {
		this.destGPSPositionData = PositionCodec.packPosition(gpsPosition);
	}

	/**
	 * Keeps the caller's array reference as given.
	 */
	public void setDestGPSPositionData(byte[] privateData) {
		this.destGPSPositionData = privateData;
	}

	public void setDestLocation(Location destLocation) {
		this.destLocation = destLocation;
	}

	/**
	 * Adds rather than replaces: after setIssueType("TRAFFIC") then setIssueType("OTHER"),
	 * getIssueType still returns "TRAFFIC" and the Vector holds both.
	 */
	public void setIssueType(String newIssueType) {
		addIssueType(newIssueType);
	}

	public void setNavSessionId(long navSessionId) {
		this.navSessionId = navSessionId;
	}

	public void setNeedNavSessionId(boolean needNavSessionId) {
		this.needNavSessionId = needNavSessionId;
	}

	public void setNeedRouteRequestEventId(boolean needRouteRequestEventId) {
		this.needRouteRequestEventId = needRouteRequestEventId;
	}

	public void setOriginGPSPosition(GPSPosition gpsPosition) {
		this.originGPSPositionData = PositionCodec.packPosition(gpsPosition);
	}

	public void setOriginGPSPositionData(byte[] privateData) {
		this.originGPSPositionData = privateData;
	}

	public void setOriginLocation(Location originLocation) {
		this.originLocation = originLocation;
	}

	/**
	 * A null POI changes nothing, and each field is overwritten only when its source is present.
	 * For example, a POI with enhanced data but no place event cookie updates poiId and leaves any
	 * earlier providerId as it was.
	 */
	public void setPOI(POI poi) {
		if (poi != null) {
			Object searchInfo = poi.getSearchInfo();

			// The instanceof test also fails for null, so any other kind of search info leaves
			// searchQueryEventId unchanged.
			if ((searchInfo != null) && (searchInfo instanceof ByteRangeSet)) {
				this.searchQueryEventId = ((ByteRangeSet)searchInfo).getStartIndex();
			}

			EnhancedPOIData enhancedData = poi.getEnhancedData();

			if (enhancedData != null) {
				this.poiId = enhancedData.getID();
				
				Cookie cookie = enhancedData.getPlaceEventCookie();

				if (cookie != null) {
					this.providerId = cookie.getProviderID();
				}
			}
		}
	}

	public void setPOIID(String poiID) {
		this.poiId = poiID;
	}

	public void setPlace(Place place) {
		this.place = place;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public void setRouteRequestEventId(int routeRequestEventId) {
		this.routeRequestEventId = routeRequestEventId;
	}

	public void setScreenId(String screenId) {
		this.screenId = screenId;
	}

	public void setSearchQueryEventId(int searchQueryId) {
		this.searchQueryEventId = searchQueryId;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Must consume fields in the same order and with the same types that write produced; a single
	 * mismatch shifts every later field.
	 */
	static FeedbackEvent read(DataInputStream dis) throws IOException {
		FeedbackEvent feedbackEvent = new FeedbackEvent();

		// readUTF never yields null, so a field that was null at write time comes back as whatever
		// string orEmpty wrote for it.
		feedbackEvent.setText(dis.readUTF());
		feedbackEvent.setScreenId(dis.readUTF());
		feedbackEvent.setNeedNavSessionId(dis.readBoolean());
		feedbackEvent.setNeedRouteRequestEventId(dis.readBoolean());
		feedbackEvent.setNavSessionId(dis.readLong());
		feedbackEvent.setRouteRequestEventId(dis.readInt());
		feedbackEvent.setSearchQueryEventId(dis.readInt());
		feedbackEvent.setProviderId(dis.readUTF());
		feedbackEvent.setPOIID(dis.readUTF());
		// Place, then origin, then destination, then issue types, matching the order of the calls
		// in write.
		readPlace(dis, feedbackEvent);
		readEndpoint(dis, feedbackEvent, true);
		readEndpoint(dis, feedbackEvent, false);
		readIssueTypes(dis, feedbackEvent);
		return feedbackEvent;
	}

	/**
	 * The origin flag only picks which pair of setters receives the decoded endpoint; the byte
	 * layout is the same for both ends.
	 */
	private static void readEndpoint(DataInputStream dis,
			FeedbackEvent feedbackEvent, boolean origin) throws IOException {
		int kind = dis.readInt();
		byte[] data;

		switch (kind) {
		// Tag 2 means nothing follows, so both GPS data and Location stay null for this end.
		case 2:
			break;

		case 3:
			// Tag 3 carries an int length and then that many raw bytes, as writeEndpoint emits
			// them.
			int dataLen = dis.readInt();

			data = new byte[dataLen];
			dis.read(data);

			if (origin) {
				feedbackEvent.setOriginGPSPositionData(data);
			} else {
				feedbackEvent.setDestGPSPositionData(data);
			}
			break;

		// Tag 4 carries a full Location in the readLocation layout.
		case 4:

			if (origin) {
				feedbackEvent.setOriginLocation(readLocation(dis));
			} else {
				feedbackEvent.setDestLocation(readLocation(dis));
			}
			break;
		}
	}

	static void write(DataOutputStream dos, FeedbackEvent feedbackEvent)
			throws IOException {
		// Nullable strings go through AnalyticsEvent.orEmpty because DataOutputStream.writeUTF
		// throws NullPointerException on null.
		dos.writeUTF(AnalyticsEvent.orEmpty(feedbackEvent.getText()));
		dos.writeUTF(AnalyticsEvent.orEmpty(feedbackEvent.getScreenId()));
		dos.writeBoolean(feedbackEvent.isNeedNavSessionId());
		dos.writeBoolean(feedbackEvent.isNeedRouteRequestEventId());
		dos.writeLong(feedbackEvent.getNavSessionId());
		dos.writeInt(feedbackEvent.getRouteRequestEventId());
		dos.writeInt(feedbackEvent.getSearchQueryEventId());
		dos.writeUTF(AnalyticsEvent.orEmpty(feedbackEvent.getProviderId()));
		dos.writeUTF(AnalyticsEvent.orEmpty(feedbackEvent.getPOIID()));
		writePlace(dos, feedbackEvent.getPlace());
		// Origin comes before destination; read depends on that order to pass true and then false
		// to readEndpoint.
		writeEndpoint(dos, feedbackEvent.getOriginGPSPositionData(),
				feedbackEvent.getOriginLocation());
		writeEndpoint(dos, feedbackEvent.getDestGPSPositionData(),
				feedbackEvent.getDestLocation());
		writeIssueTypes(dos, feedbackEvent.getIssueTypes());
	}

	/**
	 * Writes 14 fields: an int type, ten strings, latitude and longitude as doubles, and a
	 * freeform string. readLocation reads them back in this order, and the postal code is restored
	 * through setPostal.
	 */
	private static void writeLocation(DataOutputStream dos, Location location)
			throws IOException {
		dos.writeInt(location.getType());
		dos.writeUTF(AnalyticsEvent.orEmpty(location.getAreaName()));
		dos.writeUTF(AnalyticsEvent.orEmpty(location.getAddress()));
		dos.writeUTF(AnalyticsEvent.orEmpty(location.getStreet()));
		dos.writeUTF(AnalyticsEvent.orEmpty(location.getCrossStreet()));
		dos.writeUTF(AnalyticsEvent.orEmpty(location.getCity()));
		dos.writeUTF(AnalyticsEvent.orEmpty(location.getCounty()));
		dos.writeUTF(AnalyticsEvent.orEmpty(location.getState()));
		dos.writeUTF(AnalyticsEvent.orEmpty(location.getPostalCode()));
		dos.writeUTF(AnalyticsEvent.orEmpty(location.getCountry()));
		dos.writeUTF(AnalyticsEvent.orEmpty(location.getAirport()));
		dos.writeDouble(location.getLatitude());
		dos.writeDouble(location.getLongitude());
		dos.writeUTF(AnalyticsEvent.orEmpty(location.getFreeform()));
	}

	/**
	 * Layout: a presence tag, then name, two modification times, id and server id, a location tag
	 * with an optional Location, then three lists, each written as a count followed by its
	 * entries.
	 */
	private static void writePlace(DataOutputStream dos, Place place)
			throws IOException {
		if (place == null) {
			dos.writeInt(0);
		} else {
			dos.writeInt(1);
			dos.writeUTF(AnalyticsEvent.orEmpty(place.getName()));
			dos.writeLong(place.getServerModTime());
			dos.writeLong(place.getClientModTime());
			dos.writeInt(place.getId());
			dos.writeInt(place.getServerID());

			com.jalnetec.nb.data.Location location = place.getLocation();

			if (location != null) {
				// Reuses the endpoint tags: 4 when a Location follows and 2 when none does.
				dos.writeInt(4);
				writeLocation(dos, location);
			} else {
				dos.writeInt(2);
			}

			int phoneNumberCount = place.getPhoneNumberCount();

			// The count is written before the entries so readPlace knows how many to read; a place
			// with no phone numbers writes just 0.
			dos.writeInt(phoneNumberCount);

			for (int i = 0; i < phoneNumberCount; ++i) {
				PhoneNumber phoneNumber = place.getPhoneNumber(i);

				// Each phone number takes an int type and four strings: country code, area code,
				// number and extension.
				dos.writeInt(phoneNumber.getType());
				dos.writeUTF(AnalyticsEvent.orEmpty(phoneNumber
						.getCountryCode()));
				dos.writeUTF(AnalyticsEvent.orEmpty(phoneNumber.getAreaCode()));
				dos.writeUTF(AnalyticsEvent.orEmpty(phoneNumber.getNumber()));
				dos.writeUTF(AnalyticsEvent.orEmpty(phoneNumber.getExtension()));
			}

			int categoriesCount = place.getCategoriesCount();

			dos.writeInt(categoriesCount);

			for (int i = 0; i < categoriesCount; ++i) {
				Category category = place.getCategory(i);

				dos.writeUTF(AnalyticsEvent.orEmpty(category.getCode()));
				dos.writeUTF(AnalyticsEvent.orEmpty(category.getName()));
			}

			int placeDetailsCount = place.getPlaceDetailsCount();

			dos.writeInt(placeDetailsCount);

			// Each detail takes key, value, section and type as strings, then the transient flag
			// as a boolean.
			for (int i = 0; i < placeDetailsCount; ++i) {
				Pair placeDetail = place.getPlaceDetail(i);

				dos.writeUTF(AnalyticsEvent.orEmpty(placeDetail.getKey()));
				dos.writeUTF(AnalyticsEvent.orEmpty(placeDetail.getValue()));
				dos
						.writeUTF(AnalyticsEvent.orEmpty(placeDetail
								.getSection()));
				dos.writeUTF(AnalyticsEvent.orEmpty(placeDetail.getType()));
				dos.writeBoolean(placeDetail.isTransientValue());
			}
		}
	}

	/**
	 * A null Vector and an empty one both produce a count of 0, and both read back as a null
	 * issueTypes.
	 */
	private static void writeIssueTypes(DataOutputStream dos, Vector issueTypes)
			throws IOException {
		if (issueTypes != null) {
			int issueTypesSize = issueTypes.size();

			dos.writeInt(issueTypesSize);

			for (int i = 0; i < issueTypesSize; ++i) {
				dos.writeUTF((String) issueTypes.elementAt(i));
			}
		} else {
			dos.writeInt(0);
		}
	}

	/**
	 * Packed GPS data takes precedence. If both gpsData and location are set, only tag 3 with the
	 * bytes is written, so the Location is lost on a round trip. With neither set, only tag 2 is
	 * written.
	 */
	private static void writeEndpoint(DataOutputStream dos, byte[] gpsData,
			Location location) throws IOException {
		if (gpsData != null) {
			dos.writeInt(3);
			dos.writeInt(gpsData.length);
			dos.write(gpsData);
		} else if (location != null) {
			dos.writeInt(4);
			writeLocation(dos, location);
		} else {
			dos.writeInt(2);
		}
	}

	/**
	 * Reads in writeLocation's order, so the ten strings must be taken in sequence before the two
	 * doubles.
	 */
	private static Location readLocation(DataInputStream dis) throws IOException {
		Location location = new Location();
		location.setType(dis.readInt());
		location.setAreaName(dis.readUTF());
		location.setAddress(dis.readUTF());
		location.setStreet(dis.readUTF());
		location.setCrossStreet(dis.readUTF());
		location.setCity(dis.readUTF());
		location.setCounty(dis.readUTF());
		location.setState(dis.readUTF());
		location.setPostal(dis.readUTF());
		location.setCountry(dis.readUTF());
		location.setAirport(dis.readUTF());
		location.setLatitude(dis.readDouble());
		location.setLongitude(dis.readDouble());
		location.setFreeform(dis.readUTF());
		return location;
	}

	private static void readIssueTypes(DataInputStream dis, FeedbackEvent target)
			throws IOException {
		int issueTypesSize = dis.readInt();

		// A count of zero or less reads no strings and adds nothing, so the target's issueTypes
		// stays null.
		if (issueTypesSize > 0) {
			for (int i = 0; i < issueTypesSize; ++i) {
				String issueType = dis.readUTF();

				target.addIssueType(issueType);
			}
		}
	}

	/**
	 * Any tag other than 0 is treated as a present place, followed by the layout writePlace emits.
	 */
	private static void readPlace(DataInputStream dis, FeedbackEvent target)
			throws IOException {
		int kind = dis.readInt();

		if (kind == 0) {
			return;
		}

		Place place = new Place();

		place.setName(dis.readUTF());
		place.setServerModTime(dis.readLong());
		place.setClientModTime(dis.readLong());
		place.setId(dis.readInt());
		place.setServerID(dis.readInt());
		kind = dis.readInt();

		// Any other inner tag (the writer uses 2) means no Location bytes follow, and the place's
		// location stays unset.
		if (kind == 4) {
			place.setLocation(readLocation(dis));
		}

		int phoneNumberCount = dis.readInt();

		for (int i = 0; i < phoneNumberCount; ++i) {
			int type = dis.readInt();
			String countryCode = dis.readUTF();
			String areaCode = dis.readUTF();
			String number = dis.readUTF();
			String extension = dis.readUTF();
			// The extension is set through a separate setter after construction, since it is not a
			// constructor argument here.
			PhoneNumber phoneNumberValue = new PhoneNumber(type, countryCode,
					areaCode, number);

			phoneNumberValue.setExtension(extension);
			place.addPhoneNumber(phoneNumberValue);
		}

		int categoriesCount = dis.readInt();

		for (int i = 0; i < categoriesCount; ++i) {
			String code = dis.readUTF();
			String name = dis.readUTF();
			Category categoryValue = new Category(code, name);

			place.addCategory(categoryValue);
		}

		int placeDetailsCount = dis.readInt();

		for (int i = 0; i < placeDetailsCount; ++i) {
			String key = dis.readUTF();
			String value = dis.readUTF();
			String section = dis.readUTF();
			String type = dis.readUTF();
			boolean transientValue = dis.readBoolean();
			// Section, type and transient flag are set through setters after construction from key
			// and value.
			Pair placeDetailValue = new Pair(key, value);

			placeDetailValue.setSection(section);
			placeDetailValue.setType(type);
			placeDetailValue.setTransientValue(transientValue);
			place.addPlaceDetail(placeDetailValue);
		}

		// The place is attached only after all its fields are read, so an IOException partway
		// through leaves the target without a place.
		target.setPlace(place);
	}
}
