/*
 * Runs on the controller's executor after GPS sending has been switched off in the condition: it
 * stops the GPS timer and starts the suggestion search without a location.
 */
package com.jalnetec.app.atlasbook.core;

class LocationUnavailableSearchTask implements Runnable {
    final SuggestionLocationListener listener;

    LocationUnavailableSearchTask(SuggestionLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.controller.clearTimer();
        listener.controller.startupSuggestionSearch();
    }
}
