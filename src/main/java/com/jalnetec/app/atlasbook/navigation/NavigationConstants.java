/*
 * Holds string constants and cannot be instantiated.
 */
package com.jalnetec.app.atlasbook.navigation;

/**
 * Constants of the navigation screens shared with the core (MapConfigLoader).
 */
public final class NavigationConstants {
    /** Start of the path of a fileset; every fileset name the app loads begins with it. */
    public static final String FILESET_PREFIX = "filesets/";

    /**
     * Private, so the class is only used through its static fields.
     */
    private NavigationConstants() {
    }
}
