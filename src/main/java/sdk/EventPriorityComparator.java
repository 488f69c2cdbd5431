/*
 * Orders analytics events so that a higher configured priority comes first, and among equal
 * priorities the event with the larger id comes first. Both arguments are cast to AnalyticsEvent,
 * so any other object type raises ClassCastException.
 */
package sdk;

import com.jalnetec.nb.analytics.AnalyticsEvent;
import com.jalnetec.nb.analytics.AnalyticsParameters;
import com.jalnetec.util.Comparator;

class EventPriorityComparator implements Comparator {

	final AnalyticsManager2 host;
    final AnalyticsParameters parameters;

	EventPriorityComparator(AnalyticsManager2 eventStore, AnalyticsParameters params) {
		host = eventStore;
        parameters = params;
	}

	public int compare(Object first, Object second) {
		int priority1 = parameters.getConfig().getPriority((AnalyticsEvent) first);
		int priority2 = parameters.getConfig().getPriority((AnalyticsEvent) second);
		// A positive result puts the first event after the second. For priorities 2 and 5 this
		// returns 1, so the priority-5 event sorts ahead.
		if (priority1 < priority2) {
			return 1;
		} else if(priority1 == priority2){
			// Tie-break on id: ids 5 and 9 return 1, so 9 sorts first. Equal ids return -1 rather
			// than 0.
			return (((AnalyticsEvent)first).getId() < ((AnalyticsEvent)second).getId()) ? 1 : -1;
		}else {
		    return -1;
		}
	}
}
