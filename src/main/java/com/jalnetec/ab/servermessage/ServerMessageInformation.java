package com.jalnetec.ab.servermessage;

/**
 * An interface holding information of the Server Message provided by the
 * onMessage callback
 * 
 */
public interface ServerMessageInformation {
	
	/**
	 * Get a message  
	 * <p>
	 * Returns a server message at the given index from within this server message 
	 * result set. i must be within the range 0 - size() - 1. The first item in the set 
	 * is 0 and the last is size()-1. The caller should iterate the messages and, 
	 * if confirmation is required for the message, you may accept/decline the message
	 * by message.confirm().
	 * <p>
	 * @param i  the index of the item within the server message result set.
	 * @return   the ServerMessage object at position index in the set 
	 * @exception IndexOutOfBoundsException
	 *                   if the index is out of range (index < 0 || index >=
	 *                   size())
	 */

	public ServerMessage getMessage(int i) throws IndexOutOfBoundsException;

	/**
	 * Get the number of server message objects contained in the server message
	 * result set.
	 * 
	 * @return the number of server message objects in the result set
	 */
	public int size();

	/**
	 * Compares against the ServerMessage TYPE_ codes, which are bytes and widen to this int.
	 */
	public boolean hasMessageOfType(int msgType);

    /**
     * Returns a ServerMessageInformation holding only messages of the given type, leaving this set
     * as is.
     */
    public ServerMessageInformation filter(int type);

	/**
	 * Sort server messages in a ServerMessageInformation object. 
	 * 
	 * @param ascending - if set to true, sort in in ascending order otherwise descending order by time stamp
	 */
	public void sort(boolean ascending);
	
	/**
	 * Get the timestamp of the latest server message
	 * 
	 * @return a long value representing the time stamp of when this server message were sent.
	 */
	public long getTimestamp(); 

	/**
	 * Does the server message information contain a mandatory ota server message
	 */
	public boolean hasMandatoryOta(); 

}
