/*
 * Builds a table of traffic flows, keyed by id, from a parsed data node. Every flow is stamped
 * with the set's age, its type and one shared GPS-server time. Callers can look flows up by id,
 * rank two sets by type and then age, and fill gaps in one set from another. The constructor fills
 * the table, and only merge changes it afterwards.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.util.DateTimeUtil;

import java.util.Enumeration;
import java.util.Hashtable;

import sdk.DataNode;
import sdk.LittleEndianLongs;

public class TrafficFlowSet {
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_CACHED = 1;
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_HIGH = 2;

    private int age = 0;
    private int type = TYPE_LIVE;

    /**
     * Maps each flow id to its TrafficFlow. A later item whose id is already present replaces the
     * earlier one.
     */
    private Hashtable flows;

    public TrafficFlowSet(DataNode node) {
        // This time is taken once, so every flow in the set shares the same reference time.
        final long currentTimeSeconds = DateTimeUtil.getGpsServerTimeFromJavaTime(System.currentTimeMillis());

        // Type is read only together with age, so a node without an age attribute keeps age 0 and
        // TYPE_LIVE.
        if (node.hasAttribute("age")) {
            age = (int)LittleEndianLongs.readLong(node, "age");
            type = (int)LittleEndianLongs.readLong(node, "type");
        }

        flows = new Hashtable();
        Enumeration flowNodes = node.getChildrenByName("traffic-flow-item");
        if (flowNodes != null) {
            while (flowNodes.hasMoreElements()) {
                TrafficFlow flow = new TrafficFlow(
                        (DataNode)flowNodes.nextElement(), age, type, currentTimeSeconds);
                flows.put(flow.getId(), flow);

                if (BuildConfig.QA_LOGGING) {
                    final String protocolVersion = flow.getProtocolVersion();
                    final char backend = protocolVersion != null && protocolVersion.length() > 0
                            ? protocolVersion.charAt(0) : 'U';
                    QALogger.logTrafficFlow2(
                            flow.getId(), flow.getColor(), backend, flow.getSpeed(), flow.getFreeFlowSpeed());
                }
            }
        }
    }

    /**
     * Compares the freshness of current TrafficFlowSet and given TrafficFlowSet.
     */
    public int compareFreshness(TrafficFlowSet flowSet) {
        // Type decides first and age only breaks ties. A TYPE_CACHED set against a TYPE_LIVE set
        // gives 1 whatever the ages. Two sets of one type with ages 5 and 3 give 1, equal ages
        // give 0, and a lower type or age gives -1.
        int result = -1;

        if (type >= flowSet.type) {
            if (type > flowSet.type) {
                result = 1;
            } else if (this.age >= flowSet.age) {
                result = this.age > flowSet.age ? 1 : 0;
            }
        }

        return result;
    }

    /**
     * Get traffic flow for given id, returns null if flow for given id does not exist.
     */
    public TrafficFlow getFlow(String id) {
        return (TrafficFlow)flows.get(id);
    }

    /**
     * Merges the present traffic flow set with missing traffic flows from given traffic flow set.
     */
    public void merge(TrafficFlowSet flowSet) {
        Enumeration flowIdEnum = flowSet.flows.keys();
        while (flowIdEnum.hasMoreElements()) {
            Object flowId = flowIdEnum.nextElement();
            // Flows already held here win. The other set's TrafficFlow objects are put in as they
            // are and are not copied.
            if (!flows.containsKey(flowId)) {
                flows.put(flowId, flowSet.flows.get(flowId));
            }
        }
    }
}
