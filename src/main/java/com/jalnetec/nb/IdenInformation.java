package com.jalnetec.nb;

import java.io.UnsupportedEncodingException;

/**
 * <p>
 * This class has the method to get the client Guid. The information will be used by client app to
 * perform silent iden.
 * </p>
 */
public class IdenInformation {
    /**
     * Holds either a guid or an error pair. The guid constructor never sets errorCode, so
     * isIdenFailed() is false exactly when the guid constructor was used.
     */
    private byte[] guid;
    private String errorCode;
    private String errorMessage;

    public IdenInformation(byte[] guid) {
        this.guid = guid;
    }

    /**
     * Used when an error occurs in iden; errorCode and errorMessage are set instead of the guid.
     * 
     * @param errorCode
     *            The iden error code.
     * @param errorMessage
     *            The iden error message.
     */
    public IdenInformation(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * <p>
     * This method gets the client GUID as a string decoded with ISO-8859-1.
     * </p>
     * 
     * @return The client GUID string
     */
    public String getClientGuid() {
        String guidString;
        try {
            // ISO-8859-1 maps each byte to one char, so every byte value survives the round trip
            // to a String. A null guid, as in an error instance, throws NullPointerException here.
            guidString = new String(this.guid, "ISO-8859-1");
        }
        catch (UnsupportedEncodingException use) {
            // The platform default charset may merge or replace bytes, so the string may not
            // round-trip.
            guidString = new String(this.guid);
        }
        return guidString;
    }

    /**
     * @return the code got Iden request error. Parse it with NBException.
     */
    public String getErrorCode() {
        return this.errorCode;
    }

    /**
     * @return the message got Iden request error.
     */
    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * <p>
     * This method gets the client GUID raw bytes.
     * </p>
     *
     * @return The client GUID raw bytes or null if there is no guid
     */
    public byte[] getGuid() {
        return this.guid;
    }

    /**
     * boolean value to show whether iden request is failed or not. If this value is true, IdenInformation
     * instance should be ignored.
     * @return true if an error code was set.
     */
    public boolean isIdenFailed() {
        // Only errorCode decides failure, so an error built with a null code reads as success.
        return this.errorCode != null ? true : false;
    }
}
