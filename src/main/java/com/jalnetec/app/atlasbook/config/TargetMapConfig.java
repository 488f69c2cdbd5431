/*
 * Reads key-value pairs from the first "target-map" child of an "admin" element into a Hashtable
 * returned by getTargets. The table is empty when no such child exists.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;

import java.util.Hashtable;

public class TargetMapConfig {

    private Hashtable targets;

    public TargetMapConfig(ConfigElement cfgElem) throws ErrorCodeException {
        targets = new Hashtable();
        if (!cfgElem.getName().equals("admin")) {
            throw new ErrorCodeException(0, this);
        }
        try {
            for (int i = 0; i < cfgElem.getElementCount(); i++) {
                ConfigElement child = cfgElem.getElement(i);
                if (child == null)
                    continue;
                String name = child.getName();
                if (name.trim().equalsIgnoreCase("target-map")) {
                    parseTargets(child);
                    return;
                }
            }
        }
        catch (ConfigException ce) {
            throw new ErrorCodeException(1,
                    this, ce);
        }
    }

    private void parseTargets(ConfigElement cfgTarMap) throws ConfigException {
        // Clearing first means the table holds only this section's pairs.
        targets.clear();
        String key;
        for (int i = 0; i < cfgTarMap.getElementCount(); i++) {
            // Every child is read as a pair whatever its name, and a repeated key keeps the later
            // value.
            key = cfgTarMap.getElement(i).getString("key");

            targets.put(key, (cfgTarMap.getElement(i).getString("value")));
        }
    }

    public Hashtable getTargets() {
        return targets;
    }
}
