/*
 * Holds the details of one received place message behind getters only; the protected constructor
 * and fields leave it to subclasses to set the values, and instances are what
 * SMSListener.onNewPlaceMessage receives.
 */
package com.jalnetec.nb.sms;

public abstract class PlaceMessageInfo {
    protected long generation;

    protected String databaseName;

    protected String senderName;

    protected String senderPhoneNumber;

    protected int totalNumber;

    protected long time;

    protected String userMessage;

    protected PlaceMessageInfo() {
    }

    public long getDatabaseGeneration() {
        return generation;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhoneNumber() {
        return senderPhoneNumber;
    }

    /**
     * Returns totalNumber under a different name than the field it reads.
     */
    public int getSize() {
        return totalNumber;
    }

    public long getTime() {
        return time;
    }

    public String getUserMessage() {
        return userMessage;
    }
}
