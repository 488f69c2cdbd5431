/*
 * When run, asks the AddressResultList to show its dialog with id 3927450, the same id
 * FindMainDialogRunnable uses.
 */
package com.jalnetec.app.atlasbook.search;

class AddressResultDialogRunnable implements Runnable {
    final AddressResultList resultList;

    AddressResultDialogRunnable(AddressResultList resultList) {
        this.resultList = resultList;
    }

    @Override
    public void run() {
        resultList.showDialog(3927450);
    }
}
