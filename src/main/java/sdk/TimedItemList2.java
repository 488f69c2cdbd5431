/*
 * Holds a list of service config items together with a timestamp and an enabled flag that starts
 * true. Package code fills it through setTimestamp and addItem. getItems returns the Vector it
 * holds, so changes a caller makes to it change this list.
 */
package sdk;

import java.util.Vector;

public class TimedItemList2 {
    private long timestamp;

    private boolean enabled = true;

    private Vector items = new Vector();

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    void addItem(ServiceConfig item) {
        items.addElement(item);
    }

    public void setEnabled(boolean p_enabled) {
        enabled = p_enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Vector getItems() {
        return items;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
