package com.jalnetec.ab.share;

import com.jalnetec.util.StringUtil;

/**
 * This object represent the target recipient of a sharing operation.
 * 
 */
public class ShareMessageRecipient {
    /**
     * Sentinel recipient; normalize leaves it unchanged instead of stripping it like a phone
     * number.
     */
    public static final String RECIPIENT_FACEBOOK = "facebook";

    private String recipient;
    
    private String accessToken;

    /**
     * Creates a ShareMessageRecipient instance
     * 
     * @param recipient
     *            a telephone number, e-mail address or RECIPIENT_FACEBOOK
     */
    public ShareMessageRecipient(String recipient) {
        // Normalization runs once at construction, so getRecipient returns the stripped form.
        this.recipient = normalize(recipient);
    }
    
    /**
     * Creates a ShareMessageRecipient instance
     * 
     * @param recipient
     *            a telephone number, e-mail address or RECIPIENT_FACEBOOK
     * @param accessToken
     *            the user's access token
     */
    public ShareMessageRecipient(String recipient, String accessToken) {
        this.recipient = normalize(recipient);
        this.accessToken = accessToken;
    }

    /**
     * Normalize a msisdn: strips parentheses, dashes and spaces unless the
     * recipient is an e-mail address or RECIPIENT_FACEBOOK
     * 
     */
    private String normalize(String msisdn) {
        // A null recipient throws NullPointerException here. Only strings without "@" that are not
        // the sentinel are stripped, e.g. "(555) 123-4567" becomes "5551234567".
        if (msisdn.indexOf("@") == (-1) && !msisdn.equals(RECIPIENT_FACEBOOK)) {
            msisdn = StringUtil.replace(msisdn, "(", "");
            msisdn = StringUtil.replace(msisdn, ")", "");
            msisdn = StringUtil.replace(msisdn, "-", "");
            msisdn = StringUtil.replace(msisdn, " ", "");
            // After spaces are removed, trim only drops other leading or trailing whitespace such
            // as tabs.
            msisdn = msisdn.trim();
        }
        return msisdn;
    }

    public String getAccessToken() {
        return accessToken;
    }
    
    public String getRecipient() {
        return recipient;
    }
}
