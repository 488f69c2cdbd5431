/*
 * Opens the search box's drop-down when run; as a Runnable it can be posted to run later.
 */
package com.jalnetec.app.atlasbook.singlesearch;

class ShowDropDownRunnable implements Runnable {

    final SingleSearchActivity owner;

    ShowDropDownRunnable(SingleSearchActivity anOwner) {
        owner = anOwner;
    }

    @Override
    public void run() {
        owner.searchBox.showDropDown();
    }
}
