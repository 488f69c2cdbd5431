/*
 * Carries a name and description that are read from a reply node and written back into a new node
 * named "icon-location". fromBundle returns null for a null node rather than an empty item.
 */
package sdk;

public class NamedItem {
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private String description;
    private String name;

    public static NamedItem fromBundle(DataNode map) {
        final NamedItem item;
        if (map == null) {
            item = null;
        } else {
            item = new NamedItem();
            // These keys match the ones toBundle writes, so a node round-trips through fromBundle
            // and toBundle with both values intact.
            item.setDescription(ResponseValues.getStringOrEmpty(map, "description"));
            item.setName(ResponseValues.getStringOrEmpty(map, "name"));
        }
        return item;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DataNode2 toBundle() {
        // A fresh node is built on each call, so callers can modify it without touching this item.
        DataNode2 result = new DataNode2("icon-location");
        ResponseValues.putString(result, "description", this.description);
        ResponseValues.putString(result, "name", this.name);
        return result;
    }
}
