/*
 * Runnable that zooms the map renderer to the level given at construction; the level cannot change
 * afterwards.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class SetLevelTask implements Runnable {
    final MainMapController owner;
    final int level;

    SetLevelTask(MainMapController owner, int currentLevel) {
        this.owner = owner;
        level = currentLevel;
    }

    @Override
    public void run() {
        owner.tileMapView.getRenderer().zoomTo(level);
    }
}
