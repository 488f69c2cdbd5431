/*
 * When run, shows dialog 3927450 on the theater result list.
 */
package com.jalnetec.app.atlasbook.search;

class TheaterDialogRunnable implements Runnable {
    final TheaterResultList resultList;

    TheaterDialogRunnable(TheaterResultList resultList) {
        this.resultList = resultList;
    }

    @Override
    public void run() {
        resultList.showDialog(3927450);
    }
}
