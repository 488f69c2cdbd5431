/*
 * Immutable record of one APN's connection settings, built through the nested Builder. The Builder
 * takes the apn name in its constructor and any optional values through chained setters, then
 * build copies them into final fields. Every field is a String, and any field except apn may be
 * left null. isValid accepts a record only when apn is non-null and non-empty. equals and hashCode
 * both cover all nine fields, so equal records hash alike.
 */
package com.jalnetec.nb.client;

/**
 * <p> Provides information about APN. </p>
 */

public class APNInfo {
    private final String apn;
    private final String username;
    private final String password;
    private final String ipProxy;
    private final String portNumber;
    private final String proxyPort;
    private final String priority;
    private final String ip;
    private final String apnnfc;

    /**
     * Private, so instances come only from Builder.build; it copies the builder's nine fields as
     * they are at that moment, so later builder calls do not change an instance already built.
     */
    private APNInfo(Builder builder) {
        apn = builder.apn;
        username = builder.username;
        password = builder.password;
        ipProxy = builder.ipProxy;
        portNumber = builder.portNumber;
        proxyPort = builder.proxyPort;
        priority = builder.priority;
        ip = builder.ip;
        apnnfc = builder.apnnfc;
    }

    /**
     * Mutable collector for APNInfo values; each setter stores its argument and returns the same
     * Builder so calls can be chained, and unset fields stay null.
     */
    public static class Builder {
        private final String apn;
        private String username;
        private String password;
        private String ipProxy;
        private String portNumber;
        private String proxyPort;
        private String priority;
        private String ip;
        private String apnnfc;

        /**
         * The apn name is fixed here and has no setter; null or an empty string still builds, but
         * isValid then rejects the result.
         */
        public Builder(String apn) {
            this.apn = apn;
        }
        /**
         * Sets the apnnfc field despite the shorter method name.
         */
        public Builder apnfc(String apnnfc) {
            this.apnnfc = apnnfc;
            return this;
        }
        /**
         * Can be called more than once; each call yields a new instance reflecting the builder's
         * current values.
         */
        public APNInfo build() {
            return new APNInfo(this);
        }
        public Builder ip(String ip) {
            this.ip = ip;
            return this;
        }
        public Builder ipProxy(String ipProxy) {
            this.ipProxy = ipProxy;
            return this;
        }
        public Builder password(String password) {
            this.password = password;
            return this;
        }
        public Builder portNumber(String portNumber) {
            this.portNumber = portNumber;
            return this;
        }
        public Builder priority(String priority) {
            this.priority = priority;
            return this;
        }
        public Builder proxyPort(String proxyPort) {
            this.proxyPort = proxyPort;
            return this;
        }
        public Builder username(String username) {
            this.username = username;
            return this;
        }
    }

    /**
     * Checks only apn, so a record whose other fields are all null still passes;
     * NetworkConfig.setDefaultAPN uses this check to drop entries.
     */
    public static boolean isValid(APNInfo info) {
        return null != info.apn && !"".equals(info.apn);
    }

    /**
     * Two records are equal when every field matches, with null equal only to null; a null or
     * non-APNInfo argument gives false through the instanceof test.
     */
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        boolean is_equal;
        if (!(obj instanceof APNInfo))
            is_equal = false;
        else {

            APNInfo other = (APNInfo) obj;

            is_equal =
                ((apn == null ? other.apn == null : apn.equals(other.apn)) &&
                 (username == null ? other.username == null : username
                  .equals(other.username)) &&
                 (password == null ? other.password == null : password
                  .equals(other.password)) &&
                 (ip == null ? other.ip == null : ip.equals(other.ip)) &&
                 (ipProxy == null ? other.ipProxy == null : ipProxy
                  .equals(other.ipProxy)) &&
                 (apnnfc == null ? other.apnnfc == null : apnnfc
                  .equals(other.apnnfc)) &&
                 (portNumber == null ? other.portNumber == null : portNumber
                  .equals(other.portNumber)) &&
                 (priority == null ? other.priority == null : priority
                  .equals(other.priority)) &&
                 (proxyPort == null ? other.proxyPort == null : proxyPort
                  .equals(other.proxyPort)));
        }

        return is_equal;
    }

    public String getApn() {
        return apn;
    }

    public String getApnnfc() {
        return apnnfc;

    }

    public String getIP() {
        return ip;
   }
    public String getIpProxy() {
        return ipProxy;
    }

    public String getPassword() {
        return password;
    }

    public String getPortNumber() {
        return portNumber;
    }

    public String getPriority() {
        return priority;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Folds the same nine fields that equals compares, starting from 17 and applying hash = hash *
     * 31 + fieldHash for each field, with 0 for null; for example, a record with only apn set
     * gives (17 * 31 + apn.hashCode()) * 31^8, and int overflow wraps silently.
     */
    public int hashCode() {
        int hash = 17;

        hash =
            hash * 31 +
            (null == apn ? 0 : apn.hashCode());

        hash =
            hash * 31 +
            (null == username ? 0 : username.hashCode());

        hash =
            hash * 31 +
            (null == password ? 0 : password.hashCode());

        hash =
            hash * 31 +
            (null == apnnfc ? 0 : apnnfc.hashCode());

        hash =
            hash * 31 +
            (null == ip ? 0 : ip.hashCode());

        hash =
            hash * 31 +
            (null == ipProxy ? 0 : ipProxy.hashCode());

        hash =
            hash * 31 +
            (null == portNumber ? 0 : portNumber.hashCode());

        hash =
            hash * 31 +
            (null == priority ? 0 : priority.hashCode());

        hash =
            hash * 31 +
            (null == proxyPort ? 0 : proxyPort.hashCode());

        return hash;
    }
}
