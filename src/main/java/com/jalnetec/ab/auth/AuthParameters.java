package com.jalnetec.ab.auth;

/**
 * AuthParameters contains request information and optional elements to send to
 * the AB authentication servers.
 *
 * @see AuthHandler
 */
public class AuthParameters {

    /* ======================= Public Constants ================= */

    /** Add Features operation ID. **/
    public static final byte ADD_FEATURES = 3;

    /** Bind license operation ID. **/
    public static final byte BIND_LICENSE = 1;

    /** List licensed features operation ID. **/
    public static final byte LIST_FEATURES = 2;

    /** Optin response ID **/
    public static final byte OPTIN_RESPONSE = 5;

    /** Remove features operation ID. **/
    public static final byte REMOVE_FEATURES = 4;

    /** Want License Message operation ID. **/
    public static final byte WANT_LICENSE_MESSAGE = 6;

    /* ======================= Private Fields ================= */

    private String authType;

    private String confirmAction;

    private String confirmId;

    private String featureName;

    private String language;

    private String transactionID;

    private String licenseKey;

    private byte optinSubType;

    private boolean wantLicenseMessage;

    private boolean wantPurchaseMessage;

    /**
     * -1 means no cached timestamp is known, so the server has no point to update from.
     */
    private int wantLicenseMessageTs = -1;

    private int wantPurchaseMessageTs = -1;

    private boolean wantMarketingMessage = false;

    private boolean wantExtendedMarketingMessage = false;

    private boolean wantProductDescription = false;

    private boolean wantRegionInfo = false;

    private String launchRegionInfo = null;

    private byte type;
    
    /**
     * Creates an AuthParameters request with a specified operational type. For
     * BIND_LICENSE operation, use {@link #AuthParameters(String)} to create an
     * object.
     *
     * @param type the request type. Accepted types: ADD_FEATURES, LIST_FEATURES,
     *        REMOVE_FEATURES, WANT_LICENSE_MESSAGE, OPTIN_RESPONSE.
     */
    public AuthParameters(byte type) {
        // Every constructor sets language to en-US; only setLanguage changes it.
        this.language = "en-US";
        this.type = type;
    }

    /**
     * Creates an AuthParameters request to cover add/remove operation with a
     * specified request type and feature name.
     *
     * @param type The operation type for the request. Accepted types:
     *        ADD_FEATURES, REMOVE_FEATURES
     * @param featureName featureName is required to translate service details
     *
     * @throws IllegalArgumentException When the request type or feature name is invalid
     */
    public AuthParameters(byte type, String featureName) {
        // check the requestType
        if (type != ADD_FEATURES && type != REMOVE_FEATURES) {
            // The add/remove constructor rejects every other type, including BIND_LICENSE.
            throw new IllegalArgumentException(
                    "Invalid type, must be either add/remove feature type");
        }
        // check the feature name is null/empty 
        if (featureName == null || featureName.equals("")) {
            // An empty or null feature name is rejected here, but setFeatureName accepts either
            // later.
            throw new IllegalArgumentException("Invalid feature name");
        }
        
        this.language = "en-US";
        this.type = type;
        this.featureName = featureName;
    }

    /**
     * Creates an AuthParameters request for the Bind operation with a licenseKey.
     *
     * @param licenseKey - The user's license key (required)
     * @throws IllegalArgumentException If the licenseKey is empty
     *
     * @see #AuthParameters(byte)
     */
    public AuthParameters(String licenseKey) {
        // Bind requests need a non-empty key; setLicenseKey does not check this later.
        if (licenseKey == null || licenseKey.equals("")) {
            throw new IllegalArgumentException("Invalid license key");
        }

        this.language = "en-US";
        this.type = BIND_LICENSE;
        this.licenseKey = licenseKey;
    }

    /* ======================= Public Methods ==================== */

    /**
     * Returns the Authentication type used to identify this request.
     *
     * @return the Authentication type for this request.
     */
    public String getAuthType() {
        return authType;
    }

    /**
     * Returns the Confirm Action for Optin operation
     *
     * @return the Confirm Action for this request.
     */
    public String getConfirmAction() {
        return confirmAction;
    }

    /**
     * Returns the Confirm ID for Optin operation
     *
     * @return the Confirm ID for this request.
     */
    public String getConfirmId() {
        return confirmId;
    }

    /**
     * Returns the feature name for the add/remove operation. Required for
     * add/remove operation
     *
     * @return the feature name for the add/remove operation
     */
    public String getFeatureName() {
        return featureName;
    }

    /**
     * Called to get the language used to search for service based parameters
     *
     * @return a String containing the language used to search for service based
     *         parameters
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Function to access the launch-region-info provided as part of the
     * authentication request.
     *
     * @return None-null launch-region-info or null(if not set).
     */
    public String getLaunchRegionInfo() {
        return launchRegionInfo;
    }

    /**
     * Returns the license key used to verify this request.
     *
     * @return the license key for this request.
     */
    public String getLicenseKey() {
        return licenseKey;
    }

    /**
     * Returns the optin subtype of this request.
     *
     * @return the optin subtype
     */
    public byte getOptinSubType() {
        return optinSubType;
    }

    /**
     * Get the transaction ID.
     *
     * <p>
     * This is optional for the AddFeature call, or, if you are going to add
     * it from the server side, you don't need to add it here.
     * <p>
     * This function returns the transaction ID, or null if not set.
     *
     * @return the transaction ID for this request
     *
     */
    public String getTransactionID() {
        return transactionID;
    }

    /**
     * Called to get an byte which is the operation ID for this request.
     *
     * @return the operation ID for this request.
     */
    public byte getType() {
        return type;
    }

    /**
     * Used for incremental update of licensed messages in response.
     *
     * @return Last known timestamp cached client side or -1 (default).
     */
    public int getWantLicenseMessageTs() {
        return wantLicenseMessageTs;
    }

    /**
     * Called to determine if this request will ask for marketing messages.
     *
     * @return true: ask for marketing message false: don't ask for marketing
     *         message. Default: false
     */
    public boolean getWantMarketingMessage() {
        return wantMarketingMessage;
    }

    /**
     * Used for incremental update purchase messages in response
     *
     * @return Last known timestamp cached client side or -1 (default).
     */
    public int getWantPurchaseMessageTs() {
        return wantPurchaseMessageTs;
    }

    /**
     * Function to test whether launch-region-info exists in the authentication
     * request.
     *
     * @return True if launch-region-info exists in the request, false
     *         otherwise.
     */
    public boolean hasLaunchRegionInfo() {
        // An empty string counts as not present, so both null and "" give false.
        return this.launchRegionInfo != null && launchRegionInfo.length() != 0;
    }

    /**
     * Returns the client's setting for extended marketing messages.
     *
     * True - client wants extended marketing messages.
     * False - client doesn't want extended marketing messages (Default).
     * @return true or false
     */
    public boolean isWantExtendedMarketingMessage() {
        return wantExtendedMarketingMessage;
    }

    /**
     * Returns the client's setting for license messages.
     *
     * True - client wants license message.
     * False - client doesn't want license message (Default).
     * @return true or false
     */
    public boolean isWantLicenseMessage() {
        return this.wantLicenseMessage;
    }

    /**
     * Returns the client's setting for product description.
     *
     * True - client wants product description.
     * False - client doesn't want product description (Default).
     *
     * @return true or false
     */
    public boolean isWantProductDescription() {
        return wantProductDescription;
    }

    /**
     * Returns the client's setting for purchase message.
     *
     * True - client wants purchase message.
     * False - client doesn't want purchase message (Default).
     *
     * @return true or false
     */

    public boolean isWantPurchaseMessage() {
        return wantPurchaseMessage;
    }

    /**
     * Returns the client's setting for region info in response.
     *
     * True - client wants region info.
     * False - client don't want region info (Default).
     * @return true or false
     */
    public boolean isWantRegionInfo() {
        return wantRegionInfo;
    }

    /**
     * Sets Confirm Action String for the optin response.
     *
     * @param confirmAction The confirm action string to send to the server
     *
     */
    public void setConfirmAction(String confirmAction) {
        this.confirmAction = confirmAction;
    }

    /**
     * Sets Confirm ID String for the optin response.
     *
     * @param confirmId The confirm ID string to send to the server
     *
     */
    public void setConfirmId(String confirmId) {
        this.confirmId = confirmId;
    }

    /**
     * Sets the feature name for the add/remove operation. Required for
     * add/remove operation
     *
     * @param featureName The feature name to send to the server
     *
     */
    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    /**
     * Called to specify which language should be used in searching for a
     * product's service based parameters. The String is a standard language tag
     * consisting of 2 alpha character language and 2 alpha character country
     * each separated by a dash such as en-US
     *
     * @param language the String language tag
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Set the launch-region-info to the authentication request. Refer to AU2S
     * spec for the details of launch-region-info.
     *
     * @param launchRegionInfo The largest generic (country) region where the
     *        client application is being launched. For eg., if the client wants
     *        to activate the licensing and receive the authentication
     *        response from {@link AuthHandler#startRequest(AuthParameters)}, he/she may be
     *        required to specify the largest possible generic region, like USA,
     *        EUROPE, AUSTRALIA etc., where the authentication is being
     *        activated. The data is in an XML structure and the region-tags
     *        within the region-info tag appear in geographically descending
     *        order i.e. starting with the 'larger' regions first.
     *
     *        <pre>
     *        &lt;region-info&gt;
     *          &lt;region&gt;
     *             &lt;region-admin-level&gt;1&lt;/region-admin-level&gt;
     *             &lt;region-code&gt;RC1&lt;/region-code&gt;
     *          &lt;/region&gt;
     *          &lt;region&gt;
     *             &lt;region-admin-level&gt;4&lt;/region-admin-level&gt;
     *             &lt;region-code&gt;RC2&lt;/region-code&gt;
     *          &lt;/region&gt;
     *          &lt;region&gt;...&lt;/region&gt;
     *          ...
     *        &lt;/region-info&gt;
     *        </pre>
     *
     */
    public void setLaunchRegionInfo(String launchRegionInfo) {
        this.launchRegionInfo = launchRegionInfo;
    }

    /**
     * Sets the license key used to verify this request
     *
     * @param key - The user's license key
     *
     */
    public void setLicenseKey(String key) {
        licenseKey = key;
    }

    // Crafting optin-response reply
    public void setOptinParameter(String authType, String confirmAction,
            String confirmId, byte optinSubType, String licenseKey,
            String featureName) {
        // Only objects built with type OPTIN_RESPONSE may take opt-in values; other types throw
        // before any field changes.
        if (type != OPTIN_RESPONSE) {
            throw new IllegalArgumentException("Type must be OPTIN_RESPONSE");
        }

        // All three strings must be non-null and non-empty, and the subtype must be 1 to 4. For
        // example, 5 is rejected. The license key and feature name are not checked and may be
        // null.
        if ((authType == null) || (confirmAction == null) ||
            (confirmId == null) || authType.equals("")||
            confirmAction.equals("") || confirmId.equals("") ||
            (optinSubType<1) || (optinSubType >=5)
           )
        {
            throw new IllegalArgumentException("Invalid parameter(s)");
        }

        // Fields are assigned only after all checks pass, so a rejected call leaves the object
        // unchanged.
        this.authType = authType;
        this.confirmAction = confirmAction;
        this.confirmId = confirmId;
        this.optinSubType = optinSubType;
        this.licenseKey = licenseKey;
        this.featureName = featureName;
    }

    /**
     * Sets the optin subtype for this request. Options to the user about what
     * to do with this request.
     *
     * @param optinSubType -- Optin subtype value
     */
    public void setOptinSubType(byte optinSubType) {
        this.optinSubType = optinSubType;
    }

    /**
     * Sets the transaction ID for the add feature request.
     *
     * <p>
     * This is optional for the AddFeature call, or, if you are going to add
     * it from the server side, you don't need to add it here.
     * <p>
     * This function sets the transaction ID.
     *
     * @param transactionID the transaction ID for this request
     *
     */
    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    /**
     * Used for adding a wantExtendedMarketingMessage entry in request.
     *
     * True => Client wants extended marketing messages. False => Turn
     * off extended marketing messages (Default).
     *
     * @param wantExtendedMarketingMessage
     *            (true/false)
     */
    public void setWantExtendedMarketingMessage(
            boolean wantExtendedMarketingMessage) {
        this.wantExtendedMarketingMessage = wantExtendedMarketingMessage;
    }

    /**
     * Used for adding a wantLicenseMessage entry in request.
     *
     * True => Client wants license messages. False => Turn off
     * license messages (Default).
     * <p>
     * This function sets whether the authentication request wants the service
     * as a licensed message.
     *
     * @param wantLicenseMessage
     *            (true or false)
     * @param wantLicenseMessageTs
     *            (Last known timestamp of license message cached client side)
     */
    public void setWantLicenseMessage(boolean wantLicenseMessage,
            int wantLicenseMessageTs) {
        this.wantLicenseMessage = wantLicenseMessage;
        this.wantLicenseMessageTs = wantLicenseMessageTs;

    }

    /**
     * Used for adding a wantMarketingMessage entry in request.
     *
     * @param wantMarketingMessage
     *            <li>true: want marketing message back</li>
     *            <li>false: don't want marketing message back (default)</li>
     */
    public void setWantMarketingMessage(boolean wantMarketingMessage) {
        this.wantMarketingMessage = wantMarketingMessage;
    }

    /**
     * Used for adding a wantProductDescription entry in request. True -> Client
     * wants product description. False -> Turn off product
     * description (Default).
     *
     * @param wantProdDescription
     */
    public void setWantProductDescription(boolean wantProdDescription) {
        wantProductDescription = wantProdDescription;
    }

    /**
     * Used for adding a wantPurchaseMessage entry in request.
     * True => Client wants purchase messages. False => Turn off
     * purchase messages (Default).
     * <p>
     * This function sets whether the authentication request wants the service
     * as a purchase message.
     *
     * @param wantPurchaseMessage
     *            (true or false)
     */
    public void setWantPurchaseMessage(boolean wantPurchaseMessage) {
        // This overload stores timestamp 0, not the -1 default. A request that calls it therefore
        // sends 0 as the last known timestamp.
        this.setWantPurchaseMessage(wantPurchaseMessage, 0);
    }

    /**
     * Used for adding a wantPurchaseMessage entry in request.
     *
     * True => Client wants purchase messages. False => Turn off
     * purchase messages (Default).
     * <p>
     * This function sets whether the authentication request wants the service
     * as a purchase message.
     *
     * @param wantPurchaseMessage
     *            (true or false)
     * @param wantPurchaseMessageTs
     *            (Last known timestamp of purchase message cached client side).
     */
    public void setWantPurchaseMessage(boolean wantPurchaseMessage,
            int wantPurchaseMessageTs) {
        this.wantPurchaseMessage = wantPurchaseMessage;
        this.wantPurchaseMessageTs = wantPurchaseMessageTs;
    }

    /**
     * Used for adding a wantRegionInfo entry in request. True -> Client wants
     * region info. False -> Turn off region info (Default).
     *
     * @param wantRegionInfo
     */
    public void setWantRegionInfo(boolean wantRegionInfo) {
        this.wantRegionInfo = wantRegionInfo;
    }

}
