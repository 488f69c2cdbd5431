/*
 * Timer callback that moves GPS request work onto the controller's executor and keeps the returned
 * Future in requestTask.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.log.Logger;

import java.util.TimerTask;

class GpsRequestTimerTask extends TimerTask {
    final SuggestionSearchController controller;

    GpsRequestTimerTask(SuggestionSearchController c) {
        this.controller = c;
    }

    @Override
    public void run() {
        // When no executor is set, the timer tick is only logged and no work is submitted.
        if (controller.executorService == null) {
            Logger.info(this, "[GpsRequestTimerTask][run]ExecutorService is null");
        } else {
            controller.requestTask = controller.executorService.submit(new GpsRequestTimerTask2(this));
        }
    }
}
