/*
 * Runnable that delivers stored result arguments to the holder's activity through
 * handleSearchResult, after clearing searchInProgress.
 */
package com.jalnetec.app.atlasbook.singlesearch;

class ResumeSearchRunnable implements Runnable {
    final SuggestionSearchListener2 holder;
    final Object[] args;

    ResumeSearchRunnable(SuggestionSearchListener2 holder, Object[] args) {
        this.holder = holder;
        this.args = args;
    }

    @Override
    public void run() {
        // The flag is reset before the handler runs, so the handler sees no search in progress.
        this.holder.searchInProgress = false;
        this.holder.activity.handleSearchResult(this.args);
    }
}
