/*
 * Reads map display settings from the first "map-config" child of an "admin" element.
 * parseMapConfig first calls parseZoomSettings, which reads the zoom limits, tile size, retry
 * limit and route colours from the element's own attributes into a DeviceMapConfig. It then walks
 * the element's children for map scales, zoom-to levels and follow-me zoom steps. A
 * ConfigException anywhere is rethrown as error code 1, and collections whose section is absent
 * stay null.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapConfig {

    /**
     * List of MapScale, one per child of "map-scales", in config order.
     */
    private List mapScales;
    /**
     * List of Coordinate objects, each holding the "speed" and "mpp" values of one follow-me-zoom
     * child.
     */
    private List followMeZooms;
    /**
     * Maps the keys addr, city, state, postal and default to boxed Integer zoom levels.
     */
    private HashMap zoomToLevels;
    private DeviceMapConfig settings;

    public MapConfig(ConfigElement configElement) throws ErrorCodeException {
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
                if (name.trim().equalsIgnoreCase("map-config")) {
                    parseMapConfig(child);
                    return;
                }
            }
        } catch (ConfigException ce) {
            throw new ErrorCodeException(1, this, ce);
        }
    }

    private void parseMapConfig(ConfigElement configElement) throws ConfigException {
        // Zoom settings are read first, so a missing required attribute fails before any child
        // section is parsed.
        parseZoomSettings(configElement);

        for (int i = 0; i < configElement.getElementCount(); i++) {
            ConfigElement child = configElement.getElement(i);
            String name = child.getName();
            if (name.trim().equalsIgnoreCase("map-scales")) {
                // A new list is created for each section, so a repeated section replaces the
                // earlier one.
                mapScales = new ArrayList();
                int countChildren = child.getElementCount();
                for (int j = 0; j < countChildren; j++) {
                    ConfigElement child2 = child.getElement(j);
                    int level = child2.getInt("level");
                    Float scale = 0.00F;
                    // The name variable is reused here for the scale's name; this is safe because
                    // the section-name checks for this child are already done.
                    name = child2.getString("name");
                    mapScales.add(new MapScale(this, level, scale, name));
                }
            } else if (name.trim().equalsIgnoreCase("zoom-to-levels")) {
                zoomToLevels = new HashMap();
                zoomToLevels.put("addr", child.getInt("addr"));
                zoomToLevels.put("city", child.getInt("city"));
                zoomToLevels.put("state", child.getInt("state"));
                zoomToLevels.put("postal", child.getInt("postal"));
                zoomToLevels.put("default", child.getInt("default"));

            } else if (name.trim().equalsIgnoreCase("follow-me-zoom")) {
                followMeZooms = new ArrayList();
                int countChildren = child.getElementCount();
                for (int j = 0; j < countChildren; j++) {
                    ConfigElement child2 = child.getElement(j);
                    float speed = child2.getFloat("speed");
                    float mpp = child2.getFloat("mpp");
                    followMeZooms.add(new Coordinate(this, speed, mpp));
                    // Each step is also logged under the "AdminConfig" tag as speed, then mpp.
                    Logger.log("AdminConfig", speed + "," + mpp + ",");
                }
            }
        }
    }

    private void parseZoomSettings(ConfigElement configElement) throws ConfigException {
        settings = new DeviceMapConfig(this);
        settings.minZoom = configElement.getInt("min-zoom");
        settings.maxZoom = configElement.getInt("max-zoom");
        settings.trafficZoom = configElement.getInt("traffic-zoom");
        settings.pedestrianZoom = configElement.getInt("pedestrian-zoom");
        settings.referenceTileSize = configElement.getInt("reference-tilesize");
        settings.retryLimit = configElement.getInt("retry-limit");

        settings.tripSumColor = configElement.getString("tripsum-color");
        settings.currentColor = configElement.getString("current-color");
        settings.detourColor = configElement.getString("detour-color");
    }

    public List getMapScales() {
        return mapScales;
    }

    public List getFollowMeZooms() {
        return followMeZooms;
    }

    /**
     * Unlike the other getters, this throws error code 1 instead of returning null when no
     * zoom-to-levels section was parsed.
     */
    public HashMap getZoomToLevels() throws ErrorCodeException {
        if (zoomToLevels == null) {
            throw new ErrorCodeException(1, this);
        }
        return zoomToLevels;
    }

    public DeviceMapConfig getSettings() {
        return settings;
    }
}
