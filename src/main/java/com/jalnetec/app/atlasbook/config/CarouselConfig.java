/*
 * Reads the carousel timing from the first "carousel-config" child of an "admin" element and keeps
 * it in milliseconds.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.log.Logger;

public class CarouselConfig {
    public static final int DEFAULT_TIMING = 5000;

    private int timing;

    public CarouselConfig(ConfigElement configElement) throws ErrorCodeException {
        // The default is set before the root check, so it holds whenever the child is missing or
        // its attribute fails to parse.
        timing = DEFAULT_TIMING;
        if (!configElement.getName().equals("admin")) {
            throw new ErrorCodeException(0, this);
        }

        for (int i = 0; i < configElement.getElementCount(); i++) {
            ConfigElement child = configElement.getElement(i);
            if (child == null) {
                continue;
            }
            String name = child.getName();
            if (name.trim().equalsIgnoreCase("carousel-config")) {
                try {
                    // Seconds in the config become milliseconds, so 5 gives 5000. On a
                    // ConfigException the error is logged and the earlier value stays.
                    timing = child.getInt("timing") * 1000;
                } catch (ConfigException e) {
                    Logger.error(this, e.getMessage());
                }
                return;
            }
        }
    }

    public int getTiming() {
        return timing;
    }
}
