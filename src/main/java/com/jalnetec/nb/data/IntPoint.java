/*
 * Mutable pair of integer coordinates; the constructor sets both and callers change x and y
 * directly.
 */
package com.jalnetec.nb.data;

/**
 * A point in integer map coordinates; the fields are open so the geometry loops can move it.
 */
public class IntPoint {
    public int x;
    public int y;

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
