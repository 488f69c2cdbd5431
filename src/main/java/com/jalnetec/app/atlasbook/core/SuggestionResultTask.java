/*
 * Applies the results of a suggestion search to the controller on its executor, but only when the
 * response's keyword still matches the current search condition.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.search.singlesearch.SuggestionSearchInformation;

class SuggestionResultTask implements Runnable {
    final SuggestionSearchController controller;
    final SuggestionSearchInformation searchInfo;

    SuggestionResultTask(SuggestionSearchController controller, SuggestionSearchInformation searchInfo) {
        this.controller = controller;
        this.searchInfo = searchInfo;
    }

    @Override
    public void run() {
        Logger.info(this, "[SuggestionSearchController][onSuggestionSearch]onSuggestionSearch start, Keyword in jcc response: " + searchInfo.getKeyword());
        // Stale responses for an older keyword are dropped, as are responses arriving after condition was cleared
        // by ClearSuggestionDataTask.
        if (controller.condition != null && controller.condition.getKeyWord().equals(searchInfo.getKeyword())) {
            // The search information is applied before the keyword.
            controller.applySuggestionSearch(searchInfo);
            controller.applyKeyword(searchInfo.getKeyword());
        } else {
            Logger.info(this, "[SuggestionSearchController][onSuggestionSearch]Keyword of jcc response is not match with current search condition");
        }
    }
}
