/*
 * Builds an "admin" config tree in memory, wraps it in the element type MapConfig reads, and
 * checks the settings, map scales and zoom-to-level table MapConfig derives from it. The helper
 * mapConfig fills a map-config node with numbered zoom values and, optionally, colours. The helper
 * code runs MapConfig on a tree and turns any ErrorCodeException into its error code, so refusals
 * compare as plain numbers.
 */
package com.jalnetec.app.atlasbook.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.app.util.ErrorCodeException;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.DataNode;
import sdk.DataNode2;
import sdk.LittleEndianLongs;
import sdk.ResponseValues;
import sdk.XmlConfigElement;

/**
 * The map configuration the app loads at start (MapConfigLoader.getDeviceMapConfig, from
 * StartCompleteTask): its fileset needs the template library assets/data/n2, which can't be had, so
 * the "admin" section is built here as the fileset's config would give it.
 */
@RunWith(RobolectricTestRunner.class)
public class MapConfigTest {

	/** The config element the fileset hands out for a section. */
	public static ConfigElement element(DataNode node) throws Exception {
		// The constructor taking a DataNode and a charset name is found by reflection and opened
		// with setAccessible, so an element can be made from a hand-built node even when that
		// constructor is not public.
		Constructor<XmlConfigElement> c = XmlConfigElement.class.getDeclaredConstructor(DataNode.class, String.class);
		c.setAccessible(true);
		return c.newInstance(node, "UTF-8");
	}

	static DataNode2 mapConfig(DataNode2 admin, boolean withColours) {
		DataNode2 map = new DataNode2("map-config", admin);
		String[] zooms = {"min-zoom", "max-zoom", "traffic-zoom", "pedestrian-zoom", "reference-tilesize", "retry-limit"};
		// Each key gets 2 plus its index: min-zoom 2, max-zoom 3, traffic-zoom 4, pedestrian-zoom
		// 5, reference-tilesize 6 and retry-limit 7. That is where the expected 4 and 7 below come
		// from.
		for (int i = 0; i < zooms.length; i++) LittleEndianLongs.writeLong(map, zooms[i], 2 + i);
		if (withColours)
			for (String colour : new String[] {"tripsum-color", "current-color", "detour-color"}) ResponseValues.putString(map, colour, colour + "-FF0000");
		return map;
	}

	static int code(DataNode2 admin) throws Exception {
		try {
			// getZoomToLevels runs after construction, so a failure in either step is caught. The
			// -1 means nothing was thrown, a value apart from the 0 and 1 codes checked below.
			new MapConfig(element(admin)).getZoomToLevels();
			return -1;
		} catch (ErrorCodeException e) {
			return e.getErrorCode();
		}
	}

	@Test
	public void mapConfigGivesZoomsColoursScalesAndLevels() throws Exception {
		DataNode2 admin = new DataNode2("admin");
		DataNode2 map = mapConfig(admin, true);
		DataNode2 scale = new DataNode2("scale", new DataNode2("map-scales", map));
		LittleEndianLongs.writeLong(scale, "level", 7);
		ResponseValues.putString(scale, "name", "1 mi");
		DataNode2 levels = new DataNode2("zoom-to-levels", map);
		// Each level is the length of its key: addr 4, city 4, state 5, postal 6, default 7. The
		// city lookup below therefore expects 4.
		for (String k : new String[] {"addr", "city", "state", "postal", "default"}) LittleEndianLongs.writeLong(levels, k, k.length());

		MapConfig config = new MapConfig(element(admin));
		DeviceMapConfig settings = config.getSettings();
		assertEquals(4, settings.trafficZoom);
		assertEquals(7, settings.retryLimit);
		assertEquals("current-color-FF0000", settings.currentColor);
		assertEquals("1 mi", ((MapScale) config.getMapScales().get(0)).name);
		assertEquals(7, ((MapScale) config.getMapScales().get(0)).level);
		assertEquals(4, config.getZoomToLevels().get("city"));

		// A device section without map-config leaves no settings: the loader then reads "config".
		assertNull(new MapConfig(element(new DataNode2("admin"))).getSettings());
		// Another section than admin is refused (0); a map-config short of a value, or one without
		// zoom-to-levels, is error 1, on which the loader falls back to its built-in zoom levels.
		assertEquals(0, code(new DataNode2("device")));
		DataNode2 noColours = new DataNode2("admin");
		mapConfig(noColours, false);
		assertEquals(1, code(noColours));
		DataNode2 noLevels = new DataNode2("admin");
		mapConfig(noLevels, true);
		assertEquals(1, code(noLevels));
	}
}
