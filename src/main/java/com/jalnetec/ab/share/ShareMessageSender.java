package com.jalnetec.ab.share;

/**
 * Encapsulates the sender of the message send request.
 * 
 */
public class ShareMessageSender {
    /**
     * Number and name are fixed at construction; only senderCode can be changed later.
     */
    private String senderNumber;

    private String senderName;

    /**
     * Null until setSenderCode is called.
     */
    private String senderCode;

    /**
     * 
     * @param senderNumber
     *            the sender's number
     * @param senderName
     *            the sender's name
     */
    public ShareMessageSender(String senderNumber, String senderName) {
        this.senderNumber = senderNumber;
        this.senderName = senderName;
    }

    public String getSenderCode() {
        return senderCode;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderNumber() {
        return senderNumber;
    }

    public void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }
}
