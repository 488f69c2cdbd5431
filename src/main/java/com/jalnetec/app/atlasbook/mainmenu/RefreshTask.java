/*
 * Runnable that calls showNextPage on its map controller, the same call ReturnToMapTask makes.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class RefreshTask implements Runnable {
    final MainMapController owner;

    RefreshTask(MainMapController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showNextPage();
    }
}
