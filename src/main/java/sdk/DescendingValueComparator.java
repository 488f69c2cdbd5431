package sdk;

import com.jalnetec.util.Comparator;

/**
 * Orders ServerNotices by priority, highest first.
 */
class DescendingValueComparator implements Comparator {
	final ServerMessageInformationImpl owner;
	DescendingValueComparator(final ServerMessageInformationImpl owner) {
        this.owner = owner;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		int v1 = ((ServerNotice) arg0).getPriority();
		int v2 = ((ServerNotice) arg1).getPriority();
		return (v1 > v2) ? -1 : (v1 < v2) ? 1 : 0;
	}
}
