package com.jalnetec.app.atlasbook.core;

/**
 * Stops the GPS timer before searching, so a late timeout cannot start a second search.
 */
class LocationFoundSearchTask implements Runnable {
    final SuggestionLocationListener listener;

    LocationFoundSearchTask(SuggestionLocationListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void run() {
        listener.controller.clearTimer();
        listener.controller.startupSuggestionSearch();
    }
}
