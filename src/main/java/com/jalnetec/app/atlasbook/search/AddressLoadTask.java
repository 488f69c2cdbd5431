/*
 * Runnable that dispatches action 8028 through the list's UiEngine. It passes the list's selected
 * position, boxed as an Integer, and routes the reply to dialogHelper.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;

class AddressLoadTask implements Runnable {
    private final AddressResultList list;

    AddressLoadTask(AddressResultList addressResultList) {
        list = addressResultList;
    }

    @Override
    public void run() {
        UiEngine.initialize(list).dispatch(8028,
                new Object[] { Integer.valueOf(list.selectedPosition) }, list.dialogHelper);
    }

}
