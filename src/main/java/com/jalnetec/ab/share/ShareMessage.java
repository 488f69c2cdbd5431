/*
 * Base of all shareable messages; it holds only the optional text, and subclasses add what their
 * message kind needs.
 */
package com.jalnetec.ab.share;

/**
 * Base of the messages that can be shared with other clients.
 * 
 */
public abstract class ShareMessage {

    /**
     * Set once by the subclass constructor; there is no setter.
     */
    private String message;

    /**
     * @param message
     *            meant for the recipient; can be null
     */
    protected ShareMessage(String message) {
        this.message = message;
    }

    /**
     * @return the text meant for the recipient; can be null
     */
    public String getMessage() {
        return message;
    }
}
