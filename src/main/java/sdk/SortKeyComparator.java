/*
 * Orders prune-thread file entries by ascending lastUpdate, oldest first; it never returns 0, so
 * equal times compare as less.
 */
package sdk;

import com.jalnetec.util.Comparator;

class SortKeyComparator implements Comparator {
	final DiskDataCache.PruneThread owner;

	SortKeyComparator(DiskDataCache.PruneThread parent) {
		owner = parent;
	}

	public int compare(Object first, Object second) {
		DiskDataCache.PruneThread.FileEntry fe1 = (DiskDataCache.PruneThread.FileEntry) first;
		DiskDataCache.PruneThread.FileEntry fe2 = (DiskDataCache.PruneThread.FileEntry) second;

		return fe1.lastUpdate <= fe2.lastUpdate ? -1 : 1;
	}
}
