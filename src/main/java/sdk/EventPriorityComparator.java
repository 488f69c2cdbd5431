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

	/**
	 * Orders higher priority first; on equal priority the larger id comes first. Equal ids give -1
	 * both ways, so no two events compare as equal.
	 */
	public int compare(Object arg0, Object arg1) {
		int priority1 = parameters.getConfig().getPriority((AnalyticsEvent) arg0);
		int priority2 = parameters.getConfig().getPriority((AnalyticsEvent) arg1);
		if (priority1 < priority2) {
			return 1;
		} else if(priority1 == priority2){
			return (((AnalyticsEvent)arg0).getId() < ((AnalyticsEvent)arg1).getId()) ? 1 : -1;
		}else {
		    return -1;
		}
	}
}
