/*
 * Stores typed property values in a Hashtable keyed by Integer id. Each getter casts the stored
 * value to its own type and substitutes a default when the key is absent.
 */
package sdk;

import java.util.Hashtable;

public class PropertyTable implements PropertyStore {
    private Hashtable properties = new Hashtable();

    @Override
    public int getIntProperty(Integer property) {
        // Reading a key that was set with a different type fails with a ClassCastException.
        Integer value = (Integer) this.properties.get(property);
        // Integer.MIN_VALUE stands for an unset int property.
        return value == null ? Integer.MIN_VALUE : value;
    }

    @Override
    public String getStringProperty(Integer property) {
        return (String) this.properties.get(property);
    }

    @Override
    public boolean isEnabled(Integer property) {
        Boolean value = (Boolean) this.properties.get(property);
        return value == null ? false : value;
    }

    @Override
    public void setProperty(Integer property, int value) {
        this.properties.put(property, new Integer(value));
    }

    @Override
    public void setProperty(Integer property, String value) {
        this.properties.put(property, value);
    }

    @Override
    public void setProperty(Integer property, boolean value) {
        // isEnabled reads these constants back through a Boolean cast; an absent key yields false.
        this.properties.put(property, value ? TRUE_VALUE : FALSE_VALUE);
    }
}
