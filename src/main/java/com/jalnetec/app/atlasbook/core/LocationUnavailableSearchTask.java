package com.jalnetec.app.atlasbook.core;

/**
 * Same sequence as for a found location; condition already marks the GPS as unavailable.
 */
class LocationUnavailableSearchTask implements Runnable {
    final SuggestionLocationListener listener;

    LocationUnavailableSearchTask(SuggestionLocationListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void run() {
        listener.controller.clearTimer();
        listener.controller.startupSuggestionSearch();
    }
}
