package sdk;

import com.jalnetec.util.StringUtil;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Priority queue of data item identifiers, one vector per level. Callers must not re-send a
 * pending item, because nothing ever clears the pending flag.
 */
public class PriorityRetryQueue {
  
  /**
   * Priority queue made of one vector per level. Level zero is searched
   * first; only levels up to the highest level are searched for items.<br>
   * 
   * All queue data structure related low level direct operation is private,
   * public methods are synchronized and thread-safe <br>
   * 
   * There is the following restriction to keep this queue functioning correctly:<br>
   * 1. client should never try to send a locked item since there is no lock
   * release coming.<br>
   * 
   */

  private final Vector[] queues;
  private final int levelCount;
  /**
   * Limits every search and every removal of duplicates from higher levels. Levels above it keep
   * their items, but those items are neither found nor handed out.
   */
  private int highestLevel = 0;

  /**
   * Constructor
   * 
   * @param levelCnt
   *          Number of levels in this priority queue
   */
  public PriorityRetryQueue(int levelCnt) {
    // At least one level is required, so level zero is always valid for checkLevel.
    if (levelCnt < 1) {
      throw new IllegalArgumentException("queue priority levels must be one or more");
    }
    queues = new Vector[levelCnt];
    for (int ii = 0; ii < levelCnt; ++ii) {
      queues[ii] = new Vector();
    }
    levelCount = levelCnt;
  }

  private void checkNotNull(Object obj) {
    if (obj == null)
      throw new NullPointerException();
  }

  /**
   * Determines whether inserting <code>itemId</code> into the specified
   * queue level is necessary or not.
   * 
   * @param level
   *          Level of the queue to insert an element.
   * @return <code>true</code> in case item is no duplicated, <code>false</code>
   *         in case item is duplicated.
   */
  private boolean shouldInsert(int level, DataItemIdentifier itemId, int remainingRetries) {
    // Validating the item's properties
    checkNotNull(itemId);
    // The level and retry count are checked before anything is removed. A bad argument therefore
    // throws and leaves the queue unchanged.
    checkLevel(level);
    checkRetries(remainingRetries);

    // if item is already on top pending queue, ignore it and retain
    // position and remaining number of retries
    if (isItemPending(itemId)) {
      return false;
    }

    // if item is already on same or lower queue, ignore this insert call
    // and retain current position and remaining number of retries
    for (int ii = 0; ii <= level; ++ii) {
      if (containsItem(ii, itemId)) {
        return false;
      }
    }

    // if item is on a higher queue, remove it from the higher queue as
    // it will be inserted into the queue specified
    for (int ii = highestLevel; ii > level; --ii) {
      removeItem(ii, itemId.getDatasetId(), itemId.getDataitemId());
    }
    return true;
  }

  /**
   * Inserts the <code>itemId</code> at the end of the queue at the specified
   * <code>level</code> as long as there isn't a duplicate on the same or lower
   * level of the queue.
   * 
   * @param level
   *          Level of the queue to insert at.
   * @param itemId
   *          Item identifier to insert.
   */
  private void insertItem(int level, DataItemIdentifier itemId, int remainingRetries) {
    // only insert item if necessary
    if (shouldInsert(level, itemId, remainingRetries)) {
      // Logged through the fatal channel, so every real insert appears in the log whatever the log
      // level is.
      DebugLog.logEnhancedDataManagerInfo("[DQ] " + "insertElement = level: " + level + ", remainingRetries: "
          + remainingRetries + ", itemId: " + itemId);
      queues[level].addElement(new QueueEntry(itemId, level, remainingRetries));
    }
  }

  private void checkLevel(int level) {
    if (level < 0 || level >= levelCount)
      throw new IllegalArgumentException("level not in valid range");
  }

  private void checkRetries(int remainingRetries) {
    // The valid range is 0 to MAX_RETRIES, both ends included, which is 0 to 3.
    if (remainingRetries < 0 || remainingRetries > QueueEntry.MAX_RETRIES)
      throw new IllegalArgumentException("remaining retry times not in valid range");
  }

  /**
   * Get the value of the highest level in the retry queue.
   * 
   * @return Highest level of the retry queue.
   */
  public synchronized int getHighestLevel() {
    return highestLevel;
  }

  /**
   * Get the foremost item that is not pending and whose section is not
   * disabled, searching from level zero up to the highest level, and mark it
   * pending.
   * 
   * @param disabledSections
   *          boolean[] indexed by item type, <code>true</code> stands for
   *          disabled
   * 
   * @return The retry item if one exists, null otherwise.
   * 
   */

  public synchronized PriorityRetryQueue.QueueEntry peekNextAndMarkPending(boolean[] disabledSections) {
    // find first item at lowest level and then set it pending
    for (int queueIndex = 0; queueIndex <= highestLevel; ++queueIndex) {
      // Entries are scanned in order, level by level, so the oldest non-pending entry at the
      // lowest level comes first.
      for (int itemIndex = 0; itemIndex < queues[queueIndex].size(); ++itemIndex) {
        QueueEntry retItem = (QueueEntry) queues[queueIndex].elementAt(itemIndex);
        // disabledSections is indexed by item type. It must be longer than the largest type value,
        // or the array access throws.
        if (!retItem.isPending() && !disabledSections[retItem.getItem().getType()]) {
          retItem.markPending();
          DebugLog
              .logEnhancedDataManagerInfo("[DQ] " + "peekNextAndMarkPending = level: " + retItem.level
                  + ", remainingRetries: " + retItem.remainingRetries + ", itemId: " + retItem.item);
          return retItem;
        }
      }
    }
    return null;
  }

  /**
   * Set the highest level to the given level.
   * 
   * @param level
   *          Priority level of the queue to set the highest level to
   */
  public synchronized void setHighestLevel(int level) {
    checkLevel(level);
    // Lowering this value hides the higher levels from peek and from duplicate checks, but does
    // not empty them.
    highestLevel = level;
  }

  /**
   * Removes all data items of the given type at the given level<br>
   * 
   * @param level
   *          Priority level of the queue
   * @param sectionType
   *          Type of the section to clean.
   */
  public synchronized void removeByType(int level, byte sectionType) {
    checkLevel(level);
    // The index only moves on when nothing was removed, because removeElementAt shifts the next
    // element into the same slot.
    for (int ii = 0; ii < queues[level].size(); ) {
      DataItemIdentifier item = ((QueueEntry) queues[level].elementAt(ii)).getItem();
      if (item.getType() == sectionType) {
        DebugLog.logEnhancedDataManagerInfo("[DQ] " + "remove = level: " + level + ", item: " + item + ", type: "
            + sectionType);
        queues[level].removeElementAt(ii);
      } else {
        ++ii;
      }
    }
  }

  /**
   * Adds all items in <code>itemIds</code> at the end of the queue at the
   * specified <code>level</code> as long as there aren't duplicates on the
   * same or lower level of the queue.
   * 
   * @param level
   *          Level of the queue to insert at.
   * @param itemIds
   *          Vector of item identifiers to add.
   */
  public synchronized void insertAll(int level, Vector itemIds) {
    checkLevel(level);
    checkNotNull(itemIds);
    for (int ii = 0; ii < itemIds.size(); ++ii) {
      // Each element is validated before the cast on the next line. An item that fails part way
      // through leaves the earlier items already inserted.
      DataItemIdentifier.validate(itemIds.elementAt(ii));
      insert(level, (DataItemIdentifier) itemIds.elementAt(ii));
    }
  }

  /**
   * Adds an item at the end of the queue at the specified <code>level</code>
   * as long as there isn't a duplicate on the same or lower level of the queue.
   * 
   * @param level
   *          Level of the queue to insert at.
   * @param itemId
   *          Item identifier to add.
   */
  public synchronized void insert(int level, DataItemIdentifier itemId) {
    // New items start with the full retry budget of MAX_RETRIES.
    insertItem(level, itemId, QueueEntry.MAX_RETRIES);
  }

  /**
   * Adds an item at the end of the queue at the specified <code>level</code>
   * with the given number of <code>remainingRetries</code> as long as
   * there isn't a duplicate on the same or lower level of the queue.
   * 
   * @param level
   *          Level of the queue to insert at.
   * @param itemId
   *          Item identifier to add.
   * @param remainingRetries
   *          Remaining number of retries
   *
   */
  public synchronized void insertWithRetries(int level, DataItemIdentifier itemId, int remainingRetries) {
    insertItem(level, itemId, remainingRetries);
  }

  /**
   * Removes all data items at the given level with one of the given dataset
   * ids
   * 
   * @param level
   *          Priority level of the queue
   * @param binderIds
   *          Array of dataset ids to remove from the given level. Should be non
   *          null.
   */
  public synchronized void removeItemIds(int level, String[] binderIds) {
    checkLevel(level);
    checkNotNull(binderIds);
    for (int ii = 0; ii < queues[level].size(); ) {
      DataItemIdentifier clientId = ((QueueEntry) queues[level].elementAt(ii)).getItem();
      boolean removeItem = false;
      for (int jj = 0; jj < binderIds.length; ++jj) {
        // A null id becomes a safe string before the comparison, so a null entry in the array does
        // not throw.
        String b = StringUtil.safeString(binderIds[jj]);
        if (b.equals(clientId.getDatasetId())) {
          removeItem = true;
          break;
        }
      }
      if (removeItem) {
        DebugLog.logEnhancedDataManagerInfo("[DQ] " + "remove = level: " + level + ", item: " + clientId
            + ", itemIndex: " + ii);
        queues[level].removeElementAt(ii);
      } else {
        ++ii;
      }
    }
  }
  
  /**
   * Removes all items at the given level with datasetId and dataitemId matching
   * the given <code>datasetId</code> and <code>dataitemId</code>
   * parameters.
   * 
   * @param level
   *          The level to remove from.
   * @param datasetId
   *          The unique identifier of the dataset to remove. Cannot be null.
   * @param dataitemId
   *          The data item identifier to use for removal.
   * @return true if there are items that were removed, otherwise false.
   */
  public synchronized boolean removeItem(int level, String datasetId,
                                         String dataitemId) {
    checkLevel(level);
    checkNotNull(datasetId);

    boolean itemRemoved = false;
    // null-safe copies of the identifiers for comparison
    String safeDatasetId = StringUtil.safeString(datasetId);
    String safeDataitemId = StringUtil.safeString(dataitemId);

    // Every match is removed, not just the first, and the index stays put after each removal.
    for (int ii = 0; ii < queues[level].size(); ) {
      DataItemIdentifier clientId = ((QueueEntry) queues[level].elementAt(ii)).getItem();
      boolean removeItem = (safeDatasetId.equals(StringUtil.safeString(clientId.getDatasetId())) &&
                            safeDataitemId.equals(StringUtil.safeString(clientId.getDataitemId())));
      if (removeItem) {
        queues[level].removeElementAt(ii);
        itemRemoved = true;
      } else {
        ++ii;
      }
    }
    DebugLog.logEnhancedDataManagerInfo("[DQ] " + "remove = level: " + level + ", datasetId: " + datasetId
        + ", itemId: " + dataitemId + ", itemRemoved: " + itemRemoved);

    return itemRemoved;
  }

  public synchronized boolean removeEntry(QueueEntry re) {
    checkNotNull(re);
    DataItemIdentifier item = re.getItem();
    // Removes by the level stored in the entry and by its ids. This also removes any other entries
    // with the same ids at that level.
    return removeItem(re.getLevel(), item.getDatasetId(), item.getDataitemId());
  }

  /**
   * Determines whether item with <code>itemId</code> is the pending first item
   * of any level up to the highest level<br>
   * This method is used to prevent external client to remove a locked item with
   * its client item ID
   * 
   * @param itemId
   *          Identifier of item to check.
   * @return <code>true</code> if item is the pending first item of a level,
   *         <code>false</code> otherwise
   */
  public synchronized boolean isItemPending(DataItemIdentifier itemId) {
    checkNotNull(itemId);
    // Only the first entry of each level is checked. peekNextAndMarkPending can mark an entry
    // further back as pending, and this method will not find it.
    for (int ii = 0; ii <= highestLevel; ii++) {
      if (!isLevelEmpty(ii)) {
        QueueEntry foreMost = (QueueEntry) queues[ii].elementAt(0);
        if (foreMost != null && foreMost.pending) {
          if (foreMost.item.equals(itemId)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Empties the queues for all levels.
   */
  public synchronized void removeAll() {
    // Clears every level, including those above highestLevel.
    for (int ii = 0; ii < levelCount; ++ii) {
      DebugLog.logEnhancedDataManagerInfo("[DQ] " + "removeAll = level: " + ii);
      queues[ii].removeAllElements();
    }
  }

  /**
   * Determines whether the specified queue level is empty or not
   * 
   * @param level
   *          Level of the queue to check.
   * @return <code>true</code> if queue is empty, <code>false</code>
   *         otherwise.
   */
  public synchronized boolean isLevelEmpty(int level) {
    checkLevel(level);
    DebugLog.logEnhancedDataManagerInfo("[DQ] " + "isQueueEmpty = level: " + level + ", isEmpty: "
        + queues[level].isEmpty());
    return queues[level].isEmpty();
  }

  /**
   * Determines whether the queue at the specified <code>level</code> contains
   * an item with the specified <code>itemId</code>. This will include items
   * marked pending.
   * 
   * @param level
   *          Level of the queue to check
   * @param itemId
   *          Item identifier to check.
   * @return <code>true</code> if queue contains item, <code>false</code>
   *         otherwise.
   */
  public synchronized boolean containsItem(int level, DataItemIdentifier itemId) {
    checkLevel(level);
    checkNotNull(itemId);
    for (Enumeration enu = queues[level].elements(); enu.hasMoreElements();) {
      QueueEntry item = (QueueEntry) enu.nextElement();
      if (itemId.equals(item.getItem())) {
        DebugLog.logEnhancedDataManagerInfo("[DQ] " + "isItemInQueue = level: " + level + ", item: " + itemId
            + ", in queue.");
        return true;
      }
    }
    DebugLog.logEnhancedDataManagerInfo("[DQ] " + "isItemInQueue = level: " + level + ", item: " + itemId
        + ", NOT in queue.");
    return false;
  }

  /**
   * removes all the items from the given queue
   * 
   * @param level
   *          Level of the queue to be cleaned
   */
  public synchronized void removeAllAtLevel(int level) {
    checkLevel(level);
    DebugLog.logEnhancedDataManagerInfo("[DQ] " + "removeAll = level: " + level);
    queues[level].removeAllElements();
  }

  /**
   * Class implementing queue item. This class is not synchronized here, to insure
   * the consistency of the queue, all methods of a queue item object must be only
   * called from a synchronized reference(e.g. from priority queue) within queue
   * lock.
   * 
   */
  public class QueueEntry {

    /**
     * Upper bound used by checkRetries, and the starting budget given by insert.
     */
    private static final int MAX_RETRIES = 3;

    private DataItemIdentifier item;

    private int level;

    private int remainingRetries;

    private boolean pending;

    private QueueEntry(DataItemIdentifier idin, int level, int retries) {
      this.item = idin;
      this.level = level;
      this.pending = false;
      this.remainingRetries = retries;
    }

    public DataItemIdentifier getItem() {
      return item;
    }

    public int getLevel() {
      return level;
    }

    /**
     * Tells if this entry is pending<br>
     * 
     */
    public boolean isPending() {
      return pending;
    }

    /**
     * Sets the pending flag<br>
     * 
     */
    public void markPending() {
      this.pending = true;
    }

    /**
     * query the remaining number of retries left for the queue entry
     */
    public int getRemainingRetries() {
      return remainingRetries;
    }

    /**
     * Consume a retry if one is left. This method decrements the
     * remainingRetries counter when it is above zero.
     * 
     * @return <code>true</code> if a retry was consumed and the item can be
     *         reattempted, <code>false</code> otherwise.
     */
    public boolean consumeRetry() {
      boolean shouldRetry = false;
      // The count never goes below zero. Once it reaches zero this method always returns false.
      if (remainingRetries > 0) {
        --remainingRetries;
        shouldRetry = true;
      }

      return shouldRetry;
    }


  }

}
