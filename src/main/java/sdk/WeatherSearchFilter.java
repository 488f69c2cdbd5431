/*
 * Keeps a weather search filter's forecast-days pair in step with its result style. The style
 * current removes the pair, any other style makes sure the pair exists with a default of 7, and
 * setForecastDays accepts only 1 to 7.
 */
package sdk;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;

public class WeatherSearchFilter extends SearchFilter
{
    public WeatherSearchFilter ()
    {
        this ("all");
        this.setSearchSource ((byte) 0);
    }

    public WeatherSearchFilter (String resultStyle)
    {
        this.setResultStyle2 (resultStyle);
    }

    public void setForecastDays (int forecastDays) throws IllegalArgumentException
    {
        if (forecastDays < 1 || forecastDays > 7)
            throw new IllegalArgumentException ("forecast days out of range");

        // With style current, setForecastDays(3) first switches the style to all, which adds
        // forecast-days 7; then the pair is updated with 3.
        if (resultStyle.equalsIgnoreCase ("current"))
            setResultStyle2 ("all");
        Pair tempPair = new Pair ("forecast-days", String.valueOf (forecastDays));
        updateSearchPair (tempPair);
    }

    public void setResultStyle2 (String resultStyle)
    {
        this.resultStyle = resultStyle;
        if (this.resultStyle.equalsIgnoreCase ("current"))
        {
            removePair ("forecast-days");
        }
        else
        {
            if (indexOf ("forecast-days") == -1)
                setForecastDays (7);
        }
    }
}
