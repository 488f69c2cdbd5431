/*
 * Resets a SuggestionSearchController by nulling its cached places, activity, handler and search
 * condition, then clearing its timer and executor service.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;

class ClearSuggestionDataTask implements Runnable {
    final SuggestionSearchController controller;

    ClearSuggestionDataTask(SuggestionSearchController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        Logger.info(this, "[SuggestionSearchController][clearData]clear data");
        controller.recentPlaces = null;
        controller.favoritePlaces = null;
        controller.activity = null;
        controller.searchHandler = null;
        // SuggestionResultTask and SuggestionLocationListener both check condition for null, so
        // once it is cleared they skip their work.
        controller.condition = null;
        controller.clearTimer();
        controller.clearExecutorService();
    }
}
