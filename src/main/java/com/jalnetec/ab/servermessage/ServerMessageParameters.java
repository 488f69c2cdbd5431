package com.jalnetec.ab.servermessage;

/**
 * Wrapper object to hold the various parameters needed for a server message
 * request
 * 
 */
public class ServerMessageParameters {

    /**
     * Timestamp of the latest notification already received, so that the request can be limited to
     * newer messages.
     */
    private long lastTimeStamp;

    private String language;

    /**
     * Constructor for which both parameters are required.
     * 
     * @param timestamp
     *            the timestamp of when the latest notification received
     * @param language
     *            the language of the requested messages
     */
    public ServerMessageParameters(long timestamp, String language) {
        // Neither value is checked; a null language is stored as given.
        this.lastTimeStamp = timestamp;
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }
}
