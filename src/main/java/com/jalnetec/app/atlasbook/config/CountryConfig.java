/*
 * Reads the country list and the default country from the first "country-config" child of an
 * "admin" element. The constructor stores the default attribute, then parseCountries collects each
 * "country" child's code and name into an ordered list of codes and a code-to-name map. All three
 * getters return null when no matching child exists. A ConfigException from any read is rethrown
 * as error code 1.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CountryConfig {

    private Map countryNames;
    private List countryCodes;
    private String defaultCountry;

    public CountryConfig(ConfigElement configElement) throws ErrorCodeException {
        if (!configElement.getName().equals("admin")) {
            throw new ErrorCodeException(0, this);
        }
        try {
            for (int i = 0; i < configElement.getElementCount(); i++) {
                ConfigElement child = configElement.getElement(i);
                if (child == null) {
                    continue;
                }
                String name = child.getName();
                if (name.trim().equalsIgnoreCase("country-config")) {
                    // The default attribute is read before the countries, so a failure here means
                    // parseCountries never runs.
                    defaultCountry = child.getString("default");
                    parseCountries(child);
                    return;
                }
            }
        } catch (ConfigException ce) {
            throw new ErrorCodeException(1, this, ce);
        }
    }

    private void parseCountries(ConfigElement configElement) throws ConfigException {
        // The LinkedHashMap keeps codes in config order. A repeated code keeps its first position
        // in the map but takes the later name, while the code list holds it twice.
        countryNames = Collections.synchronizedMap(new LinkedHashMap());
        countryCodes = new ArrayList();
        for (int i = 0; i < configElement.getElementCount(); i++) {
            ConfigElement child = configElement.getElement(i);
            String name = child.getName();
            // Children with other names are skipped.
            if (name.trim().equalsIgnoreCase("country")) {
                String country = child.getString("name");
                String code = child.getString("code");
                countryCodes.add(code);
                countryNames.put(code, country);
            }
        }
    }

    public Map getCountryNames() {
        return countryNames;
    }

    public List getCountryCodes() {
        return countryCodes;
    }

    public String getDefaultCountry() {
        return defaultCountry;
    }
}
