/*
 * Builds a table from bundle name to bundle title out of an "admin" config element. The
 * constructor rejects any other root and looks for the first "bundle-mapping" child. It hands that
 * child to parseBundles, which records the name and title attributes of each "bundle" element.
 * getBundleTitles returns the live table, not a copy.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;

import java.util.Hashtable;

public class BundleMappingConfig {

    private Hashtable bundleTitles = new Hashtable();

    /**
     * Reads the bundle titles, keyed by bundle name, from the "bundle-mapping" element.
     *
     * Eg:
     * <bundle title="title-map" name="map"/>
     */
    public BundleMappingConfig(ConfigElement config) throws ErrorCodeException {

        // The name match is exact and case-sensitive, unlike the child-name checks below; a wrong
        // root fails with code 0.
        if (!config.getName().equals("admin")) {
            throw new ErrorCodeException(0, this);
        }

        try {
            for (int i = 0; i < config.getElementCount(); i++) {

                ConfigElement element = config.getElement(i);
                if (element == null)
                    continue;

                // The break means only the first "bundle-mapping" child is read; later ones are
                // ignored. With none, the table stays empty.
                if (element.getName().trim().equalsIgnoreCase("bundle-mapping")) {
                    this.parseBundles(element);
                    break;
                }

            }
        } catch (ConfigException e) {
            // Any ConfigException, such as a "bundle" without a name or title, is wrapped as code
            // 1, and construction fails.
            throw new ErrorCodeException(1, this, e);
        }
    }

    private void parseBundles(ConfigElement config) throws ConfigException {
        bundleTitles.clear();
        ConfigElement element = null;
        String name = "";
        String title = "";

        for (int i = 0; i < config.getElementCount(); i++) {

            element = config.getElement(i);
            if (element.getName().trim().equalsIgnoreCase("bundle")) {
                name = element.getString("name");
                title = element.getString("title");
                // Duplicate names overwrite, so the last "bundle" with a given name keeps its
                // title.
                bundleTitles.put(name, title);
            }
            
        }

    }

    public Hashtable getBundleTitles() {
        return bundleTitles;
    }

}
