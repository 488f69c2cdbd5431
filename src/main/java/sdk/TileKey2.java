/*
 * A tile key of column, row and zoom, with equality and hashing over those three and a mutable
 * dirty flag that neither uses. The hash reduces column and row modulo 31, so (40, 5, 3) hashes to
 * 9*7 + 5*7 + 3 = 101, and toString gives 40_5_3.
 */
package sdk;

public class TileKey2 {
    public final int column;

    public final int row;

    public final int zoom;

    public boolean dirty;

    public TileKey2(int tx, int ty, int z) {
        this.column = tx;
        this.row = ty;
        this.zoom = z;
    }

    @Override
    public boolean equals(Object object) {
        return this == object ? true : (object != null && object instanceof TileKey2? this.column == ((TileKey2) object).column && this.row == ((TileKey2) object).row && this.zoom == ((TileKey2) object).zoom: false);
    }

    @Override
    public int hashCode() {
        return this.column % 31 * 7 + this.row % 31 * 7 + this.zoom;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append(this.column).append("_").append(this.row).append("_").append(this.zoom).toString();
    }
}
