/*
 * Runnable that opens the activity's search-box drop-down, reached through the owner of a
 * KeywordTextWatcher.
 */
package com.jalnetec.app.atlasbook.singlesearch;

class ShowDropDownTask implements Runnable {
    final KeywordTextWatcher owner;

    ShowDropDownTask(KeywordTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.searchBox.showDropDown();
    }
}
