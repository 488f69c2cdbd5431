/*
 * Runnable that shows the next page of the loader's activity and passes the resulting state to the
 * loader's onStateChanged. It then clears the loader's scroll thread.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.util.log.Logger;

class ShowNextPageRunnable implements Runnable {
    final ListScrollLoader owner;

    ShowNextPageRunnable(ListScrollLoader loader) {
        this.owner = loader;

    }

    @Override
    public void run() {
        Logger.debug(this,"Needs to show NEXT 10");

        owner.onStateChanged(owner.activity.showNext());
        owner.clearScrollThread();
    }

}
