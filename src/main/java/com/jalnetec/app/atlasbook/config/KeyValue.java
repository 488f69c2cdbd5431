package com.jalnetec.app.atlasbook.config;

/**
 * Holds a mutable key and value. The owning LanguageConfig is fixed at construction and cannot be
 * changed.
 */
public class KeyValue {
    final LanguageConfig owner;

    private String       key;

    private String       value;

    public KeyValue(LanguageConfig owner, String key, String value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param key
     *            the key to set
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value
     *            the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

}
