/*
 * Holds one database's sync result: the name, the server generation and the last server item id
 * are fixed by the constructor, while SyncItem entries are appended afterwards with addSyncItem
 * and read back by position. getSyncCount and getSyncItem index the same list in insertion order,
 * so a caller iterates from 0 to getSyncCount() - 1. No method removes or replaces items, and
 * nothing checks an item for null or duplicates before it is stored.
 */
package com.jalnetec.ab.sync;

import java.util.Vector;

/**
 * The SyncData class holds the dbName and the associated user data (as defined by
 * SyncItem objects) for a particular database. It also stores the current
 * generation and the id that tracks last item iterated from the server for that dbName.
 *
 * @see SyncItem
 */
public class SyncData
{
  /**
   * Database name as passed in; the constructor accepts null without a check.
   */
  private String name;
  private long generation;
  /**
   * Last server-provided identifier for the last item iterated; read-only after construction.
   */
  private long id;
  /**
   * Items in the order addSyncItem received them; the Vector starts with capacity 1 and grows as
   * items are added, and each of its calls is synchronized.
   */
  private Vector syncItems = new Vector(1);

  /**
   * Create a SyncData object that will hold a list of SyncItems
   *
   * @param name
   *          is the database name for the list of items
   * @param generation
   *          is the current generation for the database at the server
   * @param id
   *          is the last server provided identifier for the last sync item iterated
   */
  public SyncData(String name, long generation, long id)
  {
    this.name = name;
    this.generation = generation;
    this.id = id;
  }

  /**
   * Adds a sync item to the list held by this object
   *
   * @param si
   *          the sync item to add
   */
  public void addSyncItem(SyncItem si)
  {
    // Appends at the end, so the new item's index equals getSyncCount() before the call; after two
    // adds, the second one is at index 1.
    syncItems.addElement(si);
  }

  /**
   * Return the current generation for the database at the server.
   *
   * @return the current generation for the database at the data store
   *         server
   */
  public long getGeneration()
  {
    return generation;
  }

  /**
   * Return the last identifier processed during the sync request
   *
   * @return the last identifier processed during the sync request
   */
  public long getId()
  {
    return id;
  }

  /**
   * Return the name of the database that these sync items are associated with
   *
   * @return the name of the database that these sync items are associated with
   */
  public String getName()
  {
    return name;
  }

  /**
   * Returns the number of SyncItem objects held within this object
   * @return the number of SyncItem objects held within this object
   */
  public int getSyncCount()
  {
    return syncItems.size();
  }

  /**
   * Returns a user data item stored at location <i>index</i>
   *
   * @param index
   *          the position of the item in the list
   * @return a user data item stored at location <i>index</i>
   * @throws
   *           IndexOutOfBoundsException if index references an item stored
   *           outside the bounds of the list of sync items
   */
  public SyncItem getSyncItem(int index)
      throws IndexOutOfBoundsException
  {
    // The cast holds for every stored element because addSyncItem only accepts SyncItem; an index
    // below 0 or at least getSyncCount() makes the Vector throw.
    return (SyncItem) syncItems.elementAt(index);
  }
}
