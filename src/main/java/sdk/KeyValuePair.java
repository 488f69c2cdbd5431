package sdk;

/**
 * Key - value pair.
 */
public class KeyValuePair {
    
    private static final int key = 5;
    private static final int value = 3;
    private String keyText;
    private String valueText;

    public KeyValuePair() {
    }

    /** Return the key of this key-value pair. */
    public String getKey() {
        return keyText;
    }

    public void setKey(String newKeyText) {
        keyText = newKeyText;
    }

    /** Return the value of this key-value pair. */
    public String getValue() {
        return valueText;
    }

    public void setValue(String newValueText) {
        valueText = newValueText;
    }

    /**
     * Encodes as a Bundle.
     *
     * @return The Bundle.
     */
    public DataNode2 toBundle() {
        // The element name "pair" and the attribute names "key" and "value" must match what
        // fromBundle reads.
        DataNode2 bundle = new DataNode2("pair");
        ResponseValues.putString(bundle, "key", keyText);
        ResponseValues.putString(bundle, "value", valueText);
        return bundle;
    }

    /**
     * Decodes from a Bundle.
     *
     * @param bundle The Bundle to decode from.
     * @return The KeyValuePair instance or null if 'bundle' was null.
     */
    public static KeyValuePair fromBundle(DataNode bundle) {
        // Check for null bundle.
        if (bundle == null) {
            return null;
        }
        // A missing attribute decodes as an empty string rather than null.
        KeyValuePair kv = new KeyValuePair();
        kv.setKey(ResponseValues.getStringOrEmpty(bundle, "key"));
        kv.setValue(ResponseValues.getStringOrEmpty(bundle, "value"));
        return kv;
    }
}
