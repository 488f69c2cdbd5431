/*
 * The text-only message kind; all of its state lives in ShareMessage.
 */
package com.jalnetec.ab.share;

/**
 * Describes a message holding only text.
 * 
 */
public class TextMessage extends ShareMessage {

    /**
     * @param message
     *            meant for the recipient
     */
    public TextMessage(String message) {
        super(message);
    }
}
