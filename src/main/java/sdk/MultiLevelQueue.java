package sdk;

import com.jalnetec.util.Comparator;
import com.jalnetec.util.FIFOQueue;
import com.jalnetec.util.PriorityQueue;
import com.jalnetec.util.Queue;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An implementation of a multi-level queue that is useful especially for priority access. A
 * multi-level queue is enumerated by multiple priority levels and each level contains items at the
 * appropriate level in a sub queue. Dequeuing elements will grab items from higher priority levels
 * firsts.
 */
class MultiLevelQueue {

    /**
     * Items handed out by dequeue stay here until removeDequeued, so they cannot be queued again.
     */
    private Vector dequeued;

    private Vector levels;

    private int levelCount;

    /**
     * Level 0 is the highest priority; dequeue never looks at levels above topLevel.
     */
    private int topLevel;

    /**
     * With comparator queues, each level orders by requestType; otherwise items leave each level
     * in arrival order.
     */
    public MultiLevelQueue(int levelCount, boolean useComparatorQueues) {

        if (levelCount < 1) {
            throw new IllegalArgumentException("queue priority levels must be one or more");

        }
        levels = new Vector();

        for (int i = 0; i < levelCount; i++) {
            if (useComparatorQueues) {
                levels.addElement(new PriorityQueue(new PriorityComparator()));
            } else {
                levels.addElement(new FIFOQueue());
            }
        }

        dequeued = new Vector();
        this.levelCount = levelCount;
        // Every level starts out reachable by dequeue.
        topLevel = levelCount - 1;
    }

    private void checkNotNull(Object o) {
        if (o == null) {
            throw new NullPointerException();
        }
    }

    private void checkLevel(int level) {
        if (level < 0 || level >= levelCount) {
            throw new IllegalArgumentException("level not in valid range");
        }
    }

    /**
     * get the top level of the queue. One should expect that dequeue should never return an item
     * with priority level greater than this.
     * 
     * @return the top level of the queue.
     */
    public synchronized int getTopLevel() {
        return topLevel;
    }

    /**
     * set the top level of the queue. One should expect that dequeue should never return an item
     * with priority level greater than this. An attempt to set this beyond the priority levels
     * specified in the constructor should fail ands possibly throw an exception.
     * 
     * @param level
     *            the top level
     */
    public synchronized void setTopLevel(int level) {
        // Must be between 0 and levelCount-1; otherwise IllegalArgumentException and topLevel
        // stays unchanged.
        checkLevel(level);
        topLevel = level;
    }

    /**
     * Enqueue items in a vector
     * 
     * @return true if at least one item was added to the queue
     */
    public synchronized boolean enqueueAll(int requestedLevel, Vector vector) {

        checkLevel(requestedLevel);
        checkNotNull(vector);

        boolean ret = false;

        for (int i = 0; i < vector.size(); i++) {
            ret |= enqueue(requestedLevel, (ServiceRequest)vector.elementAt(i));
        }

        return ret;
    }

    /**
     * Enqueue an item with a specified priority level
     * 
     * @param requestedLevel
     *            an integer specifying the priority of the item
     * @return true if the item did not exist, a-priori. This guarantees that the item added is
     *         unique.
     * @throws IllegalArgumentException
     *             if the level is negative or above the defined max level.
     * @throws NullPointerException
     *             if the item is null.
     */
    public synchronized boolean enqueue(int requestedLevel, ServiceRequest item) {

        checkNotNull(item);
        checkLevel(requestedLevel);

        boolean ret = false;

        // An item already dequeued and not yet released is refused.
        if (!contains(item)) {

            // check that the level to enqueue has no item enqueued at higher
            // levels.
            for (int i = 0; i <= requestedLevel; i++) {
                if (containsAtLevel(i, item)) {
                    return ret;
                }
            }

            // Copies at lower-priority levels up to topLevel are removed, moving the item up;
            // levels above topLevel are not cleared.
            for (int j = topLevel; j > requestedLevel; j--) {
                removeFromLevel(j, item);

            }

            Queue queue = (Queue)levels.elementAt(requestedLevel);
            // The item records its current level in flags.
            item.flags = requestedLevel;
            ret = queue.enQueue(item);

        }
        return ret;

    }

    /**
     * Check the dequeued list.
     */
    public synchronized boolean contains(ServiceRequest item) {
        checkNotNull(item);
        return dequeued.contains(item);
    }

    /**
     * Dequeue the item with the best priority in the queue
     * 
     * @return an item or <b>null</b> if no item could be dequeued. Note that this method assumes
     *         that all queues <i>lower</i> than the topLevel are clear.
     */
    public synchronized ServiceRequest dequeue() {
        Object object = null;
        Queue queue = null;

        // Scans from level 0 upward, so lower numbers win; the item is recorded as dequeued before
        // it is returned.
        for (int i = 0; i <= topLevel; i++) {
            queue = (Queue)levels.elementAt(i);
            object = queue.deQueue();

            if (object != null) {
                dequeued.addElement(object);
                return (ServiceRequest)object;

            }
        }
        return null;
    }

    /**
     * check to see if a given level has an entry
     * 
     * @return true if the level is empty, false otherwise
     */
    public synchronized boolean isLevelEmpty(int level) {
        checkLevel(level);

        return ((Queue)levels.elementAt(level)).isEmpty();
    }

    /**
     * check if the given level has a particular item in it.
     * 
     * @return true if the level contains the given item and false otherwise.
     */
    public synchronized boolean containsAtLevel(int level, ServiceRequest item) {
        checkLevel(level);
        checkNotNull(item);
        return ((Queue)levels.elementAt(level)).isInQueue(item);
    }

    /**
     * attempt to remove an item from all the levels in the queue.
     * 
     * @return true if the item was removed at least once and false otherwise.
     */
    public synchronized boolean removeFromAllLevels(ServiceRequest item) {
        boolean ret = false;

        checkNotNull(item);

        // Walks every level, including those above topLevel.
        for (int level = 0; level < levelCount; level++) {
            ret |= removeFromLevel(level, item);
        }

        return ret;

    }

    /**
     * remove all entries at all levels
     * 
     * @return the removed items in a Vector
     */
    public synchronized Vector removeAll() {
        // Collects in level order, so higher-priority items come first; the dequeued list is left
        // alone.
        Vector v = new Vector();
        for (int level = 0; level < levelCount; level++) {
            Queue l = (Queue)levels.elementAt(level);
            Enumeration items = l.enumItems();

            while (items.hasMoreElements()) {
                v.addElement((ServiceRequest)items.nextElement());
            }

            l.removeAll();
        }
        return v;
    }

    /**
     * remove all entries at the given level
     * 
     * @return the removed items in a Vector
     */
    public synchronized Vector removeLevel(int level) {
        checkLevel(level);

        Vector v = new Vector();
        Queue l = (Queue)levels.elementAt(level);

        Enumeration items = l.enumItems();

        while (items.hasMoreElements()) {
            v.addElement((ServiceRequest)items.nextElement());
        }

        l.removeAll();
        return v;
    }

    /**
     * remove an item at a specified level of the queue
     * 
     * @return true if the item was in the level. Otherwise false
     */
    public synchronized boolean removeFromLevel(int level, ServiceRequest item) {

        checkLevel(level);
        checkNotNull(item);

        return ((Queue)levels.elementAt(level)).remove(item);
    }

    /**
     * Remove a dequeued object.
     */
    public synchronized boolean removeDequeued(ServiceRequest item) {
        checkNotNull(item);
        return dequeued.removeElement(item);
    }

    private static class PriorityComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Items that are not ServiceRequest compare equal; only requestType decides, lower
            // first.
            int ret = 0;
            if (o1 instanceof ServiceRequest && o2 instanceof ServiceRequest) {
                ServiceRequest i1 = (ServiceRequest)o1;
                ServiceRequest i2 = (ServiceRequest)o2;

                if (i1.requestType < i2.requestType) {
                    ret = -1;
                } else if (i1.requestType > i2.requestType) {
                    ret = 1;

                }
            }

            return ret;
        }
    }

}
