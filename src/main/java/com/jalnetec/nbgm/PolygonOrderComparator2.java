/*
 * Sorts LayerDrawOrder objects by ascending drawOrder through the raw Comparator interface;
 * compare casts both arguments, so any other type throws ClassCastException.
 */
package com.jalnetec.nbgm;

import java.util.Comparator;

class PolygonOrderComparator2
        implements Comparator {
    final NavMapRenderer renderer;

    PolygonOrderComparator2(NavMapRenderer renderer) {
        this.renderer = renderer;
    }

    public int compareByDepth(LayerDrawOrder first, LayerDrawOrder second) {
        return first.drawOrder - second.drawOrder;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByDepth((LayerDrawOrder) first, (LayerDrawOrder) second);
    }
}
