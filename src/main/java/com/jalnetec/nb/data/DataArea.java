/*
 * Builds a map area from a DataNode. The node name selects the area type, and the label, priority
 * and an encoded polyline-pack child fill in the rest. clear releases the decoded vertex arrays
 * and then the pack itself.
 */
package com.jalnetec.nb.data;

import sdk.DataNode;
import sdk.LittleEndianLongs;
import sdk.NodeUtils;
import sdk.ResponseValues;

public class DataArea {
    /**
     * These are distinct powers of two, so types can be OR-ed into masks. AREA_TYPE_ALL, -1, has
     * every bit set.
     */
    public static final int AREA_TYPE_NONE = 0;
    public static final int AREA_TYPE_BUILDING = 1;
    public static final int AREA_TYPE_INTERIOR = 2;
    public static final int AREA_TYPE_WATER = 4;
    public static final int AREA_TYPE_CAMPUS = 8;
    public static final int AREA_TYPE_PARKS = 16;
    public static final int AREA_TYPE_GEOPOLITICAL = 32;
    public static final int AREA_TYPE_ALL = -1;
    public int type;
    public String label;
    public int priority;
    public DataPolyLinePack polylinePack;

    public DataArea(DataNode node) {
        String name = node.getName();

        // Names are compared case-sensitively. Any unrecognised name leaves the type at
        // AREA_TYPE_NONE.
        if (name.equals("area-building")) {
            this.type = DataArea.AREA_TYPE_BUILDING;
        } else if (name.equals("area-interior")) {
            this.type = DataArea.AREA_TYPE_INTERIOR;
        } else if (name.equals("area-water")) {
            this.type = DataArea.AREA_TYPE_WATER;
        } else if (name.equals("area-campus")) {
            this.type = DataArea.AREA_TYPE_CAMPUS;
        } else if (name.equals("area-parks")) {
            this.type = DataArea.AREA_TYPE_PARKS;
        } else if (name.equals("area-geopolitical")) {
            this.type = DataArea.AREA_TYPE_GEOPOLITICAL;
        } else {
            this.type = DataArea.AREA_TYPE_NONE;
        }

        this.label = ResponseValues.getString(node, "label");
        // The long value is cast to int, which keeps only its low 32 bits.
        this.priority = (int) LittleEndianLongs.readLong(node, "priority");
        this.polylinePack = new DataPolyLinePack(NodeUtils.getSingleChild(node,
                "polyline-pack").getAttribute("value"));
    }

    /**
     * After this call polylinePack is null, so any later use of it throws NullPointerException.
     */
    public void clear() {
        this.polylinePack.px = null;
        this.polylinePack.py = null;
        this.polylinePack = null;
    }
}
