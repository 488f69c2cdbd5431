/*
 * Axis-aligned rectangle whose constructor orders each coordinate pair so min never exceeds max,
 * and whose union builds a new box enclosing two boxes without changing either.
 */
package com.jalnetec.app.atlasbook.navigation.util;

public class BoundingBox {
    public double minX;
    public double minY;
    public double maxX;
    public double maxY;

    public BoundingBox(double minX, double minY, double maxX, double maxY) {
        // Swapped inputs are sorted here, e.g. (5, 0, 1, 3) gives minX 1 and maxX 5; direct writes
        // to the public fields are not checked.
        this.minX = Math.min(minX, maxX);
        this.minY = Math.min(minY, maxY);
        this.maxX = Math.max(minX, maxX);
        this.maxY = Math.max(minY, maxY);
    }

    public BoundingBox union(BoundingBox bb) {
        double newMinX = Math.min(this.minX, bb.minX);
        double newMinY = Math.min(this.minY, bb.minY);
        double newMaxX = Math.max(this.maxX, bb.maxX);
        double newMaxY = Math.max(this.maxY, bb.maxY);
        return new BoundingBox(newMinX, newMinY, newMaxX, newMaxY);
    }
}
