/*
 * Reads number, time and date formatting from the first "locale-config" child of an "admin"
 * element into a string map. The decimal and time separators come from the element's own
 * attributes, and optional "12-hour-time" and "date-format" children add more keys. The map stays
 * null when no locale-config child exists.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;

import java.util.HashMap;

public class LocaleConfig {

    private HashMap formats;

    public LocaleConfig(ConfigElement configElement) throws ErrorCodeException {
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
                if (name.trim().equalsIgnoreCase("locale-config")) {
                    parseLocale(child);
                    return;
                }
            }
        } catch (ConfigException ce) {
            throw new ErrorCodeException(1, this, ce);
        }
    }

    private void parseLocale(ConfigElement configElement) throws ConfigException {
        // Callers look values up by these fixed keys, some of which differ from the attribute
        // names; for example "day_before_month" is read from "daybeforemonth".
        formats = new HashMap();
        formats.put("decimal-separator", configElement.getString("decimal-separator"));
        formats.put("time-separator", configElement.getString("time-separator"));

        // Children with other names are ignored, and a repeated child overwrites the same keys.
        for (int i = 0; i < configElement.getElementCount(); i++) {
            ConfigElement child = configElement.getElement(i);
            String name = child.getName();
            if (name.trim().equalsIgnoreCase("12-hour-time")) {
                formats.put("AM-suffix", configElement.getString("AM-suffix"));
                formats.put("PM_suffix", configElement.getString("PM_suffix"));

            } else if (name.trim().equalsIgnoreCase("date-format")) {
                formats.put("day_before_month", child.getString("daybeforemonth"));
                formats.put("date-separator", child.getString("date-separator"));
                formats.put("lowercase", child.getString("lowercase"));
                formats.put("comma-separator", child.getString("comma-separator"));
            }
        }
    }

    public HashMap getFormats() {
        return formats;
    }
}
