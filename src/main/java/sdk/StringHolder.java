/*
 * Mutable box for one String, letting a value be replaced through a shared reference.
 */
package sdk;

public class StringHolder {
    private String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
