/*
 * Reads weather condition descriptions from a "weather" element. Each "item" child becomes a
 * string map of its code, description and day and night icons, and the maps are added to a list in
 * config order. A missing required attribute throws ConfigException, which is rethrown as error
 * code 1; the night description is optional.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeatherConfig {

    private List weatherItems;

    public WeatherConfig(ConfigElement configElement) throws ErrorCodeException {
        // The list is created before any check, so getWeatherItems never returns null.
        weatherItems = new ArrayList();
        if (!configElement.getName().equals("weather")) {
            throw new ErrorCodeException(0, this);
        }

        try {
            for (int i = 0; i < configElement.getElementCount(); i++) {
                ConfigElement child = configElement.getElement(i);
                if (child == null) {
                    continue;
                }
                String name = child.getName();
                // Children with other names are skipped, and every item is kept, including ones
                // with repeated codes.
                if (name.trim().equalsIgnoreCase("item")) {
                    parseItem(child);
                }
            }
        } catch (ConfigException ce) {
            throw new ErrorCodeException(1, this, ce);
        }
    }

    private void parseItem(ConfigElement configElement) throws ConfigException {
        String nightDesc = "";
        HashMap itemMap = new HashMap();

        itemMap.put("code", configElement.getString("code"));
        itemMap.put("desc", configElement.getString("desc"));
        itemMap.put("day_icon", configElement.getString("day_icon"));
        itemMap.put("day_icon_big", configElement.getString("day_icon_big"));
        itemMap.put("night_icon", configElement.getString("night_icon"));
        itemMap.put("night_icon_big", configElement.getString("night_icon_big"));

        // A missing desc_night only logs its exception at info level and leaves the empty default.
        try {
            nightDesc = configElement.getString("desc_night");
        } catch (ConfigException ce) {
            Logger.info(this, "" + ce.toString());
        }

        // desc_night is only stored when the element provides it
        if (nightDesc != null && nightDesc.length() > 0) {
            itemMap.put("desc_night", nightDesc);
        }

        weatherItems.add(itemMap);
    }

    public List getWeatherItems() {
        return weatherItems;
    }
}
