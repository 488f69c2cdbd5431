/*
 * Adds a list of message IDs to the timestamp and language that the parent class already holds,
 * for a status check of known messages.
 */
package com.jalnetec.ab.servermessage;

/**
 * Wrapper object to hold the parameters needed for a server message status
 * request: those of a server message request and the message IDs to check
 * 
 */
public class ServerMessageStatusParameters extends ServerMessageParameters {

    /**
     * Stored as the given reference; it is neither copied nor checked, so null or an empty array
     * reaches the getter unchanged.
     */
    private String[] messageIdsToCheck;

    /**
     * @param timestamp
     *            the timestamp of when the latest notification received
     * @param language
     *            the language of the requested messages
     * @param messageIds
     *            the IDs of the messages whose status is requested
     */
    public ServerMessageStatusParameters(long timestamp, String language, String[] messageIds) {
        // The parent must be built first, so the timestamp and language are set before the IDs.
        super(timestamp, language);
        this.messageIdsToCheck = messageIds;
    }

    /**
     * Returns the same array that was passed to the constructor.
     */
    public String[] getMessageIdsToCheck() {
        return messageIdsToCheck;
    }
}
