/*
 * Runnable that clears the holder's searchInProgress flag and then hands the stored result
 * arguments to the activity's handleSearchResult.
 */
package com.jalnetec.app.atlasbook.singlesearch;

class ResumeSearchTask implements Runnable {
    final SuggestionSearchListener2 holder;
    final Object[] args;

    ResumeSearchTask(SuggestionSearchListener2 holder, Object[] args) {
        this.holder = holder;
        this.args = args;
    }

    @Override
    public void run() {
        // The order matters: the handler runs with the flag already cleared.
        this.holder.searchInProgress = false;
        this.holder.activity.handleSearchResult(this.args);
    }
}
