/*
 * Builds a table of FeatureRequest objects keyed by feature id from a config tree rooted at
 * "admin". The constructor checks the root, and findFeatureSet then picks the "feature-set" child
 * and, inside it, the entry whose version matches "FREEAB" ignoring case. parseFeatures turns each
 * child of that entry into one FeatureRequest. A wrong root raises code 0, while a missing entry
 * or a ConfigException raises code 1. getFeatures returns the same table the constructor filled.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.atlasbook.feature.FeatureRequest;
import com.jalnetec.app.util.ErrorCodeException;

import java.util.Hashtable;

public class FeatureSetConfig {

    private Hashtable features;

    /**
     * Creates new instance of config using specified element.
     *
     * @param elm newly loaded config element
     *
     * @throws ErrorCodeException if provided element does not conform format
     */
    public FeatureSetConfig(ConfigElement elm) throws ErrorCodeException {
        features = new Hashtable();
        // 1. iterate over all children of given element

        if (!elm.getName().equals("admin")) {
            // invalid element root
            throw new ErrorCodeException(0, this);
        }
        ConfigElement featureSetElm = findFeatureSet(elm);
        try {
            parseFeatures(featureSetElm);
        } catch (ConfigException e) {
            throw new ErrorCodeException(1, this, e);
        }
    }

    /**
     * find the feature set element and return it
     *
     * @param elm the admin element
     */
    private ConfigElement findFeatureSet(ConfigElement elm) throws ErrorCodeException {
        // A missing "feature-set" child leaves featureSetsElm null, and a missing version match
        // leaves this null too; both end in the code 1 throw below.
        ConfigElement featureSetElm = null;
        try {
            ConfigElement featureSetsElm = null;
            for (int i = 0; i < elm.getElementCount(); i++) {
                ConfigElement ele = elm.getElement(i);
                if (ele == null) {
                    continue;
                }
                String name = ele.getName().trim();
                if (name.equalsIgnoreCase("feature-set")) {
                    featureSetsElm = ele;
                    break;
                }
            }
            if (featureSetsElm != null) {
                // build-time product check; always false in this build
                if ("11".equals("5")) {
                    for (int i = 0; i < featureSetsElm.getElementCount(); i++) {
                        // Versions are trimmed and compared ignoring case, so " freeab " matches,
                        // and the first matching entry wins.
                        String version = featureSetsElm.getElement(i).getString(
                                "version").trim();
                        if (version.equalsIgnoreCase("ABN")) {
                            featureSetElm = featureSetsElm.getElement(i);
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < featureSetsElm.getElementCount(); i++) {
                        String version = featureSetsElm.getElement(i).getString(
                                "version").trim();
                        if (version.equalsIgnoreCase("FREEAB")) {
                            featureSetElm = featureSetsElm.getElement(i);
                            break;
                        }
                    }
                }
            }
        } catch (ConfigException e) {
            throw new ErrorCodeException(1, this, e);
        }
        if (featureSetElm == null) {
            throw new ErrorCodeException(1, this);
        }
        return featureSetElm;
    }

    /**
     * get all feature from the given element
     *
     * @param featureSetElm
     *            feature set element
     */
    private void parseFeatures(ConfigElement featureSetElm)
            throws ConfigException {
        features.clear();
        int count = featureSetElm.getElementCount();
        for (int i = 0; i < count; i++) {
            // Both constructor arguments are the id, and a repeated id replaces the earlier entry
            // in the table.
            String id = featureSetElm.getElement(i).getString("id");
            FeatureRequest fr = new FeatureRequest(id, id);
            String type = featureSetElm.getElement(i).getString("type");
            // Any type other than "F" (case ignored) becomes "R": "f" gives "F", and "X" or ""
            // gives "R".
            fr.setMode(type.equalsIgnoreCase("F") ? "F"
                    : "R");
            int limitation = featureSetElm.getElement(i).getInt(
                    "roaming-limitation");

            // Only a roaming-limitation of exactly 1 enables the feature; 0, 2 or any other value
            // disables it.
            fr.setEnabled(limitation == 1);

            // Status 0 maps to kind 0 and status 1 to kind 1; any other value, such as -1 or 7,
            // maps to kind 2.
            int status = featureSetElm.getElement(i).getInt("status");
            if (status == 0) {
                fr.setKind((byte) 0);
            } else if (status == 1) {
                fr.setKind((byte) 1);
            } else {
                fr.setKind((byte) 2);
            }
            features.put(id, fr);
        }
    }

    /**
     * Returns the live table, so changes made by a caller are seen by every other holder of this
     * config.
     */
    public Hashtable getFeatures() {
        return features;
    }

}
