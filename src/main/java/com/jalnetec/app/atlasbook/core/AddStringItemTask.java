/*
 * When executed, adds the base-array entry at the stored index to the carousel list; the list and
 * the array are the caller's own objects, held by reference.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

import java.util.ArrayList;

class AddStringItemTask extends PurchaseHandler {
    final AppSettings app;
    final ArrayList carouselItems;
    final String[] carouselItemBases;
    final int carouselItem;

    AddStringItemTask(AppSettings settings, ArrayList itemlist, String[] baseItems, int index) {
        this.app = settings;
        this.carouselItems = itemlist;
        this.carouselItemBases = baseItems;
        this.carouselItem = index;
    }

    @Override
    public void execute() {
        // Each call appends again, so running the task twice adds the same entry twice; the array
        // slot is looked up at call time.
        this.carouselItems.add(this.carouselItemBases[this.carouselItem]);
    }
}
