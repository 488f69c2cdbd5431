/*
 * Wraps ConfigElement reads so callers need no try block: getString folds every failure into null,
 * while getInt and getDouble turn a ConfigException into an IllegalArgumentException naming the
 * key. findElement looks at direct children only.
 */
package com.jalnetec.app.util;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;

/**
 * Reads attributes and children of fileset config elements without checked exceptions. A missing
 * string gives null and a missing child gives null; a missing or malformed number throws an
 * unchecked exception to the caller.
 */
public class ConfigUtil {

    public static String getString(ConfigElement element, String key) {
        // Checking hasAttribute first keeps an absent key out of the exception path.
        if (element == null || !element.hasAttribute(key)) {
            return null;
        }
        try {
            return element.getString(key);
        } catch (ConfigException e) {
            return null;
        }
    }

    public static int getInt(ConfigElement element, String key) {
        // Unlike getString there is no null check here, so the element must not be null.
        try {
            return element.getInt(key);
        } catch (ConfigException e) {
            throw new IllegalArgumentException("config value " + key + ": " + e.getMessage());
        }
    }

    public static double getDouble(ConfigElement element, String key) {
        try {
            return element.getDouble(key);
        } catch (ConfigException e) {
            throw new IllegalArgumentException("config value " + key + ": " + e.getMessage());
        }
    }

    /**
     * The first direct child with the given name, or null.
     */
    public static ConfigElement findElement(ConfigElement element, String name) {
        if (element == null) {
            return null;
        }
        for (int i = 0; i < element.getElementCount(); i++) {
            ConfigElement child = element.getElement(i);
            // name must not be null; null children are skipped, and when names repeat only the
            // first match is returned.
            if (child != null && name.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }
}
