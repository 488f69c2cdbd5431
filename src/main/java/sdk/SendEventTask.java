package sdk;

import com.jalnetec.nb.analytics.AnalyticsEvent;

/**
 * Work item whose doWork passes one captured analytics event to the owner's persistAsync.
 */
class SendEventTask extends ValueHolder {
	final AnalyticsManager2 owner;
	final AnalyticsEvent event;

	SendEventTask(AnalyticsManager2 owner, AnalyticsEvent event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void doWork() {
		this.owner.persistAsync(this.event);
	}
}
