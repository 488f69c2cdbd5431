/*
 * Drives a speech recognition exchange through the SpeechRecognitionManager and turns its events
 * into handleStatus calls on a callback, all under request code 40005. initialize must run first.
 * It stores the screen type and callback, builds the detection settings once, and obtains and
 * initializes the manager. startRecognition then maps the screen type to a screen name, attaches
 * the current position when one is available, and starts recognition with an AsrResultListener
 * that is given this controller. Results, errors, loudness, announcements and state changes reach
 * the callback only while it is set, so cancelRecognition and release stop further notifications.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.asr.SpeechDetectionPreferences;
import com.jalnetec.ab.asr.SpeechRecognitionAnnouncement;
import com.jalnetec.ab.asr.SpeechRecognitionManager;
import com.jalnetec.ab.asr.SpeechRecognitionManagerConfig;
import com.jalnetec.ab.asr.SpeechRecognitionManagerListener;
import com.jalnetec.ab.asr.SpeechStreamInformation;
import com.jalnetec.ab.asr.SpeechStreamParameters;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Location;

public class SpeechRecognitionController implements SpeechRecognitionManagerListener {
    /**
     * Both values are in milliseconds and are applied to the speech detection preferences in
     * initialize.
     */
    private static final int CHUNK_PERIOD_MS = 100;
    private static final int END_SPEECH_TIMEOUT_MS = 1000;

    private UiEngine app = null;
    private SpeechRecognitionManager recognitionManager = null;
    private SpeechRecognitionManagerConfig recognitionConfig = null;
    /**
     * Receives every status event. While it is null, incoming events are logged but not passed on.
     */
    ResultCodes callback = null;
    /**
     * These three fields are filled only from the last successful result and keep their values
     * after an error.
     */
    String sessionId;
    String asrScreen;
    String providerSessionId;
    private int screenType;

    SpeechRecognitionController(UiEngine app) {
        this.app = app;
    }

    /**
     * Returns null when the location helper is inactive, so the stream parameters then carry no
     * position.
     */
    private final Location buildCurrentLocation() {
        final android.location.Location location;
        Location currentLocation = null;
        if(UiEngine.getInstance().getLocationHelper().isActive()) {
            location = UiEngine.getInstance().getLocationHelper().getLastLocation();
            currentLocation = new Location();
            currentLocation.setLatLon(location.getLatitude(), location.getLongitude());
        }
        return currentLocation;
    }

    public void startRecognition() {
        // Does nothing until initialize has created the manager.
        if (recognitionManager != null) {

            String asrScr = "carousel";
            // Screen type 0 gives carousel, 1 gives map, 2 gives poi and 3 gives address. Any
            // other value falls back to carousel.
            if (screenType == 0) {
                asrScr = "carousel";
            } else if (screenType == 1) {
                asrScr = "map";
            } else if (screenType == 3) {
                asrScr = "address";
            } else if (screenType == 2) {
                asrScr = "poi";
            } else {
                asrScr = "carousel";
            }

            SpeechStreamParameters parameters = new SpeechStreamParameters();
            parameters.setAsrScreen(asrScr);
            parameters.setLocation(buildCurrentLocation());
            recognitionManager.startSpeechRecognition(parameters, new AsrResultListener(this));
            Logger.info("ASRController", "Started");
        }
    }

    public void initialize(int src, StatusCallback callbackParam) {
        screenType = src;

        // The callback must be a ResultCodes, or the cast throws ClassCastException.
        this.callback = (ResultCodes)callbackParam;
        // The config and manager are built only on the first call. Later calls reuse both and only
        // run the manager's initialize again with the same config.
        if (recognitionConfig == null) {
            recognitionConfig = new SpeechRecognitionManagerConfig();
            SpeechDetectionPreferences soundProfile = recognitionConfig.getSpeechDetectionPreferences();
            soundProfile.setChunkPeriod(CHUNK_PERIOD_MS);
            soundProfile.setEndSpeechTimeout(END_SPEECH_TIMEOUT_MS);
            soundProfile.setSpectrumAnalysis(true);
        }
        if (recognitionManager == null) {
            recognitionManager = SpeechRecognitionManager.getInstance(this, app.getNbContext());
        }
        recognitionManager.initialize(recognitionConfig);
        Logger.info("ASRController", "Initialized");
    }

    public void handleRecognitionResult(SpeechStreamInformation info) {
        Logger.info("ASRController", "onRecognitionCompleted, sessionId:" + info.getSessionID());
        if (this.callback != null) {
            // A result count above zero means success. The texts are collected in order, so two
            // results give {text0, text1}, and the array is sent with STATUS_COMPLETE. With no
            // results, the completion code is sent as an Integer with STATUS_ERROR.
            if (info.getResultNumber() > 0) {
                Logger.info("ASRController", "ResultCount:" + info.getResultNumber());
                String[] result = new String[info.getResultNumber()];
                for (int i = 0; i < info.getResultNumber(); i++) {
                    result[i] = info.getResultByIndex(i).text;
                    Logger.info("ASRController", "Result:" + info.getResultByIndex(i).text);
                }

                asrScreen = info.getAsrScreen();
                sessionId = info.getSessionID();
                providerSessionId = info.getProviderSessionID();
                this.callback.handleStatus(40005, StatusCallback.STATUS_COMPLETE, result);
            } else {
                Logger.info("ASRController", "Error:" + info.getCompletionCode());
                this.callback.handleStatus(40005, StatusCallback.STATUS_ERROR,
                        new Object[] { new Integer(info.getCompletionCode()) });
            }
        }
    }

    public void stopListening() {
        recognitionManager.stopListening();
        Logger.info("ASRController", "Stopped");
    }

    /**
     * Clearing the callback after cancelling means any events the manager still sends are ignored.
     */
    public void cancelRecognition() {
        recognitionManager.cancelSpeechRecognition();
        callback = null;
        Logger.info("ASRController", "Canceled");
    }

    /**
     * Drops the manager reference without calling it. The next initialize therefore fetches a
     * manager again, and until then startRecognition does nothing.
     */
    public void release() {
        this.callback = null;
        recognitionManager = null;

        Logger.info("ASRController", "released");
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAsrScreen() {
        return asrScreen;
    }

    public String getProviderSessionId() {
        return providerSessionId;
    }

    @Override
    public void onError(int errInt, String errorText) {
        Logger.info("ASRController", "Error:" + errInt);
        if (this.callback != null)
            this.callback.handleStatus(40005, StatusCallback.STATUS_ERROR, new Object[] { new Integer(errInt) });
    }

    @Override
    public void onLoudnessChanged(double avgAmp, double[] minMax) {
        // The log labels minMax[0] as minimum and minMax[1] as maximum. The callback receives the
        // average first, then these two in reverse order: maximum before minimum.
        Logger.info("ASRController", "AvgAmp:" + avgAmp + ", Min:" + minMax[0] + ", Max:" + minMax[1]);
        if (this.callback != null)
            this.callback.handleStatus(40005, 8, new Object[] { avgAmp,
                    new Double(minMax[1]), new Double(minMax[0]) });
    }

    @Override
    public void onPlayAnnounce(SpeechRecognitionAnnouncement announce) {
        Logger.info("ASRController", "Announce:" + announce.getAudioType());
        // Announcements are passed through unchanged as status 10.
        if (this.callback != null)
            this.callback.handleStatus(40005, 10, new Object[] { announce });
    }

    @Override
    public void onStateChanged(int state) {
        if (this.callback != null) {
            // States 0 and 3 are only logged. State 4 sends STATUS_START, 1 sends status 7 and 2
            // sends status 9, each with null data.
            switch (state) {
                case 0:
                    Logger.info("ASRController", "ASRHandler - state Idle");
                    break;
                case 4:
                    Logger.info("ASRController", "ASRHandler - state Recognition");
                    this.callback.handleStatus(40005, StatusCallback.STATUS_START, null);
                    break;
                case 3:
                    Logger.info("ASRController", "ASRHandler - state Listening");
                    break;
                case 1:
                    Logger.info("ASRController", "ASRHandler - state Intialized");
                    this.callback.handleStatus(40005, 7, null);
                    break;
                case 2:
                    Logger.info("ASRController", "ASRHandler - state Recording");
                    this.callback.handleStatus(40005, 9, null);
                    break;
                default:
                    break;
            }
        }
    }
}
