/*
 * A weather search controller whose position setter immediately starts a forecast search around
 * the given point, replacing the inherited weatherHandler with a new handler that reports back to
 * this object.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.weather.WeatherSearchHandler;
import com.jalnetec.nb.search.weather.WeatherSearchParameters;

public class WeatherForecastRequest extends WeatherSearchController {

	WeatherForecastRequest(UiEngine ui) {
		super(ui);
	}
	
	@Override
	public void setPosition(double lat, double lon){
		GPSPoint gpsPoint = new GPSPoint(lat, lon);
		weatherHandler = WeatherSearchHandler.getHandler(this, appServices.getNbContext());
        WeatherSearchParameters weatherSearchPrams = new WeatherSearchParameters(gpsPoint) ;
        weatherSearchPrams.setSearchSource((byte) 1);
        // Asks for four days of forecast; the search source is set both on the parameters and on
        // their filter.
        weatherSearchPrams.setForecastDays(4);
        weatherSearchPrams.getSearchFilter().addSearchPair(new Pair ("proxmatch", "1"));
        weatherSearchPrams.getSearchFilter().setResultStyle("carousel-lite") ;
        weatherSearchPrams.getSearchFilter().setSearchSource((byte) 1);
        weatherHandler.startRequest(weatherSearchPrams);
	}
}
