/*
 * Reads one traffic-flow-item node into fields once, in the constructor, and afterwards only hands
 * them back. No setter exists, so a flow never changes after it is built. The two status flags are
 * stored as the ints 0 or 1 rather than as booleans.
 */
package com.jalnetec.nb.internal.data;

import sdk.DataNode;
import sdk.DoubleBundleCodec;
import sdk.NodeUtils;
import sdk.ResponseValues;

/**
 * The traffic on one road section, read from a "traffic-flow-item" node. The section is named by
 * its location code, which matches TrafficRegionData.getLocation.
 */
public class TrafficFlow {
    private String id;
    private String color;
    private double speed;
    private double freeFlowSpeed;
    private int newStatus;
    private int realTimeStatus;
    private long timestamp;
    private String protocolVersion;

    /**
     * The flow is as old as its set: the timestamp is the current time less the set's age, both
     * in GPS seconds. Only flows of a live set count as real time.
     */
    public TrafficFlow(DataNode node, int age, int type, long currentTimeSeconds) {
        id = ResponseValues.getStringOrEmpty(node, "location");
        color = ResponseValues.getStringOrEmpty(node, "color");
        speed = DoubleBundleCodec.getDoubleValue(node, "speed");
        freeFlowSpeed = DoubleBundleCodec.getDoubleValue(node, "free-flow-speed");
        protocolVersion = ResponseValues.getStringOrEmpty(node, "protocol-version");
        // Only the presence of a child named "new" counts; whatever that child holds is not read.
        newStatus = NodeUtils.hasChild(node, "new") ? 1 : 0;
        // The flag comes from the set's type and not from the node, so every flow of one set
        // shares it.
        realTimeStatus = (type == TrafficFlowSet.TYPE_LIVE) ? 1 : 0;
        // Example: currentTimeSeconds 1000 and age 60 give a timestamp of 940.
        timestamp = currentTimeSeconds - age;
    }

    public String getId() {
        return id;
    }

    /**
     * The congestion color code, "R" for red and "Y" for yellow, as TrafficRegionData reads it.
     */
    public String getColor() {
        return color;
    }

    /**
     * Returns the same field as getColor; both names give the one color code.
     */
    public String getCongestionCode() {
        return color;
    }

    public double getSpeed() {
        return speed;
    }

    public double getFreeFlowSpeed() {
        return freeFlowSpeed;
    }

    public int getNewStatus() {
        return newStatus;
    }

    public int getRealTimeStatus() {
        return realTimeStatus;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String toString() {
        return "TrafficFlow " + id + ' ' + color + ' ' + speed + ' ' + freeFlowSpeed + ' ' + newStatus + ' '
                + realTimeStatus + ' ' + timestamp;
    }
}
