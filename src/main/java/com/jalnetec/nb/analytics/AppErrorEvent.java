/*
 * Holds one application error for analytics: a numeric code, a category derived from it, and
 * optional GPS, network and file details that setters fill in afterwards. write and read turn an
 * event into a fixed sequence of DataOutputStream fields and back. getParameters turns the fields
 * that matter for the category into name/value pairs, and isValidEvent decides by category whether
 * the event is complete enough. Equality compares only eventHash, which is fixed when the event is
 * built or read, so later setter calls change hashCode but never equals.
 */
package com.jalnetec.nb.analytics;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class AppErrorEvent {
    /**
     * Category codes returned by getErrorCategoryByErrorCode and mapped to the names below by
     * getErrorCategoryName. They are written to the stream as an int and read back unchecked, so
     * changing a value would give stored events a different category.
     */
    public static final int ERROR_CAT_OTHER = 0x00;
    public static final int ERROR_CAT_GPS_DATA = 0x01;
    public static final int ERROR_CAT_GPS_PRIVACY = 0x02;
    public static final int ERROR_CAT_GPS_DEVICE = 0x03;
    public static final int ERROR_CAT_NETWORK = 0x04;
    public static final int ERROR_CAT_CLIENT = 0x05;
    public static final int ERROR_CAT_FILESYSTEM = 0x06;
    public static final String ERROR_CAT_OTHER_NAME = "other";
    public static final String ERROR_CAT_GPS_DATA_NAME = "gps-data";
    public static final String ERROR_CAT_GPS_PRIVACY_NAME = "gps-privacy";
    public static final String ERROR_CAT_GPS_DEVICE_NAME = "gps-device";
    public static final String ERROR_CAT_NETWORK_NAME = "network";
    public static final String ERROR_CAT_CLIENT_NAME = "client";
    public static final String ERROR_CAT_FILESYSTEM_NAME = "file-system";
    /**
     * Mode and fix-type strings for gpsMode and gpsFixType; within this class only GPG_MODE_SINGLE
     * is compared, in isValidEvent.
     */
    public static final String GPS_FIX_TYPE_FAST = "fast";
    public static final String GPS_FIX_TYPE_NORMAL = "normal";
    public static final String GPS_FIX_TYPE_ACCURATE = "accurate";
    public static final String GPG_MODE_SINGLE = "single";
    public static final String GPG_MODE_TRACKING = "tracking";
    /**
     * Detail strings are kept as given, possibly null; getParameters emits each one only for its
     * category and only when it is not empty.
     */
    private String gpsMode;
    private String gpsFixType;
    private long navSessionId;
    private String filename;
    private String host;
    private String ipAddress;
    private String hostName;
    private String hostPort;
    private String networkType;
    private String networkEvent;
    private String requestLevel;
    private String waitTime;
    private String retryCount;
    private String detailedCode;
    private String detailedDescription;
    private int errorCategory;
    private long errorCode;
    /**
     * Identity used by equals, set once by a constructor or by read. It is still 0 when the code
     * constructor and read call hashCode, so those calls sum the fields alone.
     */
    private int eventHash = 0;

    /**
     * Used only by read, which fills every field from the stream.
     */
    private AppErrorEvent() {
    }

    /**
     * Reads one event in exactly the order write() emits; the two methods must change together or
     * every following field is misread. Absent strings come back as empty rather than null, since
     * write() stores null as empty. The stored hash is not in the record, so it is taken from the
     * fields read, as the code constructor takes it.
     */
    static AppErrorEvent read(DataInputStream stream) throws IOException {
        AppErrorEvent event = new AppErrorEvent();
        event.setErrorCategory(stream.readInt());
        event.setErrorCode(stream.readLong());
        event.setDetailedCode(stream.readUTF());
        event.setDetailedDescription(stream.readUTF());
        event.setGpsMode(stream.readUTF());
        event.setGpsFixType(stream.readUTF());
        event.setHost(stream.readUTF());
        event.setIpAddress(stream.readUTF());
        event.setHostName(stream.readUTF());
        event.setHostPort(stream.readUTF());
        event.setNetworkType(stream.readUTF());
        event.setNetworkEvent(stream.readUTF());
        event.setRequestLevel(stream.readUTF());
        event.setWaitTime(stream.readUTF());
        event.setRetryCount(stream.readUTF());
        event.setFilename(stream.readUTF());
        event.setNavSessionId(stream.readLong());
        // Must come after every setter above, since hashCode sums the fields read so far.
        event.eventHash = event.hashCode();
        return event;
    }

    /**
     * Private so that the category and code come only from a constructor or a stream.
     */
    private void setErrorCategory(int errorCategory) {
        this.errorCategory = errorCategory;
    }

    private void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Emits the category, the code, fourteen strings and the session id. Any change to this order
     * must also be made in read. eventHash is not written, so read recomputes it from the fields,
     * and an event built from an NBException will usually not equal its read-back copy. Because
     * "".hashCode() is 0, the empty strings read back add the same to hashCode as the nulls they
     * replace.
     */
    static void write(DataOutputStream stream, AppErrorEvent event) throws IOException {
        stream.writeInt(event.getErrorCategory());
        stream.writeLong(event.getErrorCode());
        stream.writeUTF(AnalyticsEvent.orEmpty(event.getDetailedCode()));
        stream.writeUTF(AnalyticsEvent.orEmpty(event.getDetailedDescription()));
        stream.writeUTF(AnalyticsEvent.orEmpty(event.getGpsMode()));
        stream.writeUTF(AnalyticsEvent.orEmpty(event.getGpsFixType()));
        stream.writeUTF(AnalyticsEvent.orEmpty(event.getHost()));
        stream.writeUTF(AnalyticsEvent.orEmpty(event.getIpAddress()));
        stream.writeUTF(AnalyticsEvent.orEmpty(event.getHostName()));
        stream.writeUTF(AnalyticsEvent.orEmpty(event.getHostPort()));
        stream.writeUTF(AnalyticsEvent.orEmpty(event.getNetworkType()));
        stream.writeUTF(AnalyticsEvent.orEmpty(event.getNetworkEvent()));
        stream.writeUTF(AnalyticsEvent.orEmpty(event.getRequestLevel()));
        stream.writeUTF(AnalyticsEvent.orEmpty(event.getWaitTime()));
        stream.writeUTF(AnalyticsEvent.orEmpty(event.getRetryCount()));
        stream.writeUTF(AnalyticsEvent.orEmpty(event.getFilename()));
        stream.writeLong(event.getNavSessionId());
    }

    /**
     * Takes the category from the code and sets eventHash from the fields as they are now, which
     * hold only the code and category. For example, code 2002 gives category 4 and eventHash = 4 +
     * 25 + 0 + 2002 = 2031. Any two events built from the same code therefore compare equal,
     * whatever is set on them later.
     */
    public AppErrorEvent(long code) {
        this.errorCode = code;
        this.errorCategory = getErrorCategoryByErrorCode(code);
        eventHash = hashCode();
    }

    /**
     * Uses the exception's own hashCode as eventHash, so equality follows that value rather than
     * the fields. detailedCode gets the exception's toString only after eventHash is set, so it
     * plays no part in equality.
     */
    public AppErrorEvent(NBException code) {
        this.errorCode = code.getErrorCode();
        this.errorCategory = getErrorCategoryByErrorCode(errorCode);
        this.eventHash = code.hashCode();
        setDetailedCode(code.toString());
    }

    public int getErrorCategory() {
        return errorCategory;
    }

    /**
     * A category outside 0 to 6 returns null; read can produce such a category from any stored
     * int.
     */
    public String getErrorCategoryName() {
        String errorCategoryName;
        switch (errorCategory) {
            case ERROR_CAT_OTHER:
                errorCategoryName = ERROR_CAT_OTHER_NAME;
                break;
            case ERROR_CAT_GPS_DATA:
                errorCategoryName = ERROR_CAT_GPS_DATA_NAME;
                break;
            case ERROR_CAT_GPS_PRIVACY:
                errorCategoryName = ERROR_CAT_GPS_PRIVACY_NAME;
                break;
            case ERROR_CAT_GPS_DEVICE:
                errorCategoryName = ERROR_CAT_GPS_DEVICE_NAME;
                break;
            case ERROR_CAT_NETWORK:
                errorCategoryName = ERROR_CAT_NETWORK_NAME;
                break;
            case ERROR_CAT_CLIENT:
                errorCategoryName = ERROR_CAT_CLIENT_NAME;
                break;
            case ERROR_CAT_FILESYSTEM:
                errorCategoryName = ERROR_CAT_FILESYSTEM_NAME;
                break;
            default:
                return null;
        }
        return errorCategoryName;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public String getGpsMode() {
        return gpsMode;
    }

    public String getGpsFixType() {
        return gpsFixType;
    }

    public long getNavSessionId() {
        return navSessionId;
    }

    public String getFilename() {
        return filename;
    }

    public String getHost() {
        return host;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getHostName() {
        return hostName;
    }

    public String getHostPort() {
        return hostPort;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getNetworkEvent() {
        return networkEvent;
    }

    public String getRequestLevel() {
        return requestLevel;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public String getRetryCount() {
        return retryCount;
    }

    public String getDetailedCode() {
        return detailedCode;
    }

    public String getDetailedDescription() {
        return detailedDescription;
    }

    /**
     * A fixed table from error code to category, where any code not listed falls to
     * ERROR_CAT_OTHER; for example, 1005 gives ERROR_CAT_GPS_PRIVACY and 2001 gives
     * ERROR_CAT_OTHER. The switch works on the code cast to int, so only its low 32 bits choose
     * the case. It reads no instance state.
     */
    public int getErrorCategoryByErrorCode(long code) {
        switch ((int) code) {
            case 12:
            case 6500:
            case 6501:
            case 6502:
            case 6503:
            case 6504:
            case 6505:
            case 6506:
            case 6507:
                return ERROR_CAT_FILESYSTEM;
            case 15:
            case 28:
            case 29:
                return ERROR_CAT_GPS_DEVICE;
            case 16:
            case 23:
            case 50:
            case 99:
                return ERROR_CAT_CLIENT;
            case 22:
                return ERROR_CAT_GPS_PRIVACY;
            case 26:
            case 27:
                return ERROR_CAT_GPS_DATA;
            // The 1000-range codes are split among GPS device, data and privacy; 15, 28 and 29
            // above also map to GPS device.
            case 1001:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1012:
            case 1017:
            case 1018:
            case 1019:
            case 1022:
            case 1023:
            case 1026:
            case 1030:
            case 1099:
                return ERROR_CAT_GPS_DEVICE;
            case 1002:
            case 1003:
            case 1004:
            case 1010:
            case 1013:
            case 1014:
            case 1015:
            case 1016:
            case 1021:
            case 1024:
                return ERROR_CAT_GPS_DATA;
            case 1005:
            case 1025:
            case 1027:
                return ERROR_CAT_GPS_PRIVACY;
            case 2000:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2006:
                return ERROR_CAT_NETWORK;
            default:
                return ERROR_CAT_OTHER;
        }
    }

    public void setGpsMode(String gpsMode) {
        this.gpsMode = gpsMode;
    }

    public void setGpsFixType(String gpsFixType) {
        this.gpsFixType = gpsFixType;
    }

    public void setNavSessionId(long navSessionId) {
        this.navSessionId = navSessionId;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setHostPort(String hostPort) {
        this.hostPort = hostPort;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setNetworkEvent(String networkEvent) {
        this.networkEvent = networkEvent;
    }

    public void setRequestLevel(String requestLevel) {
        this.requestLevel = requestLevel;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public void setRetryCount(String retryCount) {
        this.retryCount = retryCount;
    }

    public void setDetailedCode(String detailedCode) {
        this.detailedCode = detailedCode;
    }

    public void setDetailedDescription(String detailedDescription) {
        this.detailedDescription = detailedDescription;
    }

    /**
     * Builds Pairs for the category. GPS categories give mode and fix-type, network gives up to
     * nine host and request details, and file-system gives filename plus nav-session-id. Strings
     * for which StringUtil.stringEmpty is true are skipped, so a network event with only host set
     * yields one Pair. Client, other and unknown categories return null rather than an empty
     * Vector, so callers must check for it.
     */
    public Vector getParameters() {
        Vector parameters = null;
        switch (errorCategory) {
            case ERROR_CAT_GPS_DATA:
            case ERROR_CAT_GPS_PRIVACY:
            case ERROR_CAT_GPS_DEVICE:
                parameters = new Vector();
                if (!StringUtil.stringEmpty(gpsMode)) {
                    parameters.addElement(new Pair("mode", gpsMode));
                }
                if (!StringUtil.stringEmpty(gpsFixType)) {
                    parameters.addElement(new Pair("fix-type", gpsFixType));
                    break;
                }
                break;
            case ERROR_CAT_NETWORK:
                parameters = new Vector();
                if (!StringUtil.stringEmpty(host)) {
                    parameters.addElement(new Pair("host", host));
                }
                if (!StringUtil.stringEmpty(ipAddress)) {
                    parameters.addElement(new Pair("ip-address", ipAddress));
                }
                if (!StringUtil.stringEmpty(hostName)) {
                    parameters.addElement(new Pair("host-name", hostName));
                }
                if (!StringUtil.stringEmpty(hostPort)) {
                    parameters.addElement(new Pair("host-port", hostPort));
                }
                if (!StringUtil.stringEmpty(networkType)) {
                    parameters.addElement(new Pair("network-type", networkType));
                }
                if (!StringUtil.stringEmpty(networkEvent)) {
                    parameters.addElement(new Pair("network-event", networkEvent));
                }
                if (!StringUtil.stringEmpty(requestLevel)) {
                    parameters.addElement(new Pair("request-level", requestLevel));
                }
                if (!StringUtil.stringEmpty(waitTime)) {
                    parameters.addElement(new Pair("wait-time", waitTime));
                }
                if (!StringUtil.stringEmpty(retryCount)) {
                    parameters.addElement(new Pair("retry-count", retryCount));
                    break;
                }
                break;
            case ERROR_CAT_FILESYSTEM:
                parameters = new Vector();
                if (!StringUtil.stringEmpty(filename)) {
                    parameters.addElement(new Pair("filename", filename));
                }
                // Added unconditionally, so a navSessionId of 0 still yields the value "0".
                parameters.addElement(new Pair("nav-session-id", Long.toString(navSessionId)));
                break;
        }
        return parameters;
    }

    /**
     * GPS categories need at least a non-empty gpsMode; network, client and file-system events are
     * always valid, and other or unknown categories never are.
     */
    public boolean isValidEvent() {
        switch (errorCategory) {
            case ERROR_CAT_GPS_DATA:
            case ERROR_CAT_GPS_PRIVACY:
            case ERROR_CAT_GPS_DEVICE:
                // single-shot GPS errors also need a fix type
                if (StringUtil.stringEmpty(gpsMode) || (GPG_MODE_SINGLE.equals(gpsMode) && StringUtil.stringEmpty(gpsFixType))) {
                    return false;
                }
                return true;
            case ERROR_CAT_NETWORK:
            case ERROR_CAT_CLIENT:
            case ERROR_CAT_FILESYSTEM:
                return true;
            default:
                return false;
        }
    }

    /**
     * Sums the category, 25, eventHash and each string's hash, with null counting as 0 and
     * errorCode plus navSessionId cast to int; int addition wraps on overflow. Since eventHash and
     * the settable fields are in the sum, the result differs from eventHash once eventHash is
     * non-zero and changes whenever a setter changes a field.
     */
    public int hashCode() {
        return this.errorCategory + 25 + this.eventHash + (((((((((((((((this.detailedCode == null ? 0 : this.detailedCode.hashCode()) + ((int) (this.errorCode + this.navSessionId))) + (this.detailedDescription == null ? 0 : this.detailedDescription.hashCode())) + (this.gpsFixType == null ? 0 : this.gpsFixType.hashCode())) + (this.gpsMode == null ? 0 : this.gpsMode.hashCode())) + (this.host == null ? 0 : this.host.hashCode())) + (this.ipAddress == null ? 0 : this.ipAddress.hashCode())) + (this.hostName == null ? 0 : this.hostName.hashCode())) + (this.hostPort == null ? 0 : this.hostPort.hashCode())) + (this.networkType == null ? 0 : this.networkType.hashCode())) + (this.networkEvent == null ? 0 : this.networkEvent.hashCode())) + (this.requestLevel == null ? 0 : this.requestLevel.hashCode())) + (this.waitTime == null ? 0 : this.waitTime.hashCode())) + (this.retryCount == null ? 0 : this.retryCount.hashCode())) + (this.filename == null ? 0 : this.filename.hashCode()));
    }

    /**
     * Returns the value fixed at construction or read, which is what equals compares.
     */
    public int getHashCode() {
        return this.eventHash;
    }

    // events are equal when the hash stored at construction or read matches
    public boolean equals(Object o) {
        // Events read from a stream take eventHash from their fields, so two of them compare equal
        // only when those fields match.
        if (!(o instanceof AppErrorEvent)) {
            return false;
        }
        if (getHashCode() != ((AppErrorEvent) o).getHashCode()) {
            return false;
        }
        return true;
    }
}
