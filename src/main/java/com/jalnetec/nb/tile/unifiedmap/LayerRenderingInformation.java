/*
 * Immutable value of three ints per layer, a reference tile grid level and base and label draw
 * orders, that can be written to a binary stream, read back and compared by value.
 */
package com.jalnetec.nb.tile.unifiedmap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LayerRenderingInformation {
    private final int baseDrawOrder;
    private final int labelDrawOrder;
    private final int refTileGridLevel;

    public LayerRenderingInformation(int refTileGridLevel, int baseDrawOrder, int labelDrawOrder) {
        this.refTileGridLevel = refTileGridLevel;
        this.baseDrawOrder = baseDrawOrder;
        this.labelDrawOrder = labelDrawOrder;
    }

    /**
     * Reads the three ints in the order encode writes them (grid level, base order, label order);
     * a stream that ends early makes readInt throw EOFException.
     */
    public LayerRenderingInformation(DataInputStream dis) throws IOException {
        this.refTileGridLevel = dis.readInt();
        this.baseDrawOrder = dis.readInt();
        this.labelDrawOrder = dis.readInt();
    }

    public void encode(DataOutputStream dos) throws IOException {
        dos.writeInt(this.refTileGridLevel);
        dos.writeInt(this.baseDrawOrder);
        dos.writeInt(this.labelDrawOrder);
    }

    /**
     * Equal only to an object of exactly the same class with all three ints equal, so an instance
     * of a subclass never equals a plain one.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (this.getClass() != object.getClass()) {
            return false;
        }
        LayerRenderingInformation layerRenderingInformation = (LayerRenderingInformation) object;
        if (this.baseDrawOrder != layerRenderingInformation.baseDrawOrder) {
            return false;
        }
        if (this.labelDrawOrder != layerRenderingInformation.labelDrawOrder) {
            return false;
        }
        if (this.refTileGridLevel != layerRenderingInformation.refTileGridLevel) {
            return false;
        }
        return true;
    }

    public int getBaseDrawOrder() {
        return this.baseDrawOrder;
    }

    public int getLabelDrawOrder() {
        return this.labelDrawOrder;
    }

    public int getRefTileGridLevel() {
        return this.refTileGridLevel;
    }

    /**
     * Mixes the fields in base, label, grid-level order, matching equals; for example base 1,
     * label 2, level 3 gives 31+1=32, then 32*31+2=994, then 994*31+3=30817.
     */
    public int hashCode() {
        int n = 31 + this.baseDrawOrder;
        n = 31 * n + this.labelDrawOrder;
        return n * 31 + this.refTileGridLevel;
    }
}
