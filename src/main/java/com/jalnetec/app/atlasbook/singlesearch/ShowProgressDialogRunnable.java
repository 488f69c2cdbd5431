/*
 * Shows dialog 3927450 on the activity when run, so the show can be posted onto the UI thread from
 * elsewhere.
 */
package com.jalnetec.app.atlasbook.singlesearch;

class ShowProgressDialogRunnable implements Runnable {

    final SingleSearchActivity owner;

    ShowProgressDialogRunnable(SingleSearchActivity anOwner) {
        owner = anOwner;
    }

    @Override
    public void run() {
        owner.showDialog(3927450);
    }

}
