/*
 * A plain mutable record: the constructor stores its six arguments as given, and every field is
 * public, so any holder can change them later.
 */
package com.jalnetec.pal.android.gps;

/**
 * Where and as whom the device's assisted GPS reaches its position determining entity (PDE): the
 * server's "host:port", the user id and password (Base64 when obfuscated), and the prefix and
 * suffix of its SMS messages.
 */
public class PdeInfo {
    public String hostPort;
    public String userId;
    public String password;
    public String smsPrefix;
    public String smsSuffix;
    /**
     * Only records whether the credentials are in Base64 form; nothing in this class encodes or
     * decodes them.
     */
    public boolean obfuscated;

    public PdeInfo(String hostPort, String userId, String password, String smsPrefix, String smsSuffix,
            boolean obfuscated) {
        this.hostPort = hostPort;
        this.userId = userId;
        this.password = password;
        this.smsPrefix = smsPrefix;
        this.smsSuffix = smsSuffix;
        this.obfuscated = obfuscated;
    }
}
