/*
 * Runs one suggestion search pass on the controller's executor: it clears old results and starts a
 * local search for the condition's keyword. It then either waits for a GPS fix or starts the
 * suggestion search directly.
 */
package com.jalnetec.app.atlasbook.core;

class SearchExecutionTask implements Runnable {
    final SuggestionSearchController controller;
    final int requestId;
    final Object[] args;

    SearchExecutionTask(SuggestionSearchController controller, int requestId, Object[] args) {
        this.controller = controller;
        this.requestId = requestId;
        this.args = args;
    }

    @Override
    public void run() {
        controller.clearResults();

        String keyword = controller.condition.getKeyWord();
        controller.startLocalSearch(keyword);

        if (controller.condition.isUseCurrentGps()) {
            //GPS request
            if (UiEngine.getInstance().getDeviceMonitorEngine().isNetworkAvailable()) {
                controller.requestNewGpsSearch(requestId, args, controller.listener);
            } else {
                controller.clearRoute();
                controller.startupSuggestionSearch();
            }
        } else {
            //no GPS request
            controller.startupSuggestionSearch();
        }
    }
}
