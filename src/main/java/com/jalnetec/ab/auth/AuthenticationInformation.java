package com.jalnetec.ab.auth;

import java.util.Vector;

/**
 * This interface represents data sent back from the authentication
 * server.  The information returned contains other servers parameters,
 * information needed to display controls for the acceptance of third party
 * service licensing, and other information from the MVS server.
 */

public interface AuthenticationInformation {
    /**
     * Status codes for MVS replies; getStatus returns one of these bytes.
     */
    public static final byte RS_MVS_SUCCESS = 0;
    public static final byte RS_MVS_ERROR_INVALID_PARAMETER = 1;
    public static final byte RS_MVS_ERROR_MISSING_PARAMETER = 2;
    public static final byte RS_MVS_ERROR_XML_FORMAT = 3;
    public static final byte RS_MVS_ERROR_INTERNAL_ERROR = 4;
    public static final byte RS_MVS_ERROR_SMS_GATEWAY = 5;
    public static final byte RS_MVS_ERROR_CONFIGURATON = 6;
    public static final byte RS_MVS_ERROR_COUNTRY_NOT_SUPPORTED = 7;
    public static final byte RS_MVS_ERROR_MISSING_MDN = 8;
    public static final byte RS_HIT_MVS_TOO_FREQUENTLY = 9;

    /**
     * Called to get the MDN information.
     * @return the MDN.
     */
    public String getMDN();

    /**
     * Called to get the Personal Identification Number (PIN).
     * The PIN is required for user validation.
     * @return the PIN.
     */
    public String getPIN();

    /**
     * Called to get the Content Provider Portal(CPP) server address.
     * @return the CPP server address.
     */
    public String getCPP();

    /**
     * Called to get the AUTH server parameters.
     * @return the AUTH parameters.
     */
    public AuthenticationParameters getMVSParameters();

    /**
     * Accumulates the information the user needs to liscense the
     * service and send it to the MVS server.
     * @return the information needed to accept the services liscense.
     */
    public String getCountryInfo();

    /**
     * Returns information from the MVS server.
     * @return the status code receieved from the MVS server.
     */
    public byte   getStatus();

    /**
     * Returns a message from the MVS server.
     * @return the message received from the MVS server.
     */
    public String getMessage();

    /**
     * Returns the wait time in milliseconds when mvs throws an exception for spamming.
     * @return the wait time of such request in milliseconds
     */
    public long getWaitTime();

    /**
     * Phone country code as reported with the authentication data.
     */
    public String getPhoneCountryCode();

    /**
     * Returns APN information for the mobile network.
     * @return Vector containing APN name, user name and password.
     */
     public Vector getAPNInfo();
}
