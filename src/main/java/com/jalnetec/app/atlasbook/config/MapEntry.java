/*
 * An immutable pairing of a light type with an RGBA colour.
 */
package com.jalnetec.app.atlasbook.config;

/**
 * One light setting read by LightSettingConfig: its light type and its colour (each part 0-255).
 */
public class MapEntry {

    /**
     * Read by both getType and getLightMode.
     */
    private final int type;

    private final int red;

    private final int green;

    private final int blue;

    private final int alpha;

    /**
     * The config argument is not kept; each part is stored exactly as passed.
     */
    public MapEntry(LightSettingConfig config, int type, int red, int green, int blue, int alpha) {
        this.type = type;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /**
     * This returns the same value as getLightMode; both getters exist so that callers can use
     * either name.
     */
    public int getType() {
        return type;
    }

    /**
     * The light type, 0 being the environment light.
     */
    public int getLightMode() {
        return type;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    /**
     * This is the fourth channel, alongside the three colour parts.
     */
    public int getAlpha() {
        return alpha;
    }
}
