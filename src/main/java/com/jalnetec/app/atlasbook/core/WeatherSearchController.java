/*
 * Runs weather searches through the NB WeatherSearchHandler and opens the weather result and
 * detail screens. dispatchSearch records the caller's callback and request code. For type 1 it
 * resolves a named current location through the location helper; for type 2 it searches directly
 * at the request's coordinates. setPosition starts a seven-day forecast request with this object
 * as listener. onWeatherSearch wraps the reply, sends it on and passes it to the GA helper's
 * handleReply. Every completion, cancel, error or timeout callback clears weatherHandler, so
 * clearRoute cancels only a request that is still pending.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.WeatherSearchRequest;
import com.jalnetec.app.atlasbook.search.WeatherDetailActivity;
import com.jalnetec.app.atlasbook.search.WeatherResultActivity;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.search.weather.WeatherSearchHandler;
import com.jalnetec.nb.search.weather.WeatherSearchInformation;
import com.jalnetec.nb.search.weather.WeatherSearchListener;
import com.jalnetec.nb.search.weather.WeatherSearchParameters;

public class WeatherSearchController extends BaseRequest implements WeatherSearchListener {

	WeatherSearchController(UiEngine app) {
		super(app);
	}

	@Override
	public void onWeatherSearch(WeatherSearchInformation information, WeatherSearchHandler handler) {
		Logger.info(this, "On WeatherSearch");

		WeatherSearchRequest result = new WeatherSearchRequest(information);
		sendRequest(result);

		if (this.listener != null) {
			// Forwarded only when a caller has registered a listener through handleRequest or
			// dispatchSearch.
			appServices.getGaHelper().handleReply(this.requestCode, this.listener, result);
		}
	}

	/**
	 * Builds the place label shown on the result screens. Types 1 and 2 use the city. Type 3 uses
	 * the city, or the airport if the city is empty. Other types use the area name, or the
	 * free-form text if that is empty. A non-empty choice is joined with the state, so city
	 * Springfield and state IL give "Springfield, IL". An empty choice falls back to city plus
	 * state, then the state alone, then the area name.
	 */
	private String formatPosition(Location loc) {
		String cityString;
		switch (loc.getType()) {
			case 1:
			case 2:
				cityString = loc.getCity();
				break;

			case 3:
				cityString = loc.getCity();
				if (cityString.length() == 0) {
					cityString = loc.getAirport();
				}
				break;

			default:
				cityString = loc.getAreaName();
				if (cityString.length() == 0) {
					cityString = loc.getFreeform();
				}
				break;
		}
		String areaName = "";
		if (cityString.length() == 0) {
			if (loc.getCity().length() == 0) {
				areaName = loc.getState();
			} else {
				areaName = loc.getCity() + ", " + loc.getState();
			}
			
			if (areaName.length() == 0) {
				areaName = loc.getAreaName();
			}
		} else {
			areaName = cityString + ", " + loc.getState();
		}
		
		return areaName;
	}

	/**
	 * Set by setPosition and cleared by every terminal callback below. Null means no weather
	 * request is pending.
	 */
	WeatherSearchHandler weatherHandler;

	@Override
	protected void handleRequest(int requestCode, RequestArgs args, StatusCallback callback) {
		this.listener = callback;
		this.requestCode = requestCode;
		this.clearRoute();
	}

	void dispatchSearch(int reqId, Object[] args, StatusCallback callback) {
		this.listener = callback;
		this.requestCode = reqId;
		// args[0] must be an EventSearchRequest. Its source type sets the protocol version before
		// either branch runs.
		EventSearchRequest req = (EventSearchRequest)args[0];
		setProtocolVersion(req.getSourceType());

		switch (req.getType()) {
			case 1:
				handleLocalSearch(reqId, args, callback);
				break;
			case 2:
				handleCoordinatesRequest(reqId, args, callback);
				break;
			default:
				Logger.error(this, "Undefined switch case.");
				break;
		}
	}

	private void handleLocalSearch(final int reqId, final Object[] args, final StatusCallback callback) {
		// Reports the start at once with a byte 0, then waits for the named location. The location
		// callback is given the args, callback and request id.
		callback.handleStatus(reqId, StatusCallback.STATUS_START, new Object[] {new Byte((byte)0)});

		appServices.getLocationHelper().requestNamedLocation(this, "localsearch", new WeatherSearchLocationCallback(this, args, callback, reqId));
	}

	private void handleCoordinatesRequest(int reqId, Object[] args, StatusCallback callback) {
		EventSearchRequest req = (EventSearchRequest)args[0];
		formatPosition(req.getLocation());
		setPosition(req.getLatitude(), req.getLongitude());
	}

	public void setPosition(double latitude, double longitude) {
		GPSPoint gps = new GPSPoint(latitude, longitude);
		// Fetches a new handler on each call and stores it in weatherHandler, replacing any
		// earlier one, so clearRoute can cancel it.
		weatherHandler = WeatherSearchHandler.getHandler(this, appServices.getNbContext());

		WeatherSearchParameters parameter = new WeatherSearchParameters(gps);
		// Asks for seven days of forecast.
		parameter.setForecastDays(7);

		weatherHandler.startRequest(parameter);
	}

	public void clearRoute() {
		if (weatherHandler != null) {
			weatherHandler.cancelRequest();
		}
	}

	/**
	 * Expected args: latitude and longitude as Double, the where value as Integer, and a Location
	 * that formatPosition turns into the label text.
	 */
	void launchResultActivity(int reqId, Object[] args, StatusCallback callback) {
		Intent in = new Intent(UiEngine.getInstance().getContext(), WeatherResultActivity.class);
		in.putExtra("SEARCH_CONDITION_LATITUDE", ((Double)args[0]).doubleValue());
		in.putExtra("SEARCH_CONDITION_LONGITUDE", ((Double)args[1]).doubleValue());
		in.putExtra("SEARCH_CONDITION_WHERE", ((Integer)args[2]).intValue());
		in.putExtra("SEARCH_WEATHER_LOCTEXT", formatPosition((Location)args[3]));

		appServices.getContext().startActivity(in);
	}

	/**
	 * Expected args: cache key and weather information as Integer, then the label text already
	 * formatted as a String.
	 */
	void launchDetailActivity(int reqId, Object[] args, StatusCallback callback) {
		Intent in = new Intent(UiEngine.getInstance().getContext(), WeatherDetailActivity.class);
		in.putExtra("KEY_OF_CACHE", ((Integer)args[0]).intValue());
		in.putExtra("WEATHER_INFORMATION", ((Integer)args[1]).intValue());
		in.putExtra("SEARCH_WEATHER_LOCTEXT", ((String)args[2]));

		appServices.getContext().startActivity(in);
	}

	/**
	 * Reopens results from a cache key given as an Integer, with the label built from args[1],
	 * which must be a Location.
	 */
	void launchCachedResultActivity(int reqId, Object[] args, StatusCallback callback) {
		Intent in = new Intent(UiEngine.getInstance().getContext(), WeatherResultActivity.class);
		in.putExtra("KEY_OF_CACHE", ((Integer)args[0]).intValue());
		in.putExtra("SEARCH_WEATHER_LOCTEXT", formatPosition((Location)args[1]));

		appServices.getContext().startActivity(in);
	}

	@Override
	public void onRequestCancelled(NBHandler handler) {
		super.onRequestCancelled(handler);
		weatherHandler = null;
	}

	@Override
	public void onRequestComplete(NBHandler handler) {
		super.onRequestComplete(handler);
		weatherHandler = null;
	}

	@Override
	public void onRequestError(NBException ex, NBHandler handler) {
		super.onRequestError(ex, handler);
		weatherHandler = null;
	}

	@Override
	public void onRequestTimedOut(NBHandler handler) {
		super.onRequestTimedOut(handler);
		weatherHandler = null;
	}

}
