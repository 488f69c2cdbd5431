/*
 * Converts between DataNode trees and Place objects. Each parse method creates its concrete place
 * type, runs fillPlace for the shared name, location, phones, categories and detail pairs, and
 * then reads the children that belong only to that type. toNode writes the shared part back in the
 * shape fillPlace reads. Phone kinds go from text to PhoneNumber constants through phoneType, and
 * weather children go through parseWeatherCondition and parseWeatherForecast. All methods are
 * static and work only on their arguments, so they can be called in any order.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.EventPlace;
import com.jalnetec.nb.data.FuelPlace;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.SpeedCameraPlace;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.data.WeatherCondition;
import com.jalnetec.nb.data.WeatherForecast;
import com.jalnetec.nb.data.WeatherPlace;

import java.util.Enumeration;

import sdk.DataNode;
import sdk.DataNode2;
import sdk.DoubleBundleCodec;
import sdk.FloatAttributes;
import sdk.LittleEndianLongs;
import sdk.NodeUtils;
import sdk.ResponseValues;

/**
 * Reads and writes "place" nodes, and the kinds of place that carry fuel, events, weather, a
 * traffic incident or a speed camera.
 */
public class PlaceFactory {

	/*
		<place name=>
			<location .../>
			<phone kind= country= area= number= /> ...
			<category code= name= /> ...
			<pair .../> ...
		</place>
	*/

	/**
	 * Only the location is required; phones, categories and detail pairs are added in document
	 * order.
	 */
	public static Place parsePlace(DataNode node) {
		// All the reading happens in fillPlace, which every typed parser also uses, so a change
		// there reaches every kind of place.
		Place place = new Place();
		fillPlace(place, node);
		return place;
	}

	/**
	 * The same as parsePlace.
	 */
	public static Place fromNode(DataNode node) {
		return parsePlace(node);
	}

	public static FuelPlace parseFuelPlace(DataNode node) {
		FuelPlace place = new FuelPlace();
		fillPlace(place, node);
		// Fuel products are read after the shared fields, and each "fuel-product" child is added
		// in document order through FuelDataParser.
		Enumeration products = node.getChildrenByName("fuel-product");
		while (products.hasMoreElements()) {
			place.addFuel(FuelDataParser.parseFuel((DataNode) products.nextElement()));
		}
		return place;
	}

	public static EventPlace parseEventPlace(DataNode node) {
		EventPlace place = new EventPlace();
		fillPlace(place, node);
		// Each "event" child is parsed by EventCodec and added in document order after the shared
		// fields.
		Enumeration events = node.getChildrenByName("event");
		while (events.hasMoreElements()) {
			place.addEvent(EventCodec.parseEvent((DataNode) events.nextElement()));
		}
		return place;
	}

	/**
	 * The "weather-conditions" child is optional; every "weather-forecast" child is added in
	 * document order.
	 */
	public static WeatherPlace parseWeatherPlace(DataNode node) {
		WeatherPlace place = new WeatherPlace();
		fillPlace(place, node);
		DataNode conditions = NodeUtils.getSingleChild(node, "weather-conditions");
		if (conditions != null) {
			place.setWeatherCondition(parseWeatherCondition(conditions));
		}
		Enumeration forecasts = node.getChildrenByName("weather-forecast");
		while (forecasts.hasMoreElements()) {
			place.addWeatherForecast(parseWeatherForecast((DataNode) forecasts.nextElement()));
		}
		return place;
	}

	/*
		<place ...>
			<traffic-incident type= severity= entry-time= start-time= end-time= road= description= />
		</place>
	*/
	public static TrafficIncidentPlace parseTrafficIncidentPlace(DataNode node) {
		TrafficIncidentPlace place = new TrafficIncidentPlace();
		fillPlace(place, node);
		// Without a traffic-incident child only the shared place fields are set, and the incident
		// fields keep whatever TrafficIncidentPlace starts with.
		DataNode incident = NodeUtils.getSingleChild(node, "traffic-incident");
		if (incident != null) {
			// The type is read once and stored twice, as the place type and as the incident type,
			// so both getters return the same value.
			int type = (int) LittleEndianLongs.readLong(incident, "type");
			place.setType(type);
			place.setIncidentType(type);
			// readLong gives a long that is cast to int for the setter, so a value outside int
			// range would wrap.
			place.setSeverity((int) LittleEndianLongs.readLong(incident, "severity"));
			place.setEntryTime(LittleEndianLongs.readLong(incident, "entry-time"));
			place.setStartTime(LittleEndianLongs.readLong(incident, "start-time"));
			place.setEndTime(LittleEndianLongs.readLong(incident, "end-time"));
			place.setRoad(ResponseValues.getStringOrEmpty(incident, "road"));
			place.setDescription(ResponseValues.getStringOrEmpty(incident, "description"));
		}
		return place;
	}

	/*
		<place ...>
			<speed-camera limit= heading= status= description= >
				<bi-directional/> <speeding-play/> <warning-play/>
			</speed-camera>
		</place>
	*/

	/**
	 * Builds the speed camera of a "place" node of the route reply.
	 */
	public static Place createPlace(DataNode node) {
		// Returns the speed-camera subtype declared as Place, so callers that need the camera
		// fields must cast.
		SpeedCameraPlace place = new SpeedCameraPlace();
		fillPlace(place, node);
		// The camera child is optional; without it only the shared fields are set.
		DataNode camera = NodeUtils.getSingleChild(node, "speed-camera");
		if (camera != null) {
			place.setLimit(DoubleBundleCodec.getDoubleValue(camera, "limit"));
			place.setHeading(DoubleBundleCodec.getDoubleValue(camera, "heading"));
			place.setStatus(ResponseValues.getStringOrEmpty(camera, "status"));
			place.setDescription(ResponseValues.getStringOrEmpty(camera, "description"));
			// The three flags come from the presence of empty child elements, not from attribute
			// values, so an absent child reads as false.
			place.setBiDirectional(NodeUtils.hasChild(camera, "bi-directional"));
			place.setSpeedingPlay(NodeUtils.hasChild(camera, "speeding-play"));
			place.setWarningPlay(NodeUtils.hasChild(camera, "warning-play"));
		}
		return place;
	}

	/**
	 * Writes the place as parsePlace reads it.
	 */
	public static DataNode2 toNode(Place place) {
		// Writes name, location, phones, categories and pairs in the same order fillPlace reads
		// them; a null location is left out.
		DataNode2 node = new DataNode2("place");
		ResponseValues.putString(node, "name", place.getName());
		if (place.getLocation() != null) {
			node.addChild(LocationCodec.locationToElement(place.getLocation()));
		}
		for (int i = 0, n = place.getPhoneNumberCount(); i < n; i++) {
			PhoneNumber phone = place.getPhoneNumber(i);
			DataNode2 phoneNode = new DataNode2("phone", node);
			ResponseValues.putString(phoneNode, "kind", phone.getKind());
			ResponseValues.putString(phoneNode, "country", phone.getCountryCode());
			ResponseValues.putString(phoneNode, "area", phone.getAreaCode());
			ResponseValues.putString(phoneNode, "number", phone.getNumber());
		}
		for (int i = 0, n = place.getCategoriesCount(); i < n; i++) {
			Category category = place.getCategory(i);
			DataNode2 categoryNode = new DataNode2("category", node);
			ResponseValues.putString(categoryNode, "code", category.getCode());
			ResponseValues.putString(categoryNode, "name", category.getName());
		}
		for (int i = 0, n = place.getPlaceDetailsCount(); i < n; i++) {
			// Detail pairs use SearchCodec.pairToElement, the counterpart of the parsePair call in
			// fillPlace.
			node.addChild(SearchCodec.pairToElement(place.getPlaceDetail(i)));
		}
		return node;
	}

	/**
	 * The same as toNode.
	 */
	public static DataNode2 createPlace(Place place) {
		return toNode(place);
	}

	/**
	 * The same as toNode.
	 */
	public static DataNode2 toQueryNode(Place place) {
		return toNode(place);
	}

	/**
	 * Shared by every parser: the name, the optional location, then every phone, category and pair
	 * child, each list in document order.
	 */
	private static void fillPlace(Place place, DataNode node) {
		place.setName(ResponseValues.getStringOrEmpty(node, "name"));
		DataNode location = NodeUtils.getSingleChild(node, "location");
		if (location != null) {
			// LocationCodec turns the location child into the Location object.
			place.setLocation(new LocationCodec(location).toLocation());
		}
		Enumeration phones = node.getChildrenByName("phone");
		while (phones.hasMoreElements()) {
			DataNode phone = (DataNode) phones.nextElement();
			// The kind text becomes a PhoneNumber constant through phoneType before the number is
			// built.
			place.addPhoneNumber(new PhoneNumber(phoneType(ResponseValues.getStringOrEmpty(phone, "kind")),
					ResponseValues.getStringOrEmpty(phone, "country"),
					ResponseValues.getStringOrEmpty(phone, "area"),
					ResponseValues.getStringOrEmpty(phone, "number")));
		}
		Enumeration categories = node.getChildrenByName("category");
		while (categories.hasMoreElements()) {
			DataNode category = (DataNode) categories.nextElement();
			place.addCategory(new Category(ResponseValues.getStringOrEmpty(category, "code"),
					ResponseValues.getStringOrEmpty(category, "name")));
		}
		Enumeration pairs = node.getChildrenByName("pair");
		while (pairs.hasMoreElements()) {
			place.addPlaceDetail(SearchCodec.parsePair((DataNode) pairs.nextElement()));
		}
	}

	/**
	 * The reverse of PhoneNumber.getKind; an unknown kind is taken as the primary number.
	 */
	private static int phoneType(String kind) {
		// Any text that matches none of the four constants exactly, including one with different
		// letter case, gives PRIMARY_NUMBER.
		if (PhoneNumber.TEXT_SECONDARY_NUMBER.equals(kind)) {
			return PhoneNumber.SECONDARY_NUMBER;
		} else if (PhoneNumber.TEXT_NATIONAL_NUMBER.equals(kind)) {
			return PhoneNumber.NATIONAL_NUMBER;
		} else if (PhoneNumber.TEXT_MOBILE_NUMBER.equals(kind)) {
			return PhoneNumber.MOBILE_NUMBER;
		} else if (PhoneNumber.TEXT_FAX_NUMBER.equals(kind)) {
			return PhoneNumber.FAX_NUMBER;
		}
		return PhoneNumber.PRIMARY_NUMBER;
	}

	/**
	 * Copies the node field by field into the public fields of WeatherCondition: text through
	 * getStringOrEmpty, codes, times and counts through readLong, and measurements through
	 * getFloat.
	 */
	private static WeatherCondition parseWeatherCondition(DataNode node) {
		WeatherCondition wc = new WeatherCondition();
		wc.condition = ResponseValues.getStringOrEmpty(node, "condition");
		wc.conditionCode = LittleEndianLongs.readLong(node, "condition-code");
		wc.skyCoverage = ResponseValues.getStringOrEmpty(node, "sky-coverage");
		wc.updateTime = LittleEndianLongs.readLong(node, "update-time");
		// The offset is read as a long and cast to int.
		wc.utcOffset = (int) LittleEndianLongs.readLong(node, "utc-offset");
		wc.temperature = FloatAttributes.getFloat(node, "temperature");
		wc.heatIndex = FloatAttributes.getFloat(node, "heat-index");
		wc.windChill = FloatAttributes.getFloat(node, "wind-chill");
		wc.windDirection = LittleEndianLongs.readLong(node, "wind-direction");
		wc.windSpeed = FloatAttributes.getFloat(node, "wind-speed");
		wc.windGust = FloatAttributes.getFloat(node, "wind-gust");
		wc.relativeHumidity = LittleEndianLongs.readLong(node, "relative-humidity");
		wc.pressure = FloatAttributes.getFloat(node, "pressure");
		wc.dewPoint = FloatAttributes.getFloat(node, "dew-point");
		wc.visibility = LittleEndianLongs.readLong(node, "visibility");
		wc.minTempIn6Hours = FloatAttributes.getFloat(node, "min-temp-6hr");
		wc.maxTempIn6Hours = FloatAttributes.getFloat(node, "max-temp-6hr");
		wc.minTempIn24Hours = FloatAttributes.getFloat(node, "min-temp-24hr");
		wc.maxTempIn24Hours = FloatAttributes.getFloat(node, "max-temp-24hr");
		// The optional values keep their -1 default when the server leaves them out.
		if (node.hasAttribute("ceiling"))
			wc.ceiling = FloatAttributes.getFloat(node, "ceiling");
		if (node.hasAttribute("precipitation-3hr"))
			wc.precipitationOver3Hours = FloatAttributes.getFloat(node, "precipitation-3hr");
		if (node.hasAttribute("precipitation-6hr"))
			wc.precipitationOver6Hours = FloatAttributes.getFloat(node, "precipitation-6hr");
		if (node.hasAttribute("precipitation-24hr"))
			wc.precipitationOver24Hours = FloatAttributes.getFloat(node, "precipitation-24hr");
		if (node.hasAttribute("snow-depth"))
			wc.snowDepth = FloatAttributes.getFloat(node, "snow-depth");
		return wc;
	}

	/**
	 * Reads the forecast the same way as parseWeatherCondition, but only precipitation-probability
	 * is guarded by hasAttribute; every other attribute is read whether or not it is present.
	 */
	private static WeatherForecast parseWeatherForecast(DataNode node) {
		WeatherForecast wf = new WeatherForecast();
		wf.date = LittleEndianLongs.readLong(node, "date");
		wf.updateTime = LittleEndianLongs.readLong(node, "update-time");
		wf.condition = ResponseValues.getStringOrEmpty(node, "condition");
		wf.conditionCode = LittleEndianLongs.readLong(node, "condition-code");
		wf.windDirection = LittleEndianLongs.readLong(node, "wind-direction");
		wf.windSpeed = FloatAttributes.getFloat(node, "wind-speed");
		wf.highTemperature = FloatAttributes.getFloat(node, "high-temp");
		wf.lowTemperature = FloatAttributes.getFloat(node, "low-temp");
		if (node.hasAttribute("precipitation-probability"))
			wf.precipitationProbability = LittleEndianLongs.readLong(node, "precipitation-probability");
		wf.relativeHumidity = LittleEndianLongs.readLong(node, "relative-humidity");
		// Sunrise and sunset are kept as the server's text and are not turned into times.
		wf.sunRiseTime = ResponseValues.getStringOrEmpty(node, "sunrise");
		wf.sunSetTime = ResponseValues.getStringOrEmpty(node, "sunset");
		wf.uvIndex = LittleEndianLongs.readLong(node, "uv-index");
		wf.uvDescription = ResponseValues.getStringOrEmpty(node, "uv-description");
		return wf;
	}
}
