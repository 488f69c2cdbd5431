/*
 * Defers opening one entry: when run, it passes the listener's contacts and the stored index to
 * the listener's activity through openItem.
 */
package com.jalnetec.app.atlasbook.search;

class FindMySearchRunnable implements Runnable {
    final FindMySearchItemClickListener owner;
    final int index;

    FindMySearchRunnable(FindMySearchItemClickListener owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        owner.activity.openItem(owner.contacts, index);
    }
}
