package com.jalnetec.ab.servermessage;

import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.nb.data.FormattedTextBlock;

/**
 * Data holder filled by subclasses; only mapAccessToken, purchaseOption and ts have public
 * setters, the other fields are set only from subclasses or this package.
 */
public abstract class ServerMessage {

    /**
     * Type codes fit in a byte and match getType(); TYPE_UNKNOWN is the default until a subclass
     * assigns a type.
     */
    public static final byte   TYPE_UNKNOWN   = 0x00;

    public static final byte   TYPE_EULA      = 0x01;

    /**
     * <code>TYPE_MOTD</code>: Server Message Type MOTD.
     */
    public static final byte   TYPE_MOTD      = 0x02;

    /**
     * <code>TYPE_OTA</code>: Server Message Type for OTA.
     */
    public static final byte   TYPE_OTA       = 0x03;

    /**
     * <code>TYPE_BILLING</code>: Server Message Type for billing.
     */
    public static final byte   TYPE_BILLING   = 0x04;

    public static final byte   TYPE_LICENSE   = 0x05;

    public static final byte   TYPE_PROBES_EULA = 0x06;

    /**
     * <code>TYPE_PURCHASE</code>: Server Message Type for purchase.
     */
    public static final byte   TYPE_PURCHASE  = 0x07;

    /**
     * <code>CONFIRM_ACCEPT</code>: Confirm EULA Accept. Passed to confirm().
     */
    public static final String CONFIRM_ACCEPT = "accept";

    /**
     * <code>CONFIRM_DENY</code>: Confirm EULA Decline. Passed to confirm().
     */
    public static final String CONFIRM_DENY   = "decline";

    /**
     * Defaults to false, so a message needs no confirm() call unless a subclass sets this.
     */
    protected boolean          confirmationRequired  = false;

    /**
     * Stays null unless a subclass supplies expiry and frequency data, so callers of
     * getMessageInfo must handle null.
     */
    protected ServerMessageInfo messageInfo = null;

    protected byte             type          = TYPE_UNKNOWN;

    protected String url = null;

    protected String centerText = null;

    protected String title = null;

    protected FormattedTextBlock productDescFormattedText = null;

    protected FormattedTextBlock formattedTextBlock = null;

    /**
     * Not initialized, so it reads 0 until setTs is called.
     */
    protected long                ts;

    /**
     * Holds the language in ISO 639 form, per getLanguage.
     */
    protected String              language      = null;

    protected String              messageType   = null;

    protected String              id            = null;

    protected String              acceptText  = null;

    protected String              declineText = null;

    /**
     * The field and getter keep the spelling "Decine"; renaming either breaks callers.
     */
    protected boolean             exitOnDecine  = false;

    protected String              mapAccessToken;
    protected PurchaseOption      purchaseOption;

    /**
     * Constructor
     */
    protected ServerMessage() {
    }

    /**
     * Confirms this message.
     * 
     * @param confirm
     *            confirmation string that should be either ServerMessage.CONFIRM_ACCEPT or
     *            ServerMessage.CONFIRM_DENY
     * @return the result of the confirmation
     */
    public abstract boolean confirm(String confirm);

    /**
     * Get the EULA or MOTD text displayed in the "accept" button
     * 
     * This API returns the text displayed in the "accept" button for EULA server messages and can be used to 
     * indicate the main user action in the alert notification. If the server does not provide the text, then 
     * the API returns null, and it is up to the client to do a default implementation ("Accept").
     * 
     * @return string to show on the "accept" button of EULA server message 
     */  
    public String getAcceptText() {
        return acceptText;
    }

    /**
     * Get text for the center of an expanded alert.
     * 
     * @return the centerText
     */
    public String getCenterText() {
        return centerText;
    }

    /**
    * Get the EULA text displayed in the "decline" button.
    *
    * This API returns the text displayed in the "decline" button for EULA server messages and can be used to 
    * indicate the main user action in the alert notification. If the server does not provide the text, then 
    * the API returns null, and it is up to the client to do a default implementation ("Decline").
    *
    * @return string to show on the "decline" button of EULA server message
    */ 
    public String getDeclineText() {
        return declineText;
    }

    /**
     * Get the formatted text for the server message
     * 
     * @return the formatted text block
     */
    public FormattedTextBlock getFormattedTextBlock() {
        return formattedTextBlock;
    }

    
    /**
     * Get the message ID assigned to the server message
     * @return the message ID
     */
    public String getID() {
        return id;
    }

    /**
     * Get language in ISO 639 format
     * 
     * @return the language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Getter and setter pair; the setter parameter name differs but it assigns this same field.
     */
    public String getMapAccessToken() {
        return mapAccessToken;
    }

    public ServerMessageInfo getMessageInfo() {
        return messageInfo;
    }

    public String getMessageType() {
        return messageType;
    }

    public FormattedTextBlock getProductDescFormattedText() {
        return productDescFormattedText;
    }

    public PurchaseOption getPurchaseOption() {
        return purchaseOption;
    }

    /**
     * Get a title for this message
     * 
     * This API returns the title of the message that should be displayed to the user in an message dialog.
     * 
     * @return a string represent the title of the message
     */
    public String getTitle() {
        return title;
    }

    public long getTs() {
        return ts;
    }

    public byte getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns true if the message requires confirmation of some kind
     * 
     * @return true if the user should confirm this message, false otherwise
     */
    public boolean isConfirmationRequired() {
        return confirmationRequired;
    }

    /**
     * Returns whether the application should exit when the user declines this message.
     * 
     * @return the exit-on-decline flag
     */
    public boolean isExitOnDecine() {
        return exitOnDecine;
    }

    /**
     * Stores the token as given, with no null check.
     */
    public void setMapAccessToken(String cdmaAccessToken) {
        this.mapAccessToken = cdmaAccessToken;
    }

    public void setPurchaseOption(PurchaseOption purchaseOption) {
        this.purchaseOption = purchaseOption;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
