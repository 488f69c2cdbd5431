/*
 * Runnable that makes a ListScrollLoader notify its adapter that the data changed.
 */
package com.jalnetec.app.atlasbook.search;

class RefreshRunnable implements Runnable {

    final ListScrollLoader owner;

    RefreshRunnable(ListScrollLoader loader) {
        this.owner = loader;

    }

    @Override
    public void run() {
        owner.notifyAdapterChanged();
    }

}
