/*
 * Applies one traffic response to a route, with all the work done in the constructor. Flow sets
 * are parsed, sorted by freshness and merged into one set that every maneuver receives. Incident
 * groups are parsed and attached to maneuvers, and flags record whether any traffic data arrived
 * and whether the reply was not ready. Nothing runs for a null node, and only the value is set
 * when the route has no route info.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.util.HeapSort;
import com.jalnetec.util.StringUtil;

import java.util.Enumeration;
import java.util.Vector;

import sdk.DataNode;
import sdk.Maneuver;
import sdk.NavRouteInfo;
import sdk.NavTrip;
import sdk.ResponseValues;
import sdk.RouteTrafficInformation;

public class TrafficFlowData {

	private String value;
	private boolean replyNotReady = false;
	private boolean trafficDataPresent = false;

	public TrafficFlowData(DataNode subNode, NavTrip route, String flow) {
		if (subNode != null) {
			if (StringUtil.stringEmpty(value) && subNode.hasAttribute("value")) {
				value = ResponseValues.getString(subNode, "value");
			} else {
				value = flow;
			}

			NavRouteInfo ri = (NavRouteInfo) route.getRouteInfo();

			if (ri != null) {
				Enumeration en = subNode.getChildrenByName("traffic-flow");
				Vector flowSets = new Vector();
				if (en != null) {
					TrafficFlowSet tfs = null;
					TrafficFlowSet nextSet = null;
					int size = ri.getManeuverCount();

					while (en.hasMoreElements()) {
						trafficDataPresent = true;
						DataNode tfsNode = (DataNode) en.nextElement();
						tfs = new TrafficFlowSet(tfsNode);
						flowSets.addElement(tfs);
					}

					sortFlows(flowSets);
					int setCount = flowSets.size();
					// After sorting, the last set is the base and each earlier set is merged into
					// it from back to front; e.g. with three sets, set 2 absorbs set 1, then set
					// 0. With no sets, nextSet stays null and each maneuver is called with null.
					if (setCount > 0) {
						nextSet = (TrafficFlowSet) flowSets
								.elementAt(setCount - 1);
						for (int i = setCount - 2; i >= 0; i--) {
							nextSet.merge((TrafficFlowSet) flowSets.elementAt(i));
						}
					}
					for (int i = 0; i < size; i++) {
						Maneuver man = (Maneuver) ri.getManeuver(i);
						man.applyTrafficFlow(nextSet);
					}
				}
				// new data so clear all smart caches
				en = subNode.getChildrenByName("traffic-incidents");
				((RouteTrafficInformation) route.getTrafficInfo())
						.clearManeuverCaches();
				if (en != null) {
					TrafficIncidentParser parser;
					// Each TrafficIncidentParser does its work in its constructor, attaching
					// incidents to maneuvers, so the object itself is not kept.
					while (en.hasMoreElements()) {
						trafficDataPresent = true;
						parser = new TrafficIncidentParser((DataNode) en.nextElement(),
								route);
					}
				}
				en = subNode.getChildrenByName("reply-not-ready");
				if (en != null) {
					if (en.hasMoreElements()) {
						replyNotReady = true;
					}
				}
				((RouteTrafficInformation) route.getTrafficInfo())
						.updateRegionLengths();
			}

		}
	}

	private void sortFlows(Vector flowSets) {
		HeapSort.sort(flowSets, new FlowComparator(this));
	}

	public String getValue() {
		return value;
	}

	public boolean isReplyNotReady() {
		return replyNotReady;
	}

	public boolean isTrafficDataPresent() {
		return trafficDataPresent;
	}
}
