package sdk;

/**
 * cache entry
 */
public class CacheEntry {
    /**
     * unique key
     */
    String key;

    /**
     * last access time
     */
    long lastAccess;
    /**
     * number of times the object has been accessed
     */
    int accessCount;

    /**
     * the time the entry was created
     */
    final long createdAt;

    /**
     * the time the entry expires.
     */
    long expiry;

    /**
     * a priority for the key.
     */
    int priority;

    /**
     * whether the entry is pinned to the cache.
     */
    boolean pinned = false;

    /**
     * stored object
     */
    Object value;

    /**
     * @param key
     *            the key to key object mapping
     * @param value
     *            the object.
     */
    public CacheEntry(String key, Object value) {
        // Creation counts as the first access: lastAccess equals createdAt and accessCount starts
        // at 1.
        this.key = key;
        this.value = value;
        createdAt = System.currentTimeMillis();
        this.lastAccess = createdAt;
        accessCount = 1;
    }

    /**
     * Refreshes recency and frequency; accessCount is an int and wraps after Integer.MAX_VALUE
     * touches.
     */
    void touch(){
        lastAccess = System.currentTimeMillis();
        accessCount++;
    }

    /**
     * @param expiry
     *            the expiry to set
     */
    public void setExpiry(long expiry) {
        // Stored as given; this class never checks it, and it stays 0 when unset.
        this.expiry = expiry;
    }

    /**
     * @return the data
     */
    public Object getValue() {
        return value;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

}
