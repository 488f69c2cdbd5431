/*
 * Immutable record linking a tile's x, y and z and its layer id to a file path, the element type
 * that UnifiedmapDataManager.tileToPath returns.
 */
package com.jalnetec.nb.tile.unifiedmap;

public class MapConfiguration {
    private String filePath;
    private String layerId;
    private int tx;
    private int ty;
    private int tz;

    public MapConfiguration(String filePath, String layerId, int tx, int ty, int tz) {
        this.filePath = filePath;
        this.layerId = layerId;
        this.tx = tx;
        this.ty = ty;
        this.tz = tz;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getLayerId() {
        return this.layerId;
    }

    public int getTx() {
        return this.tx;
    }

    public int getTy() {
        return this.ty;
    }

    public int getTz() {
        return this.tz;
    }

    /**
     * Leaves out tz; for example tx 3, ty 5 and layer "road" give "3_5_road" followed by two
     * spaces and the path.
     */
    public String toString() {
        return this.tx + "_" + this.ty + "_" + this.layerId + "  " + this.filePath;
    }
}
