package com.jalnetec.nbgm;

import java.util.Comparator;

/**
 * Orders layers by ascending drawOrder; renderer is stored but not used here.
 */
class PolygonOrderComparator
        implements Comparator {
    final NavMapRenderer renderer;

    PolygonOrderComparator(NavMapRenderer renderer) {
        this.renderer = renderer;
    }

    public int compareByDepth(LayerDrawOrder first, LayerDrawOrder second) {
        // Subtraction can overflow if drawOrder values are far apart, which would reverse their
        // order.
        return first.drawOrder - second.drawOrder;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByDepth((LayerDrawOrder) first, (LayerDrawOrder) second);
    }
}
