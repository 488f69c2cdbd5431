/*
 * Final startup step. When its condition holds, it stores the first-boot flag, language and voice
 * type, touches either the root category group or the device map config, sets receiver states,
 * then completes startup. Completion clears the fileset download flags and swaps the controller's
 * global listener for an AuthConnectionListener. It may also start the carousel feature, pads the
 * splash time to one second, and passes the task to startTask. Finally it launches a
 * ServiceCheckRunnable2 thread and releases GL.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.receiver.BootupReceiver;
import com.jalnetec.app.atlasbook.core.receiver.MediaStateReciever;
import com.jalnetec.app.atlasbook.core.receiver.NetworkStatusReciever;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBGlobalListener;

class StartCompleteTask extends BaseNetworkTask {

    private FilesetStatusDownloadTask fileset;
    private NBGlobalListener globalListener;
    private GlobalListenerTask controller;
    /**
     * Set from the fileset task's isNeedDownload at construction; it stays false when no fileset
     * task is given.
     */
    private boolean updateNeeded = false;
    /**
     * Captured when the task object is created, in nanoseconds. waitForSplashMinimum measures
     * elapsed time from this point.
     */
    private long splashStartNanos = System.nanoTime();
    private Activity activity;

    StartCompleteTask(TaskHost activity, FilesetStatusDownloadTask fileset, GlobalListenerTask controller) {
        super(new AlwaysTrueCondition5(), activity);
        Logger.debug(this,"[StartCompleteTask]splashScreenDisplayedTime:"+splashStartNanos);
        this.activity = activity.getActivity();
        this.fileset = fileset;
        this.controller = controller;
        if(fileset != null) {
            updateNeeded = fileset.isNeedDownload();
        }
    }

    private void completeStartup() {
        // Steps run in a fixed order: first the flags and listener swap, then the optional nav
        // settings save, the carousel, the splash wait and startTask. The background thread starts
        // after that, and GL is released last.
        prepareCompletion();

        if (updateNeeded) {
            Logger.debug(this,"Update fileset, reset NBContext.");
            // When a fileset update was needed, the current nav settings are saved back unchanged;
            // the log line ties this to resetting the NB context.
            AppSettings.getInstance(activity).saveNavSettings(AppSettings.getInstance(activity).getNavSettings());
        }

        startCarouselFeature();
        waitForSplashMinimum();
        getContext().startTask(this);
        // ServiceCheckRunnable2 runs on a new thread after startTask has already been called, and
        // its work is not awaited before GL is released.
        Thread nbThread = new Thread(new ServiceCheckRunnable2(this));
        nbThread.start();
        finishStartup();
    }

    private void prepareCompletion() {
        Logger.debug(this,"[beforeComplete]getBackgroundPeriodTasksController().doStart()");
        AppSettings.getInstance(activity).setFilesetNeedDownload(false);
        AppSettings.getInstance(activity).setFilesetFinished(true);
        // Must run before the new listener is created, because it overwrites the globalListener
        // field with the controller's listener. The new AuthConnectionListener is then registered
        // and also handed to StartupTaskBuilder.
        removeGlobalListener();
        globalListener = new AuthConnectionListener();
        UiEngine.getInstance().getE2Helper().getNBContext().addNBGlobalListener(globalListener);
        StartupTaskBuilder.setGlobalListener(globalListener);
        UiEngine.getInstance().getBnHelper();
    }

    private void finishStartup() {
        UiEngine.getInstance().releaseGl();
    }

    private void startCarouselFeature() {
        // The carousel feature starts only when the stored home is the empty string.
        // CarouselTrackTask handles success, and one ClearCacheTask instance serves for both
        // remaining callbacks.
        if (AppSettings.getInstance(UiEngine.getInstance().getContext()).getHome().equals("")) {
            CarouselTrackTask carouselSuccessAction = new CarouselTrackTask(this);
            ClearCacheTask carouslErrorAction = new ClearCacheTask(this);
            FeatureManager.getInstance().startDialogFeature("CAROSL",
                    carouselSuccessAction, carouslErrorAction, carouslErrorAction);
        }
    }

    private void waitForSplashMinimum() {
        long currentTime = System.nanoTime();
        long timeDif = currentTime - splashStartNanos; //nanoseconds
        Logger.debug(this,"[checkSplashScreenDisplayTime]splashScreenDisplayedTime:"+splashStartNanos+
                "currentTime2:"+currentTime+"timeDif:"+timeDif);
        // Sleeps only when less than one second has passed. For example, 300,000,000 ns elapsed
        // gives 1000 - 300 = 700 ms of sleep. A zero or negative difference, or one of a second or
        // more, skips the wait, and an interrupt is only logged.
        if(timeDif > 0 && timeDif < 1000000000) { //less than one second
            long period = 1000 - timeDif/1000000;
            Logger.debug(this,"[checkSplashScreenDisplayTime]period:"+period);
            try {
                Thread.sleep(period);
            } catch (InterruptedException e) {
                Logger.debug(this,"[checkSplashScreenDisplayTime]InterruptedException");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        if (isConditionMet()) {
        	Logger.info(this,"executeEvent  StartCompleteTask");
            String tmpLanguage = UiEngine.getInstance().getE2Helper().getCurrentLocale();

            //update first boot flag false when complete loading
            AppSettings.getInstance(UiEngine.getInstance().getContext()).setFirstBoot(false);
            AppSettings.getInstance(UiEngine.getInstance().getContext()).setLanguage(tmpLanguage);
        	
            //insure voice type is still set correctly.
            if (fileset != null) {
            	AppSettings.getInstance(UiEngine.getInstance().getContext()).setVoiceType(fileset.getVoiceFilesetName());
            }

            //open home unless the map is the home screen
            if (!AppSettings.getInstance(activity).getHome().equals("map")) {
                UiEngine.initialize(activity).getEpHelper().getRootCategoryGroup();

            } else {
                //launch bi entry
                UiEngine.initialize(activity).getBiHelper().getDeviceMapConfig();
            }

            // MediaStateReciever and NetworkStatusReciever are enabled unconditionally.
            // BootupReceiver is enabled only while the unread SMS count is above zero, and
            // disabled otherwise.
            Utilities.setReceiverEnabled(UiEngine.getInstance().getContext(), true,
                    MediaStateReciever.class.getCanonicalName());
            Utilities.setReceiverEnabled(UiEngine.getInstance().getContext(), true,
                    NetworkStatusReciever.class.getCanonicalName());
            Utilities.setReceiverEnabled(UiEngine.getInstance().getContext(),
                    AppSettings.getInstance(UiEngine.getInstance().getContext()).getUnreadSmsCount() > 0,
                    BootupReceiver.class.getCanonicalName());

        	// completeStartup runs last, after the settings and receivers above are in place.
        	completeStartup();
        } else {
        	// When the condition fails nothing is saved and no listener is swapped; the task is
        	// only passed to startTask.
        	getContext().startTask(this);
        }
    }
    
    
    @Override
    public void onError(int resultCode, NBException exception) {
    }

    @Override
    public void onComplete() {
    }

    void removeGlobalListener() {
        // Reads the controller's listener into the globalListener field and unregisters it when
        // not null. The field holds that old listener until prepareCompletion replaces it.
        globalListener = controller.getGlobalListener();
        if(globalListener != null) {
        	UiEngine.getInstance().getE2Helper().getNBContext().removeNBGlobalListener(globalListener);
        }
    }
}
