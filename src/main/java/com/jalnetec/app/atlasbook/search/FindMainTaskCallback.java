/*
 * PurchaseHandler callback that, when executed, calls startFindEvents on the FindMainView reached
 * through the click listener that created it.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class FindMainTaskCallback extends PurchaseHandler {
    final FindMainItemClickListener owner;

    FindMainTaskCallback(FindMainItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        owner.view.startFindEvents();
    }

}
