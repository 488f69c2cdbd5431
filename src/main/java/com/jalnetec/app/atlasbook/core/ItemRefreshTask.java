/*
 * A Runnable that, when run, calls onComplete on every FeatureCallback in the listener list
 * obtained from the owner's app through getGjHelper.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.FeatureCallback;

import java.util.ArrayList;

class ItemRefreshTask implements Runnable {

    ItemRefreshTask(PurchaseAuthListener owner) {
        this.owner = owner;
    }

    final PurchaseAuthListener owner;

    @Override
    public void run() {
        // A callback that adds or removes listeners during this loop makes the for-each iterator
        // throw ConcurrentModificationException.
        ArrayList<FeatureCallback> handlers = owner.app.getGjHelper().getListeners();
        for (FeatureCallback callback : handlers) {
            callback.onComplete();
        }
    }
}
