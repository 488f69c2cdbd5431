/*
 * Runs on the controller's executor once a location fix is in the search condition: it stops the
 * GPS timer and starts the suggestion search.
 */
package com.jalnetec.app.atlasbook.core;

class LocationFoundSearchTask implements Runnable {
    final SuggestionLocationListener listener;

    LocationFoundSearchTask(SuggestionLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.controller.clearTimer();
        listener.controller.startupSuggestionSearch();
    }
}
