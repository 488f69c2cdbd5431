package com.jalnetec.nbgm;

import java.util.Comparator;

/**
 * Same ordering as PolygonOrderComparator: ascending drawOrder.
 */
class PolygonOrderComparator2
        implements Comparator {
    final NavMapRenderer solver;

    PolygonOrderComparator2(NavMapRenderer solver) {
        this.solver = solver;
    }

    public int compareByDepth(LayerDrawOrder arg1, LayerDrawOrder arg2) {
        // Subtraction can overflow if drawOrder values are far apart, which would reverse their
        // order.
        return arg1.drawOrder - arg2.drawOrder;
    }

    @Override
    public int compare(Object arg1, Object arg2) {
        return compareByDepth((LayerDrawOrder) arg1, (LayerDrawOrder) arg2);
    }
}
