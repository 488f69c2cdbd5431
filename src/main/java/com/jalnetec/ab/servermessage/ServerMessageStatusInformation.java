package com.jalnetec.ab.servermessage;

/**
 * Response piece for pending request
 * 
 * 
 */
public interface ServerMessageStatusInformation {
	/**
	 * Returns true if there are server messages pending
	 * 
	 * @return boolean
	 */
	public boolean isMessageIsPending();

	/**
	 * Returns all revoked message Ids
	 * 
	 * @return a list of Ids that are being revoked by the server
	 */
	public String[] getRevokedMessageIDs();
}
