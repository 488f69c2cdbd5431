/*
 * Loads GPS and position-determination settings from an "admin" element into a ResourceMaps store
 * passed in by the caller. Every "gps-config" and "pde-config" child is handled, not just the
 * first. Unlike the other readers, parse failures are logged rather than thrown. The constructor
 * therefore fails only on a wrong root name, and the store may be left partly updated.
 */
package com.jalnetec.app.atlasbook.config;

import android.util.Pair;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.app.atlasbook.core.location.ResourceMaps;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.pal.android.gps.PlaceRecord;

import java.util.HashMap;
import java.util.Map;

public class PositioningConfig {

    private ResourceMaps store;

    public PositioningConfig(ConfigElement configElement, ResourceMaps rm) throws ErrorCodeException {
        if (!configElement.getName().equals("admin")) {
            throw new ErrorCodeException(0, this);
        }
        // The store is kept by reference, so each parse writes into the caller's object and
        // getStore returns that same object.
        store = rm;

        for (int i = 0; i < configElement.getElementCount(); i++) {
            ConfigElement child = configElement.getElement(i);
            if (child == null) {
                continue;
            }
            String name = child.getName().trim();
            if (name.equalsIgnoreCase("gps-config")) {
                parseGpsConfig(child);
            }
            if (name.equalsIgnoreCase("pde-config")) {
                parsePdeConfig(child);
            }
        }
    }

    private void parseGpsConfig(ConfigElement gconf) {
        try {
            Map nametoModeMap = new HashMap();
            Map gpsCodeMap = new HashMap();

            for (int i = 0; i < gconf.getElementCount(); i++) {
                ConfigElement elem = gconf.getElement(i);
                // Each gps-mode becomes a PlaceRecord keyed by its name: acc goes to typeCode,
                // mintime to subtypeCode, timeout to count and the optional period to level.
                if (elem.getName().equals("gps-mode")) {
                    String name = elem.getString("name");
                    PlaceRecord pr = new PlaceRecord();
                    pr.name = elem.getString("name");
                    pr.typeCode = elem.getInt("acc");
                    pr.subtypeCode = elem.getInt("mintime");
                    if (elem.hasAttribute("period")) {
                        // Without a period attribute, level keeps whatever value PlaceRecord's
                        // constructor gave it.
                        pr.level = elem.getInt("period");
                    }
                    pr.count = elem.getInt("timeout");
                    nametoModeMap.put(name, pr);
                }
                if (elem.getName().equals("gps-lk-mode")) {
                    String name = elem.getString("name");
                    String type = elem.getString("type");
                    int time = elem.getInt("time");
                    // Keyed by the pair of name and type, so the same name with different types
                    // gives separate entries. The time is boxed as an Integer.
                    gpsCodeMap.put(new Pair(name, type), time);
                }
                if (elem.getName().equals("gps-cache-time")) {
                    int itimeout = elem.getInt("value");
                    // The count is written at once, but the two maps reach the store only after
                    // the loop finishes. An exception partway through therefore leaves the count
                    // set and the maps not passed on.
                    store.setCount(itimeout);
                }
            }
            store.setProviders(nametoModeMap);
            store.setCodes(gpsCodeMap);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private void parsePdeConfig(ConfigElement pconf) {
        try {
            String[] pred;
            Map m = new HashMap();

            // Every child is read as an entry whatever its name, keyed by its name attribute.
            for (int k = 0; k < pconf.getElementCount(); k++) {
                ConfigElement pelem = pconf.getElement(k);
                pred = new String[5];

                String xxx = pelem.getString("name");

                // The array holds url, id, pass, sms-prefix and sms-appname, in that order. Each
                // absent attribute leaves a null rather than an empty string.
                pred[0] = pelem.hasAttribute("url") ? pelem.getString("url") : null;
                pred[1] = pelem.hasAttribute("id") ? pelem.getString("id") : null;
                pred[2] = pelem.hasAttribute("pass") ? pelem.getString("pass") : null;
                pred[3] = pelem.hasAttribute("sms-prefix") ? pelem.getString("sms-prefix") : null;
                pred[4] = pelem.hasAttribute("sms-appname") ? pelem.getString("sms-appname") : null;
                m.put(xxx, pred);

            }
            // The map is handed over only when every entry was read without an exception.
            store.setArrays(m);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public ResourceMaps getStore() {
        return store;
    }
}
