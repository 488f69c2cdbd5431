/*
 * Holds one map scale entry's level, scale and name, along with the MapConfig that created it.
 */
package com.jalnetec.app.atlasbook.config;

public class MapScale {
    final MapConfig owner;
    public int level;
    public float scale;
    public String name;

    MapScale(MapConfig d, int lvl, float s, String n) {
        owner = d;
        level = lvl;
        scale = s;
        name = n;
    }
}
