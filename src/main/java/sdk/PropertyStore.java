package sdk;

public interface PropertyStore {
    /**
     * Integer.MIN_VALUE marks an int property with no value, so that number cannot also be stored
     * as a real value.
     */
    public static final int UNDEFINED_INT = Integer.MIN_VALUE;

    /**
     * Shared Boolean instances for boolean property values.
     */
    public static final Boolean TRUE_VALUE = new Boolean(true);

    public static final Boolean FALSE_VALUE = new Boolean(false);

    /**
     * Get integer property value referenced by the given key.
     *
     * @param key the key to query
     * @return the integer value of the key.
     */
    public int getIntProperty(Integer key);

    /**
     * Get string property value referenced by the given key.
     *
     * @param key the key to query
     * @return the string value of the key.
     */
    public String getStringProperty(Integer key);

    /**
     * Is the property of the value given by key enabled? By enabled, it means
     * the key set to true value.
     *
     * @param key the key to query
     * @return the boolean value of the key.
     */
    public boolean isEnabled(Integer key);

    /**
     * Set integer property of the given key.
     * 
     * @param key                  key of the property.
     * @param value                value of the property.
     */
    public void setProperty(Integer key, int value);

    /**
     * Set string property of the given key.
     * 
     * @param key                  key of the property.
     * @param value                value of the property.
     */
    public void setProperty(Integer key, String value);

    /**
     * Set boolean property of the given key.
     * 
     * @param key                  key of the property.
     * @param value                value of the property.
     */
    public void setProperty(Integer key, boolean value);
}
