/*
 * Weather search result holding one WeatherPOI, with package-private setters for the inherited
 * result state and exhausted flag.
 */
package sdk;

import com.jalnetec.nb.data.WeatherPOI;
import com.jalnetec.nb.search.weather.WeatherSearchInformation;

public class WeatherSearchInfo extends WeatherSearchInformation {

    private WeatherPOI weatherPOI;

    public void setWeatherPOI(WeatherPOI wp) {
        this.weatherPOI = wp;
    }

    /**
     * Package-private, so only classes in this package, such as response parsers, can fill these
     * inherited fields.
     */
    void setResultState(Object resultState) {
        this.resultState = resultState;
    }

    void setExhausted(boolean exhausted) {
        this.exhausted = exhausted;
    }

    @Override
    public WeatherPOI getWeatherPOI() {
        return weatherPOI;
    }

}
