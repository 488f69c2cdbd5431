/*
 * A raw Comparator that casts both objects to RouteBubbleItem and orders them by getLeft,
 * ascending, by subtracting the two values.
 */
package com.jalnetec.ui.tilemap.android;

import java.util.Comparator;

public class TileOrderComparator implements Comparator{
    // Orders items by getLeft(), ascending.
    public int compareTiles(RouteBubbleItem left,RouteBubbleItem right) {
        return left.getLeft() - right.getLeft();
    }

    @Override
    public int compare(Object left,Object right){
        return compareTiles((RouteBubbleItem)left, (RouteBubbleItem) right);
    }
}
