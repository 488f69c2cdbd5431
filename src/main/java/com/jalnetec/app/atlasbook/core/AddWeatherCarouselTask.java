/*
 * When executed, overwrites slot 1 of the shared base array with the weather carousel value and
 * appends that value to the shared carousel list.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

import java.util.ArrayList;

class AddWeatherCarouselTask extends PurchaseHandler {
    final AppSettings app;
    final String[] carouselItemBases;
    final ArrayList carouselItems;

    AddWeatherCarouselTask(AppSettings settings, String[] baseItems, ArrayList itemlist) {
        this.app = settings;
        this.carouselItemBases = baseItems;
        this.carouselItems = itemlist;
    }

    @Override
    public void execute() {
        // The write lands in the caller's array, so the caller also sees slot 1 changed.
        this.carouselItemBases[1] = "CAROUSEL_VALUE_WEATHER";
        this.carouselItems.add(this.carouselItemBases[1]);
    }
}
