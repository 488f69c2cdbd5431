/*
 * Reads one guidance point from a response data node into fields that are afterwards only read,
 * through getters and toString. The constructor takes the description, the two pronunciation keys,
 * the maneuver-point offset and the type from named values. It then scans the children for a point
 * and for the prepare and turn markers.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.DataPoint;

import java.util.Enumeration;

import sdk.DataNode;
import sdk.FloatAttributes;
import sdk.LittleEndianLongs;
import sdk.ResponseValues;

/**
 * Represents information about a guidance point
 */
public class GuidancePoint {

    /**
     * Null when no child is named point; when there are several, the last one wins.
     */
    private DataPoint point;
    private boolean forPrepare; // set when the use-for-prepare element is present
    private boolean forTurn; // set when the use-for-turn element is present
    /**
     * Read with getStringOrEmpty, unlike the two pronunciation keys, which use getString.
     */
    private  String description;
    private String guidancePointPronunKey;
    private String prepPronunKey;
    private float maneuverPointOffset;
    private int type;

    /**
     * Values that getType may be compared with.
     */
    public final static int TYPE_STOP_SIGN =  1;
    public final static int TYPE_TRAFFIC_LIGHT=  2;
    public final static int TYPE_END_OF_ROAD=  3;
    public final static int TYPE_BRIDGE =  4;
    public final static int TYPE_STREET_COUNT=  5;
    public final static int TYPE_TRAIN_TRACK=  6;
    public final static int TYPE_NAVTEQ_GUIDANCE=  7;

    public GuidancePoint(DataNode data) {
        description = ResponseValues.getStringOrEmpty(data, "description");
        guidancePointPronunKey = ResponseValues.getString(data, "gp-pronun");
        prepPronunKey = ResponseValues.getString(data, "gpprep-pronun");
        maneuverPointOffset = FloatAttributes.getFloat(data, "maneuver-point-offset");

        // The stored long is narrowed to int.
        type = (int)LittleEndianLongs.readLong(data, "gp-type");
        Enumeration children = data.getChildren();
        while (children.hasMoreElements()) {
            DataNode child  = (DataNode) children.nextElement();
            String name  = child.getName();
            // Names are matched ignoring case, and any other child is skipped.
            if (name.equalsIgnoreCase("point"))
                point  = new DataPoint(child);
            else  if (name.equalsIgnoreCase("use-for-prepare"))
                forPrepare = true;
            else  if (name.equalsIgnoreCase("use-for-turn"))
                forTurn = true;
        }
    }

    public String getDescription() {
        return description;
    }
    public String getGuidancePointPronunKey() {
        return guidancePointPronunKey;
    }
    public float getManeuverPointOffset() {
        return maneuverPointOffset;
    }
    public DataPoint getPoint() {
        return point;
    }
    public String getPrepPronunKey() {
        return prepPronunKey;
    }
    public int getType() {
        return type;
    }
    public boolean isForPrepare() {
        return forPrepare;
    }
    public boolean isForTurn() {
        return forTurn;
    }

    @Override
    public String toString() {
        return "GuidancePoint [point=" + point + ", forPrepare=" + forPrepare
               + ", forTurn=" + forTurn + ", description=" + description
               + ", guidancePointPronunKey=" + guidancePointPronunKey
               + ", prepPronunKey=" + prepPronunKey + ", maneuverPointOffset="
               + maneuverPointOffset + ", type=" + type + "]";
    }
}
