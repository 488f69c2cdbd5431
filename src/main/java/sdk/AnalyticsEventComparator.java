/*
 * Orders analytics events by ascending timestamp; equal timestamps yield -1, so compare never
 * returns 0.
 */
package sdk;

import com.jalnetec.nb.analytics.AnalyticsEvent;
import com.jalnetec.util.Comparator;

class AnalyticsEventComparator implements Comparator {
	final AnalyticsManager2 owner;

	AnalyticsEventComparator(AnalyticsManager2 owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object current, Object previous) {
		return ((AnalyticsEvent) current).getTimestamp() <= ((AnalyticsEvent) previous).getTimestamp() ? -1 : 1;
	}
}
