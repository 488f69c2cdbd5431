/*
 * Orders traffic flow sets by their own freshness comparison, so TrafficFlowData can heap-sort
 * them before merging.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.util.Comparator;

class FlowComparator implements Comparator {
	final TrafficFlowData owner;

	FlowComparator(TrafficFlowData owner) {
		this.owner = owner;
	}

	public int compare(Object o1, Object o2) {
		TrafficFlowSet fs1 = (TrafficFlowSet) o1;
		TrafficFlowSet fs2 = (TrafficFlowSet) o2;

		return fs1.compareFreshness(fs2);
	}

}
