/*
 * Appends one string, chosen by a fixed index into a shared base array, to a shared carousel list
 * each time execute runs.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

import java.util.ArrayList;

class AddIndexedStringTask extends PurchaseHandler {
    final AppSettings app;
    final ArrayList carouselItems;
    final String[] carouselItemBases;
    final int carouselIndex;

    AddIndexedStringTask(AppSettings settings, ArrayList itemlist, String[] baseItems, int index) {
        this.app = settings;
        this.carouselItems = itemlist;
        this.carouselItemBases = baseItems;
        this.carouselIndex = index;
    }

    @Override
    public void execute() {
        // The slot is read when execute runs, not at construction, so later writes to the array
        // are picked up; an index outside the array throws ArrayIndexOutOfBoundsException.
        this.carouselItems.add(this.carouselItemBases[this.carouselIndex]);
    }
}
