package com.jalnetec.app.atlasbook.core.data;

import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.ab.share.ShareMessageRecipient;
import com.jalnetec.ab.share.ShareMessageSender;

/**
 * Represents a shared place message.  This object contains
 * both a sender and recipient for a given place message.
 */
public class SharedPlaceMessage {
    
    private ShareMessageSender sender;
    private ShareMessageRecipient recipient;
    private PlaceMessage placeMessage;
    /**
     * sequence, title, time and text are set after construction and stay 0 or null until set.
     */
    private long sequence;
    private String title;
    private long time;
    private String text;
    
    /**
     * Sender, recipient and place message are fixed here and have no setters.
     */
    public SharedPlaceMessage(ShareMessageSender sender, ShareMessageRecipient recipient, PlaceMessage placeMessage) {
        
        this.sender = sender;
        this.placeMessage = placeMessage;
        this.recipient = recipient;
        
    }
    
    /**
     * @return the sequence
     */
    public long getSequence() {
        return sequence;
    }
    
    /**
     * @param sequence the sequence to set
     */
    public void setSequence(long sequence) {
        this.sequence = sequence;
    }
    
    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the placeMessage
     */
    public PlaceMessage getPlaceMessage() {
        return placeMessage;
    }

    /**
     * @param time the time to set
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * @param text the text to set
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * @return the recipient
     */
    public ShareMessageRecipient getRecipient() {
        return recipient;
    }

    /**
     * @return the sender
     */
    public ShareMessageSender getSender() {
        return sender;
    }

    /**
     * @return the time
     */
    public long getTime() {
        return time;
    }

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }
}
