package com.jalnetec.ab.auth;

import com.jalnetec.util.StringUtil;

/**
 * Encapsulation decorator around the parameters involved with initiating
 * an authentication request.
 *
 * @see AuthenticationManager
 */
public class AuthenticationParameters {
    /**
     * The constructor accepts only 0 to 2, which is the range these constants span; adding a type
     * means widening that check.
     */
    public static final byte REQUEST_MDN_COUNTRY_EXTRACT = 0x00;
    public static final byte REQUEST_MDN_VERIFICATION    = 0x01;
    public static final byte REQUEST_GET_APN             = 0x02;

    private final byte requestType;
    private String userMDN;
    private String language;
    private String productName;
    private String hostName;
    private int hostPort;
    private String forceMDN;
    private int forceMCC;
    private boolean ignoreTimestampCheck;

    /**
     * AuthenticationParameters constructor which takes a requestType argument
     * @param requestType the mode or type of the authentication request
     */
    public AuthenticationParameters(byte requestType) {
        // Values outside 0 to 2 throw, so an instance always holds a known type.
        if ((requestType < REQUEST_MDN_COUNTRY_EXTRACT) ||
            (requestType > REQUEST_GET_APN)) {
            throw new IllegalArgumentException("unsupported request type");
        } else {
            this.requestType = requestType;
        }
        // -1 is the unset default for forceMCC, which the getter documents as International.
        this.forceMCC=-1;
    }

    /**
     * Checks host, product and language for every type, and the MDN only for verification
     * requests. The port is not checked, so 0 passes. The host message says port, but the test is
     * on hostName.
     */
    public static void validate(AuthenticationParameters p) {
        if (p == null) {
            throw new IllegalArgumentException("Malformed request: request is null");
        }
        // check hostname
        if (StringUtil.stringEmpty(p.hostName)) {
            throw new IllegalArgumentException("Malformed request: host port is empty");
        }

        // check product name
        if (StringUtil.stringEmpty(p.productName)) {
            throw new IllegalArgumentException("Malformed request: product name is not specified");
        }

        // check language
        if (StringUtil.stringEmpty(p.language)) {
            throw new IllegalArgumentException("Malformed request: language is not specified");
        }

        switch (p.requestType) {
        case AuthenticationParameters.REQUEST_MDN_VERIFICATION:
            // MDN
            if (StringUtil.stringEmpty(p.userMDN)) {
                throw new IllegalArgumentException("Malformed request: MDN is not specified");
            }
            break;

        // Country-extract and APN requests need no MDN.
        default:
            // OK for everything else
            break;
        }
    }

    /**
     * Called to get an int containing the MCC that will be used to bypass the MVS Verification process
     * Use -1 for International.
     * @return the int value for MCC.
     */
    public int getForceMCC() {
        return forceMCC;
    }

    /**
     * Called to get a String containing the MDN that will be used to bypass the MVS Verification process
     * @return the String value for MDN.
     */
    public String getForceMDN() {
        return forceMDN;
    }

    /**
     * Returns the name of the MVS server
     * @return the address of the MVS server
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * Returns the port number on the MVS server
     * @return the port number on the MVS server
     */
    public int getHostPort() {
        return hostPort;
    }

    /**
     * Called to get the language that will be used in the MVS Verification process
     * @return the String value for the language.
     */
    public String getLanguage() {
        return this.language;
    }

    /**
     * Returns the product name
     * @return the product name
     */
    public String getProductName() {
        return productName;
    }

    /**
     * Returns the type of request seeked for this transaction
     * @return the type of request
     */
    public byte getRequestType() {
        return requestType;
    }

    /**
     * Returns the mobile dialing number to use as part of the
     * authentication request
     * @return the mobile dialing number to use
     */
    public String getUserMDN() {
        return userMDN;
    }

    /**
     * Used for internal debugging for the MVS stage
     * True - ignores timestamp checking.
     * False - checks timestamp (default)
     */
    public void ignoreTimestampCheck(boolean skip){
        this.ignoreTimestampCheck= skip;
    }

    /**
     * Returns the timestamp check status and is used for development purpose.
     *
     *
     * @return whether or not ignore the timestamp check.
     *
     * @see #ignoreTimestampCheck(boolean)
     * @see #validate(AuthenticationParameters)
     */
    public boolean isIgnoreTimestampCheck() {
        return ignoreTimestampCheck;
    }

    /**
     * Used internally for debug purposes to bypass the MVS Verification process.
     *
     * @param iValue A constant for MCC value.
     */
    public void setForceMCC(int iValue) {
        forceMCC= iValue;
    }

    /**
     * Used internally for debug purposes to bypass the MVS Verification process.
     *
     * @param aValue A constant for MDN value.
     */
    public void setForceMDN(String aValue) {
        forceMDN= aValue;
    }

    /**
     * Sets the name of the MVS server
     * @param hostName the name of the MVS server
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * Sets the port number on the MVS server
     * @param hostPort the port number on the MVS server
     */
    public void setHostPort(int hostPort) {
        this.hostPort = hostPort;
    }

    /**
     * Called to set the language that will be used in the MVS Verification process
     * @param aValue A constant specifying the language value used to search for the carrier's information.
     */
    public void setLanguage(String aValue) {
        this.language= aValue;
    }

    /**
     * Sets the product name
     * @param productName the product name
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Sets the mobile dialing number
     * @param number the mobile dialing number
     */
    public void setUserMDN(String number) {
        userMDN = number;
    }
}
