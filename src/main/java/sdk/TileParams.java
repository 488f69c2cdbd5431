/*
 * Mutable description of a tile source: name and text fields, zoom range, tile size, bit depth,
 * priority, timeout and version, plus a table of string extras. Setters store values exactly as
 * given, with no range or consistency checks, so fields read zero or null until set.
 */
package sdk;

import java.util.Hashtable;

public class TileParams {
    public static final String FORMAT_KEY = "$fmt";
    public static final String TOD_MODE_KEY = "tod-mode";
    public static final String VARIANT_FORMAT_KEY = "$vfmt";
    private String author;
    private int bitDepth;
    private String description;
    /**
     * Hashtable rejects null keys and values, so putExtra with either one null throws
     * NullPointerException.
     */
    private Hashtable extras = new Hashtable();
    private int maxZoom;
    private int minZoom;
    private String name;
    private int priority;
    private String subtitle;
    private String title;
    private int tileHeight;
    private int tileWidth;
    private int timeout;
    private int version;

    /**
     * Returns the live table, not a copy; any value added through it must be a String, or getExtra
     * fails its cast.
     */
    public Hashtable getExtras() {
        return this.extras;
    }

    /**
     * Protected, so code outside the package and its subclasses gets instances through fromString.
     */
    protected TileParams() {
    }

    public static TileParams fromString(String data) {
        return new TileParams();
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void putExtra(String key, String value) {
        this.extras.put(key, value);
    }

    public String getAuthor() {
        return this.author;
    }

    /**
     * Returns null for a key that is not present.
     */
    public String getExtra(String key) {
        return (String) this.extras.get(key);
    }

    /**
     * Nothing ties this to setMaxZoom, so minZoom may end up above maxZoom.
     */
    public void setMinZoom(int minZoom) {
        this.minZoom = minZoom;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    public String getName() {
        return this.name;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTileWidth(int tileWidth) {
        this.tileWidth = tileWidth;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTileHeight(int tileHeight) {
        this.tileHeight = tileHeight;
    }

    public String getDescription() {
        return this.description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public int getVersion() {
        return this.version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getMinZoom() {
        return this.minZoom;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getMaxZoom() {
        return this.maxZoom;
    }

    public int getTileWidth() {
        return this.tileWidth;
    }

    public int getTileHeight() {
        return this.tileHeight;
    }

    public int getBitDepth() {
        return this.bitDepth;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getTimeout() {
        return this.timeout;
    }
}
