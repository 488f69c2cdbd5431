/*
 * Holds the main view activity and two flags. startSession marks the session active, queues an
 * EcmTaskRunner and dispatches request 100001. ensureStarted sends a weather request unless the
 * activity's intent flags ask for a shutdown or a restart.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.atlasbook.mainmenu.task.EcmTaskRunner;

public class MainMenuController {
    
    private MainViewActivity activity;
    
    /**
     * volatile, so readers on other threads see the latest write.
     */
    private volatile boolean finished = false;

    private boolean suspended = false;

    
    public MainMenuController(MainViewActivity activity) {
        this.activity = activity;
    }
    
    
    /**
     * Each call builds a new WeatherRequester, so repeated calls start separate requests.
     */
    private void runSyncTask() {
        WeatherRequester sg = new WeatherRequester(activity);
        sg.requestWeather();
    }
    
    public void startSession() {
        AtlasSessionState.setActive(true);
        UiEngine.getInstance().getTaskManager().enqueue(new EcmTaskRunner());
        UiEngine.getInstance().dispatch(100001, null, null);
}
    
    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }
    
    public void ensureStarted() {
        // Both checks must be false; if either a shutdown or a restart is requested, no request is
        // sent.
        if (!IntentFlags.isShutdownRequested(activity) && !IntentFlags.isRestartRequested(activity)) {
            runSyncTask();
        }
    }

    public boolean isSuspended() {
        return this.suspended;
    }



    public boolean isFinished() {
        return finished;
    }
    
    

}
