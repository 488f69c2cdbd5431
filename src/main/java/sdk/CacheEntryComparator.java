/*
 * Sorts a vector of CacheEntry objects by age and use: onItemsLoaded fixes one reference time,
 * then HeapSort calls compare. compare groups entries into ten-minute age buckets and, within a
 * bucket, orders them by access count and then by last access.
 */
package sdk;

import com.jalnetec.util.Comparator;
import com.jalnetec.util.HeapSort;

import java.util.Vector;

class CacheEntryComparator implements Comparator, ResultListener2
{
    private static final long BUCKET_MS = 10 * 60 * 1000;

    private long              startTime;

    @Override
    public void onItemsLoaded (Vector entries)
    {
        // Set before sorting so that every comparison measures age from the same instant.
        startTime = System.currentTimeMillis ();
        HeapSort.sort (entries, this);
    }

    @Override
    public int compare (Object e1, Object e2)
    {
        CacheEntry entry1 = (CacheEntry) e1;
        CacheEntry entry2 = (CacheEntry) e2;

        // entries are never reported as equal
        int diff = 1;

        // Example: entries last used 25 and 29 minutes before startTime both fall in bucket 2, so
        // they compare by accessCount and then lastAccess. An entry used 9 minutes before falls in
        // bucket 0 and is ordered by lastAccess alone.
        long b1 = (startTime - entry1.lastAccess) / BUCKET_MS;
        long b2 = (startTime - entry2.lastAccess) / BUCKET_MS;

        if (b1 == b2)
        {
            if (entry1.accessCount < entry2.accessCount)
                diff = -1;
            else if (entry1.accessCount > entry2.accessCount)
                diff = 1;
            else if (entry1.lastAccess < entry2.lastAccess)
                diff = -1;
        }
        else if (entry1.lastAccess < entry2.lastAccess)
            diff = -1;

        return diff;
    }
}
