package com.jalnetec.ab.share;

/**
 * Contains the information about the send share request
 * 
 */
public interface ShareInformation {
    /**
     * Paired with getErrorMessage, which gives the text for this code.
     */
    public String getErrorCode();

    /**
     * 
     * Get an error message generated with the error code
     * 
     * @return an error message
     */
    public String getErrorMessage();

    /**
     * Get the message.
     * 
     * <p>Get the message that was requested to be sent.
     * @return send message object
     */
    public ShareMessage getMessage();

    /**
     * Get the Id for the message.
     * <p></p>
     * Returns the Id if requested via {@link ShareParameters#setWantMessageId(boolean)} else null
     * @return the message Id
     */
    public String getMessageID();

    /**
     * Get the recipient
     * <p>Recipient / destination of the send message operation
     */
    public ShareMessageRecipient getRecipient();

    /**
     * Is the operation successful or not
     * 
     * @return true if send operation was deemed successful, false otherwise
     */
    public boolean isSuccessfull();
}
