package com.jalnetec.ab.servermessage;

/**
 * Represents information related to server messages. Provides information such as expiration and
 * frequency, etc.
 *
 */
public abstract class ServerMessageInfo {
    /** No expiration **/

    public static final int NEVER_EXPIRE = -1;

    /** Expiration is in number of uses **/

    public static final byte UNIT_USES = 1;

    /** Expiration in seconds **/

    public static final byte UNIT_SECONDS = 2;

    /** Expiration in number of time units i.e. days **/

    public static final byte UNIT_DAYS = 3;


    /**
     * Earliest valid time; it has the same long type as expirationTime.
     */
    protected long activationTime;

    /**
     * Unit for freqCount; e.g. freqCount 10 with UNIT_SECONDS means at least 10 seconds between
     * messages.
     */
    protected byte freqUnit;

    /**
     * Holds NEVER_EXPIRE (-1) when the message does not expire.
     */
    protected long expirationTime;

    /**
     * Read together with expiryUnit, e.g. count 3 with UNIT_DAYS revokes the message after three
     * calendar days.
     */
    protected int expiryCount;

    /**
     * Declared int although the UNIT_ constants are bytes, so getExpireAfterUnit returns an int.
     */
    protected int expiryUnit;

    protected int freqCount;

    /**
     * Protected, so only subclasses create and fill these fields.
     */
    protected ServerMessageInfo() {
    }

    /**
     * Get the earliest time the message is valid
     *
     * @return the activationTime
     */
    public long getActivationTime() {
        return activationTime;
    }

    /**
     * Get the time at which the message should be revoked
     * 
     * @return the expirationTime
     */
    public long getExpirationTime() {
        return expirationTime;
    }

    /**
     * Get the count after which a message should be revoked. The count is interpreted
     * in the unit returned by getExpireAfterUnit():
     * 
     * UNIT_USES - after x number of views<br/>
     * UNIT_SECONDS - after x number of seconds <br/>
     * UNIT_DAYS - after x number of calendar dates <br/>
     * 
     * @return expiryCount
     */
    public int getExpireAfterCount() {
        return expiryCount;
    }

    /**
     * 
     * Get the unit (uses, seconds, days) in which the count returned by
     * getExpireAfterCount() is measured.
     * 
     * @return the expiryUnit
     */
    public int getExpireAfterUnit() {
        return expiryUnit;
    }

    /**
     * Get the server message minimum allowed user agent frequency count
     * 
     * The number returned must be reinterpreted using the frequency
     * unit returned by getFrequencyUnit(). <br>
     * <br>
     * UNIT_USES - after x number of views<br>
     * UNIT_SECONDS - after x number of seconds<br>
     * UNIT_DAYS - after x calendar dates <br>
     * <br>
     * 
     * @return freqCount
     */
    public int getFrequenctCount() {
        return freqCount;
    }

    /**
     * Get the server message minimum allowed user agent frequency unit
     * 
     * The content returned from getFrequencyUnit() must be reinterpreted with the 
     * count returned by getFrequenctCount() to indicate a frequency in terms of
     * uses, seconds, days, etc. For example, if getFrequenctCount() returns 10, and the getFrequencyUnit
     * call returns UNIT_SECONDS, then the minimum amount of time between messages should be 10 seconds.
     * 
     * @return the freqUnit
     */
    public byte getFrequencyUnit() {
        return freqUnit;
    }
}
