/*
 * Wraps a Vector to which WantedContent entries are appended.
 */
package sdk;

import java.util.Vector;

public class ItemList {
    private Vector items = new Vector();

    public Vector getItems() {
        return items;
    }

    /**
     * Replaces the backing vector, so later addItem calls write into the vector passed here.
     */
    public void setItems(Vector items) {
        this.items = items;
    }

    public void addItem(WantedContent wc) {
        items.addElement(wc);
    }

}
