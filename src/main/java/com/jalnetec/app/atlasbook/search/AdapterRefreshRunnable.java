/*
 * Runnable that, when run, tells the adapter held by the given PoiImageListener that its data
 * changed, so the bound list redraws.
 */
package com.jalnetec.app.atlasbook.search;

class AdapterRefreshRunnable implements Runnable {
    final PoiImageListener adapter;

    AdapterRefreshRunnable(PoiImageListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.adapter.notifyDataSetChanged();
    }
}
