/*
 * Runnable that, when run, shows dialog 3927450 on the gas result list.
 */
package com.jalnetec.app.atlasbook.search;

class GasDialogRunnable implements Runnable {
    final GasResultList list;

    GasDialogRunnable(GasResultList window) {
        this.list = window;
    }

    @Override
    public void run() {
        list.showDialog(3927450);
    }
}
