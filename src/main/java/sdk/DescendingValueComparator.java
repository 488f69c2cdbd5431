/*
 * Orders server notices by descending priority: a notice with priority 5 compares as -1 against
 * one with priority 2, so it sorts first.
 */
package sdk;

import com.jalnetec.util.Comparator;

class DescendingValueComparator implements Comparator {
	final ServerMessageInformationImpl owner;
	DescendingValueComparator(final ServerMessageInformationImpl owner) {
        this.owner = owner;
	}

	@Override
	public int compare(Object first, Object second) {
		int v1 = ((ServerNotice) first).getPriority();
		int v2 = ((ServerNotice) second).getPriority();
		return (v1 > v2) ? -1 : (v1 < v2) ? 1 : 0;
	}
}
