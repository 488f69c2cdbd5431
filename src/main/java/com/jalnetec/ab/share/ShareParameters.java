package com.jalnetec.ab.share;

import java.util.Vector;

/**
 * Encapsulates the parameters needed to send a message.
 * <p>
 * 
 */
public class ShareParameters {

    private ShareMessageSender     sender;

    private ShareMessage           message;

    /**
     * Never empty after construction, since the constructor adds the first recipient.
     */
    private Vector                recipients; // list of recipients add in addRecipient method

    private boolean                messageIdRequested    = false;

    /**
     * Creates a ShareParameters instance
     * 
     * @param sender
     *            sender of the message
     * @param recipient
     *            destination for the message
     * @param message
     *            the message to be sent
     * 
     */
    public ShareParameters(ShareMessageSender sender, ShareMessageRecipient recipient, ShareMessage message) {
        // Capacity 1 fits the usual single recipient; addRecipient grows the list.
        this.recipients = new Vector(1);
        this.sender = sender;
        this.message = message;
        // A null recipient is stored as is and comes back from getRecipient(0).
        this.recipients.addElement(recipient);
    }

    public void addRecipient(ShareMessageRecipient recipient) {
        this.recipients.addElement(recipient);
    }

    public ShareMessage getMessage() {
        return message;
    }

    public ShareMessageRecipient getRecipient(int index) throws IndexOutOfBoundsException {
        // Throws for index < 0 or index >= getRecipientSize().
        return (ShareMessageRecipient)recipients.elementAt(index);
    }

    public int getRecipientSize() {
        return recipients.size();
    }

    public ShareMessageSender getSender() {
        return sender;
    }

    /**
     * Informs the backend if it needs to return the messageid or not
     * 
     * @param msgIdRequested
     *            true to request the message id
     */
    public void setWantMessageId(boolean msgIdRequested) {
        // With this set, ShareInformation.getMessageID returns the id; otherwise it returns null.
        this.messageIdRequested = msgIdRequested;
    }

    /**
     * returns true if the backend needs to return the messageid else false
     * 
     * @return whether the message id is requested
     */
    public boolean wantMessageId() {
        return messageIdRequested;
    }
}
