/*
 * Reads light colour settings from the first "light-setting-config" child of an "admin" element
 * into a list of MapEntry objects, one per child. Each entry holds a light type and red, green,
 * blue and alpha values. findByType looks up an entry by type, and isEmpty reports whether
 * anything was parsed; both treat a missing section as empty.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;

import java.util.ArrayList;

public class LightSettingConfig {

    /**
     * Null until a light-setting-config child is parsed.
     */
    private ArrayList lightSettings;

    public LightSettingConfig(ConfigElement configElement) throws ErrorCodeException {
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
                if (name.trim().equalsIgnoreCase("light-setting-config")) {
                    parseLightSettings(child);
                    return;
                }
            }
        } catch (ConfigException ce) {
            throw new ErrorCodeException(1, this, ce);
        }
    }

    private void parseLightSettings(ConfigElement configElement) throws ConfigException {
        int elemCount = configElement.getElementCount();
        // Every child is converted whatever its name. A missing colour attribute throws, and the
        // exception is rethrown as error code 1.
        lightSettings = new ArrayList(elemCount);
        for (int i = 0; i < elemCount; i++) {
            ConfigElement lightEle = configElement.getElement(i);
            lightSettings.add(new MapEntry(
                    this,
                    toLightType(lightEle.getName()),
                    lightEle.getInt("red"),
                    lightEle.getInt("green"),
                    lightEle.getInt("blue"),
                    lightEle.getInt("alpha")
            ));
        }
    }

    // every light name maps to type 0, the environment light
    private static int toLightType(String type) {
        if (type.equalsIgnoreCase("environment_light")) {
            return 0;
        }
        return 0;
    }

    /**
     * Returns the first entry in config order whose type matches, or null when none does or
     * nothing was parsed.
     */
    public MapEntry findByType(int type) {
        MapEntry result = null;
        if (lightSettings != null) {
            for (int i = 0; i < lightSettings.size(); i++) {
                MapEntry me = (MapEntry) lightSettings.get(i);
                if (me.getType() == type) {
                    result = me;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * True both when no section was found and when the section had no children.
     */
    public boolean isEmpty() {
        if (lightSettings == null) {
            return true;
        }

        return lightSettings.isEmpty();
    }
}
