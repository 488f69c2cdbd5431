/*
 * Groups a PlaceMessage with the metadata that travels with it in a sync. The message is fixed by
 * the constructor, while the recipient, sender, message flag and send time are filled in
 * afterwards through setters. Until a setter runs, the object fields read back as null and the
 * numeric fields as 0. A SyncItem carries one of these after setPlaceMessageInfo.
 */
package com.jalnetec.ab.sync;

import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.ab.share.ShareMessageRecipient;
import com.jalnetec.ab.share.ShareMessageSender;

/**
 * The SyncPlaceMessageInfo is a container class that holds objects and
 * metadata regarding a particular PlaceMessage.
 *
 */
public class SyncPlaceMessageInfo
{
  /**
   * Null until setRecipient is called.
   */
  private ShareMessageRecipient recipient;
  private ShareMessageSender sender;
  /**
   * Stored and returned unchanged; this class gives its bits no meaning.
   */
  private long messageFlag;
  /**
   * Set only by the constructor and has no setter, so the message can't be replaced later.
   */
  private PlaceMessage placeMessage;
  /**
   * 0 until setSendTime runs; the value is stored as given, with no conversion or range check.
   */
  private long sendTime;

  /**
   * Construct the place message info for a place message.
   *
   * @param placeMessage
   *          for the sync location
   */
  public SyncPlaceMessageInfo(PlaceMessage placeMessage)
  {
    // Accepted without a null check; the other fields keep their defaults until they are set.
    this.placeMessage = placeMessage;
  }

  /**
   * Return the message flag
   *
   * @return the message flag
   */
  public long getMessageFlag()
  {
    return messageFlag;
  }

  /**
   * Return the place message object that is associated with this
   * SyncPlaceMessageInfo
   *
   * @return the place message object that is associated with this
   *         SyncPlaceMessageInfo
   */
  public PlaceMessage getPlaceMessage()
  {
    return placeMessage;
  }

  /**
   * Return the recipient that this place message was intended for
   *
   * @return the recipient that this place message was intended for
   */
  public ShareMessageRecipient getRecipient()
  {
    return recipient;
  }

  /**
   * Return the time that the place message was sent
   *
   * @return the time that the place message was sent
   */
  public long getSendTime()
  {
    return sendTime;
  }

  /**
   * Return the sender of the place message
   *
   * @return the sender of the place message
   */
  public ShareMessageSender getSender()
  {
    return sender;
  }

  /**
   * Set the message flag
   *
   * @param flag
   *          the message flag
   */
  public void setMessageFlag(long flag)
  {
    messageFlag = flag;
  }

  /**
   * Set the recipient for the place message
   *
   * @param recipient
   *          of the place message
   */
  public void setRecipient(ShareMessageRecipient recipient)
  {
    this.recipient = recipient;
  }

  /**
   * Set the send time for the place message
   *
   * @param sendTime
   *          for the place message
   */
  public void setSendTime(long sendTime)
  {
    this.sendTime = sendTime;
  }

  /**
   * Set the sender for the place message
   *
   * @param sender
   *          for the place message
   */
  public void setSender(ShareMessageSender sender)
  {
    this.sender = sender;
  }
}
// vim: sw=2 ts=2 noet
