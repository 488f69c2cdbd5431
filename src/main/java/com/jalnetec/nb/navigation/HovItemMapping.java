/*
 * Holds one shared lookup from arrow characters to HOV characters, built from the hov-mapping-row
 * children of the first node given to getInstance.
 */
package com.jalnetec.nb.navigation;

import java.util.Enumeration;
import java.util.Hashtable;

import sdk.DataNode;
import sdk.ResponseValues;

public class HovItemMapping {

    private Hashtable mappings = null;

    private static HovItemMapping instance = null;

    private HovItemMapping(DataNode node) {
        mappings = new Hashtable();

        Enumeration enumeration = node.getChildrenByName("hov-mapping-row");

        while (enumeration.hasMoreElements()) {
            DataNode element = (DataNode) enumeration.nextElement();
            // A repeated arrow-char replaces the earlier row's value.
            mappings.put(ResponseValues.getStringOrEmpty(element, "arrow-char"), ResponseValues
                         .getStringOrEmpty(element, "hov-char"));
        }
    }

    /**
     * Later calls return the first instance and ignore their node.
     */
    public static HovItemMapping getInstance(DataNode node) {
        if (null == instance) {
            instance = new HovItemMapping(node);
        }
        return instance;
    }

    public String mapping(String laneGuidanceChar) {
        // Null or blank input gives null; any other key is looked up untrimmed and gives null when
        // absent.
        if (null == laneGuidanceChar || laneGuidanceChar.trim().length() == 0) {
            return null;
        }
        return (String) mappings.get(laneGuidanceChar);
    }

}
