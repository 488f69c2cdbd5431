/*
 * Mutable holder for the settings needed to reach and identify with the server: host, port,
 * servlet table, device and carrier identity, token, default APNs and a table of loose string and
 * boolean properties. The constructor seeds that table with retry and timeout defaults stored as
 * strings. Callers fill in the rest through setters, several of which reject null or empty values
 * with IllegalArgumentException. isComplete reports whether its required fields are set, so it is
 * meaningful only after those setters have run.
 */
package com.jalnetec.nb.client;

import com.jalnetec.nb.internal.network.HashUtil;

import java.util.Hashtable;
import java.util.Vector;

public class NetworkConfig {
    /**
     * The constructor stores both of these as strings, under req_timeout ("30") and
     * conn_idle_timeout ("60").
     */
    public static final int REQ_IDLE_TIMEOUT = 30; // 30 seconds
    public static final int CONNECTION_IDLE_TIMEOUT = 60; // 60 seconds idle timeout

    /**
     * Connect retry times
     */
    public static final int CONN_RETRY_TIMES = 3;
    
    /**
     * Connect retry interval in millisecond.
     */
    public static final int CONN_RETRY_INTERVAL = 10000; // 10 seconds

    /**
     * In milliseconds, unlike the two idle timeouts, so 1000 * 10 is ten seconds; it is stored as
     * "10000" under connection_read_timeout.
     */
    public final static int CONNECTION_READ_TIMEOUT = 1000 * 10; // 10 seconds

    /**
     * Cache for primitive objects.
     */
    private static final Boolean trueValue = new Boolean(true);
    private static final Boolean falseValue = new Boolean(false);

    /**
     * <p> Authentication Token. </p>
     */
    private String authenticationToken;    
    
    /**
     * <p> Device Id. </p>
     */
    private String deviceUniqueId;
    
    /**
     * <p> Host name. </p>
     */
    private String hostName;

    /**
     * <p> Port number of the host server. </p>
     */
    private int hostPort = 8128;

    /**
     * <p> Servlet application path. </p>
     */
    private Hashtable servlets;

    /**
     * <p> Device ID. </p>
     */
    private String deviceSerialNumber;

    /**
     * <p> Device type. </p>
     */
    private String device;

    /**
     * <p> Locale. </p>
     */
    private String locale;

    /**
     * <p> Carrier name. </p>
     */
    private String carrier;

    /**
     * <p> Mobile Directory Number. </p>
     */
    private String mdn;

    /**
     * <p> Data compression setting. </p>
     */
    private boolean compression = true;

    private String countryCode;

    private String classId;

    private String min;

    private String platformId;

    private String firmwareVersion;

    private String priceType;

    private byte[] clientGuid;
    
    private String adsAppId;

    /**
     * Holds only entries that passed APNInfo.isValid, or null when none did.
     */
    private APNInfo[] defaultAPN;

    /**
     * <p> A table to cache primitive configs. </p>
     */
    private Hashtable properties = new Hashtable();

    /**
     * Seeds the table before any setter runs, so on a fresh instance getProperty("retry_times")
     * returns "3"; these entries are Strings and must be read with getProperty, not isEnabled.
     */
    public NetworkConfig() {
        super();
        properties.put("retry_times", String.valueOf(CONN_RETRY_TIMES));
        properties.put("retry_interval", String.valueOf(CONN_RETRY_INTERVAL));
        properties.put("conn_idle_timeout", String.valueOf(CONNECTION_IDLE_TIMEOUT));
        properties.put("req_timeout", String.valueOf(REQ_IDLE_TIMEOUT));
        properties.put("connection_read_timeout", String.valueOf(CONNECTION_READ_TIMEOUT));
    }

    public String getAdsAppId() {
		return adsAppId;
	}

	public String getAuthenticationToken() {
        return authenticationToken;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getClassId() {
        return classId;
    }

    public byte[] getClientGuid() {
        return clientGuid;
    }

    public String getCountryCode() {
        return countryCode;
    }
 
    public APNInfo[] getDefaultAPN() {
        return defaultAPN;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceId() {
        return getDeviceSerialNumber();
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHostName() {
        return hostName;
    }

    public int getHostPort() {
        return hostPort;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * Joins HashUtil's encoding of the authentication token and the host name with a dot, reading
     * both fields at call time.
     */
    public String getMappedHostName() {
        return HashUtil.encodeToString(getAuthenticationToken()) + "." + getHostName();
    }


    public String getMdn() {
        return mdn;
    }

    public String getMin() {
        return min;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPriceType() {
        return priceType;
    }

    /**
     * Returns null for an absent key; a key set through the boolean overload holds a Boolean, so
     * the String cast would throw ClassCastException.
     */
    public String getProperty(String key) {
        return (String) properties.get(key);
    }

    public Hashtable getServlets() {
        return servlets;
    }

    public final boolean isComplete() {
        return isComplete(false);
    }

    /**
     * True only when hostName, device, locale, carrier and servlets are all non-null, and mdn too
     * unless ignoreMdn is set; for example, a config lacking only mdn gives false from
     * isComplete() but true from isComplete(true).
     */
    public final boolean isComplete(boolean ignoreMdn) {
        return ((mdn != null || ignoreMdn)
                && hostName != null
                && device != null
                && locale != null
                && carrier != null
                && servlets != null);
    }

    /**
     * Absent keys read as false; keys holding Strings, such as the constructor's defaults, fail
     * the Boolean cast with ClassCastException.
     */
    public boolean isEnabled(String key) {
        Boolean value = (Boolean) properties.get(key);
        return null != value ? value.booleanValue() : false;
    }

    public void setAdsAppId(String adsAppId) {
		this.adsAppId = adsAppId;
	}

	/**
	 * Rejects only null, keeping the previous token; an empty string is accepted, as with
	 * setCarrier and setLocale.
	 */
	public void setAuthenticationToken(String authenticationToken) {
        if (null != authenticationToken) {
            this.authenticationToken = authenticationToken;
        } else {
            throw new IllegalArgumentException("authenticationToken is null");
        }
    }

    public void setCarrier(String carrier) {
        if (null != carrier) {
            this.carrier = carrier;
        } else {
            throw new IllegalArgumentException("carrier is null");
        }
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Keeps the caller's array itself, so later changes to it show through getClientGuid.
     */
    public void setClientGuid(byte[] arr) {
        this.clientGuid = arr;
    }

    public void setCompression(boolean compression) {
        this.compression = compression;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Keeps entries whose apn is non-null and non-empty, in their original order, in a new array;
     * for example, three entries with one empty apn leave an array of two, and no valid entry
     * stores null rather than an empty array.
     */
    public void setDefaultAPN(APNInfo[] defaultAPN) {
        Vector tmp = new Vector();
        for (int i = 0; i < defaultAPN.length; i++)
            if (APNInfo.isValid(defaultAPN[i]))
                tmp.addElement(defaultAPN[i]);
        if (0 == tmp.size())
            this.defaultAPN = null;
        else {
            this.defaultAPN = new APNInfo[ tmp.size()];
            tmp.copyInto(this.defaultAPN);
        }
    }

    /**
     * Rejects both null and the empty string, and the field keeps its previous value;
     * setDeviceUniqueId follows the same rule.
     */
    public void setDevice(String device) {
        if (null != device) {
            if (!"".equals(device))
                this.device = device;
            else
                throw new IllegalArgumentException("device is an empty string");

        } else {
            throw new IllegalArgumentException("device is null");
        }
    }

    public void setDeviceId(String deviceId) {
        setDeviceSerialNumber(deviceId);
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        if(null != deviceUniqueId){
            if(!"".equals(deviceUniqueId))
                this.deviceUniqueId = deviceUniqueId;
            else
                throw new IllegalArgumentException("deviceId is an empty string");
        }else{
            throw new IllegalArgumentException("deviceId is null");
        }
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setHostName(String hostname) {
        this.hostName = hostname;
    }

    /**
     * No range check; any int, including zero or a negative value, replaces the default of 8128.
     */
    public void setHostPort(int hostPort) {
        this.hostPort = hostPort;
    }

    public void setLocale(String locale) {
        if (null != locale) {
            this.locale = locale;
        } else {
            throw new IllegalArgumentException("locale is null");
        }
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    /**
     * Overwrites any earlier value for the key, including a Boolean; a null key or value makes
     * Hashtable.put throw NullPointerException.
     */
    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public void setProperty(String key, boolean value) {
        properties.put(key, value ? trueValue : falseValue);
    }

    public void setServlets(Hashtable servlets) {
        this.servlets = servlets;
    }

    /**
     * True until setCompression(false) is called.
     */
    public boolean supportsCompression() {
        return compression;
    }
}
