/*
 * Describes one change to send to the server. The two constructors decide the operation: add or
 * modify carries a Place, a client id and a modified time, while delete carries only the client
 * id. The type byte is fixed at construction and read through getSyncType. Place message info is
 * the only mutable part and is attached afterwards with setPlaceMessageInfo. SyncData.addSyncItem
 * collects these items into a database's list.
 */
package com.jalnetec.ab.sync;

import com.jalnetec.nb.data.Place;

/**
 * The SyncItem holds information about a particular item that is to
 * be sync'd with the server. User data (such as Favorites...) is defined
 * through Place objects.
 *
 */
public class SyncItem
{
  /**
   * Constant used to notify the caller that we are going to add an items to the
   * server
   */
  public static final byte SYNC_ADD = 1;
  /** Constant used to notify the caller that we are going to modify an item on the server */
  public static final byte SYNC_MODIFY = 2;
  /** Constant used to notify the caller that we are going to delete an item on the server */
  public static final byte SYNC_DELETE = 3;

  /**
   * Stays null for delete items, because the delete constructor never sets it.
   */
  private Place syncPlace;
  /**
   * One of SYNC_ADD (1), SYNC_MODIFY (2) or SYNC_DELETE (3); it never changes after construction.
   */
  private byte syncType;
  private String id;
  /**
   * Null until setPlaceMessageInfo is called; neither constructor sets it.
   */
  private SyncPlaceMessageInfo placeMessageInfo;
  /**
   * Stays 0 for delete items.
   */
  private long modifiedTime;

  /**
   * Construct the sync item for an add or modify operation.
   *
   * @param place
   *          for this sync locations
   * @param clientID
   *          id assigned by client for this place
   * @param modifiedTime
   *          the modified time for this sync item
   * @param isDelSync
   *          true for an add (SYNC_ADD), false for a modify (SYNC_MODIFY)
   */
  public SyncItem(Place place, String clientID, long modifiedTime, boolean isDelSync)
  {
    syncPlace = place;
    this.id = clientID;
    this.modifiedTime = modifiedTime;
    // isDelSync true gives SYNC_ADD (1) and false gives SYNC_MODIFY (2); no value of this flag
    // gives SYNC_DELETE, which only the one-argument constructor sets.
    syncType = isDelSync ? SYNC_ADD : SYNC_MODIFY;
  }

  /**
   * The constructor is used to create a representation of a sync item for a delete
   * operation.
   *
   * @param clientID
   *          is used to identify this object
   */
  public SyncItem(String clientID)
  {
    this.id = clientID;
    // The place and the modified time keep their defaults, null and 0, so check getSyncType before
    // relying on getSyncPlace.
    syncType = SYNC_DELETE;
  }

  /**
   * Return the client id stored for this sync item
   *
   * @return the id assigned by client for this place
   */
  public String getId()
  {
    return id;
  }
  
  /**
   * Return the modified time  stored for this sync item
   *
   * @return the modified time for this sync item
   */
  public long getModifiedTime()
  {
	  return modifiedTime;
  }

  /**
   * Return the place message info associated with the sync place
   *
   * @return the place message info associated with the sync place
   */
  public SyncPlaceMessageInfo getPlaceMessageInfo()
  {
    return placeMessageInfo;
  }

  /**
   * Return the place as indicated by the SyncItem, valid for sync add,
   * and sync modify
   *
   * @return the place as indicated by the SyncItem
   */
  public Place getSyncPlace()
  {
    return syncPlace;
  }

  /**
   * Return the sync type for this SyncItem, valid for add, modify and
   * delete operations using the SYNC_ADD, SYNC_MODIFY and SYNC_DELETE
   * constants.
   *
   * @return the sync type for this SyncItem
   */
  public byte getSyncType()
  {
    return syncType;
  }

  /**
   * Set the place message info associated with the sync location.
   *
   * @param pmi
   *          the object and associated metadata for a particular place message
   */
  public void setPlaceMessageInfo(SyncPlaceMessageInfo pmi)
  {
    // Replaces any earlier value; passing null clears it.
    this.placeMessageInfo = pmi;
  }
}
// vim: sw=2 ts=2 noet
