package com.jalnetec.nb.analytics;

import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.RouteOptions;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sdk.DataStreamHelper;

/**
 * An event that captures information about the invocation of a third party
 * navigation solution. Track the device platform, carrier, and SDK version.
 * In the case of invoking a third party navigator, capture the route request
 * and destination place.
 */
public class NavInvocationEvent {

	/**
	 * Written first by writeTo and checked by readFrom; streams carrying any other version are
	 * rejected rather than misread.
	 */
	private static final int FORMAT_VERSION = 1;

	/**
	 * An event for discovery of third party navigation apps
	 */
	public static final int APP_DISCOVERY = 1;

	/**
	 * An event for launching a third party navigation solution
	 */
	public static final int USE_NAVIGATOR = 2;

	private String platform;

	private String carrier;

	private String sdkVersion;

	private RouteOptions routeOptions;

	private Place destination;

	private int type;

	private boolean appPresent;

	// use when constructing from bytes
	private NavInvocationEvent() {
	}

	NavInvocationEvent(String platform, String carrier, String sdkVersion) {
		this.platform = platform;
		this.carrier = carrier;
		this.sdkVersion = sdkVersion;
	}

	/**
	 * Creates a NavInvocationEvent instance of type {@link #USE_NAVIGATOR} given
	 * a platform, carrier, SDK version, destination, and
	 * route options.
	 *
	 * @param platform
	 *            The device platform. For example, Android.
	 * @param carrier
	 *            The carrier specific name
	 * @param sdkVersion
	 *            Name and version of the SDK
	 * @param destination
	 *            The final destination of the route being requested
	 * @param routeOptions
	 *            The {@link RouteOptions} used in making the route request
	 *
	 * @throws IllegalArgumentException if either {@code destination} or {@code routeOptions} is null
	 */
	public NavInvocationEvent(String platform, String carrier, String sdkVersion, Place destination, RouteOptions routeOptions) {
		// The shared constructor sets only the identity strings; the type and its payload are set
		// by each public constructor.
		this(platform, carrier, sdkVersion);
		checkNotNull(destination, "destination cannot be null");
		checkNotNull(routeOptions, "routeOptions cannot be null");

		this.routeOptions = routeOptions;
		this.destination = destination;
		type = USE_NAVIGATOR;
	}

	/**
	 * Creates a NavInvocationEvent instance of type {@link #APP_DISCOVERY} given
	 * a platform, carrier, and whether or not an app was discovered (appPresent)
	 * <br><i>Note: Destination information will not be captured for this type.</i>
	 *
	 * @param platform
	 *            The device platform. For example, Android.
	 * @param carrier
	 *            The carrier specific name
	 * @param sdkVersion
	 *            Name and version of the SDK
	 * @param appPresent
	 *            {@code true} if application discovery was successful. {@code false}
	 *            if the search came up empty.
	 */
	public NavInvocationEvent(String platform, String carrier, String sdkVersion, boolean appPresent) {
		this(platform, carrier, sdkVersion);

		this.appPresent = appPresent;
		type = APP_DISCOVERY;
	}

	/**
	 * Creates a NavInvocationEvent instance from the provided data input stream
	 *
	 * @param dis
	 *            DataInputStream to read NavInvocationEvent instance from
	 *
	 * @throws IOException
	 *            if there was an error reading from the input stream
	 */
	static NavInvocationEvent read(DataInputStream dis) throws IOException {
		NavInvocationEvent event = new NavInvocationEvent();
		event.readFrom(dis);
		return event;
	}

	/**
	 * Writes this NavInvocationEvent instance to the provided data output stream
	 *
	 * @param dos
	 *            DataOutputStream to write NavInvocationEvent instance to
	 *
	 * @throws IOException
	 *            if there was an error writing to the output stream
	 */
	static void write(DataOutputStream dos, NavInvocationEvent event) throws IOException {
		event.writeTo(dos);
	}

	/**
	 * platform, carrier and sdkVersion go straight to writeUTF, so each must be non-null when the
	 * event is written. destination and routeOptions are null for APP_DISCOVERY events and are
	 * handed to DataStreamHelper as they are.
	 */
	private void writeTo(DataOutputStream dos) throws IOException {
		dos.writeInt(FORMAT_VERSION);
		dos.writeInt(type);
		// writeUTF throws on a null string, so events built with null identity strings cannot be
		// written.
		dos.writeUTF(platform);
		dos.writeUTF(carrier);
		dos.writeUTF(sdkVersion);
		dos.writeBoolean(appPresent);
		DataStreamHelper.writePlace(dos, destination);
		DataStreamHelper.writeRouteOptions(dos, routeOptions);
	}

	private void checkNotNull(Object value, String message) {
		if (value == null) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * Must read fields in the same order writeTo writes them, starting with the format version.
	 */
	private void readFrom(DataInputStream dis) throws IOException {
		int formatVersion = dis.readInt();
		if (formatVersion != FORMAT_VERSION) {
			throw new IOException("Unsupported data format version.  NavInvocationEvent only supports version " + FORMAT_VERSION + ".");
		}

		// The type is taken as stored and is not checked against APP_DISCOVERY or USE_NAVIGATOR.
		type = dis.readInt();
		platform = dis.readUTF();
		carrier = dis.readUTF();
		sdkVersion = dis.readUTF();
		appPresent = dis.readBoolean();
		destination = DataStreamHelper.readPlace(dis);
		routeOptions = DataStreamHelper.readRouteOptions(dis);
	}

	/**
	 * Gets the carrier specific name
	 * @return String
	 */
	public String getCarrier() {
		return carrier;
	}

	/**
	 * Gets the destination of the route request
	 *
	 * @return Place
	 */
	public Place getDestination() {
		return destination;
	}

	/**
	 * Gets the device platform
	 *
	 * @return String
	 */
	public String getPlatform() {
		return platform;
	}

	/**
	 * Gets the RouteOptions used when making the route request
	 * @return routeOptions
	 */
	public RouteOptions getRouteOptions() {
		return routeOptions;
	}

	/**
	 * Gets the Name and version of the SDK
	 * @return String
	 */
	public String getSdkVersion() {
		return sdkVersion;
	}

	/**
	 * Gets the type of this NavInvocationEvent. Will be one of {@link #APP_DISCOVERY} or {@link #USE_NAVIGATOR}.
	 *
	 * @return int
	 */
	public int getType() {
		return type;
	}

	/**
	 * Returns whether or not a third party application was discovered.
	 *
	 * @return boolean
	 */
	public boolean isAppPresent() {
		return appPresent;
	}
}
