/*
 * Relays speech-recognition stream events to the owning controller's callback as status events
 * with code 40005. Cancellation becomes STATUS_CANCELLED. Request errors, timeouts and empty
 * results become STATUS_ERROR, each carrying one error code. A result with texts becomes
 * STATUS_COMPLETE with the texts as the parameter array, after the session details are copied onto
 * the owner. Start, progress and request-complete events are ignored. Every reporting path first
 * checks that the owner's callback is set, so with no callback the events are dropped.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.asr.SpeechStreamInformation;
import com.jalnetec.ab.asr.SpeechStreamListener;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

class AsrResultListener implements SpeechStreamListener {
    AsrResultListener(SpeechRecognitionController owner) {
        this.owner = owner;
    }

    /**
     * The controller whose callback field is read on every event and whose asrScreen, sessionId
     * and providerSessionId fields are written on a successful result.
     */
    final SpeechRecognitionController owner;

    @Override
    public void onRequestCancelled(NBHandler handler) {
        if (owner.callback != null) {
            owner.callback.handleStatus(40005,
                    StatusCallback.STATUS_CANCELLED, null);
        }
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        // EMPTY
    }

    @Override
    public void onRequestError(NBException error, NBHandler handler) {
        Logger.info("ASRController", "onRequestError:" + error);
        if (owner.callback != null) {
            owner.callback.handleStatus(40005,
                    StatusCallback.STATUS_ERROR,
                    new Object[] { error.getErrorCode() });
        }
    }

    @Override
    public void onRequestProgress(int progress, NBHandler handler) {
        // EMPTY
    }

    @Override
    public void onRequestStart(NBHandler handler) {
        // EMPTY
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        Logger.info("ASRController", "onRequestTimedOut");
        if (owner.callback != null) {
            // A timeout carries the fixed code 2002 in the same one-element array shape as
            // onRequestError, so receivers handle both errors alike.
            owner.callback.handleStatus(40005,
                    StatusCallback.STATUS_ERROR,
                    new Object[] { 2002 });
        }
    }

    @Override
    public void onSpeechRecognitionResult(SpeechStreamInformation information) {
        Logger.info("ASRController", "onRecognitionCompleted, sessionId:"
                + information.getSessionID());
        if (owner.callback != null) {
            int resultNumber = information.getResultNumber();
            // A result count of zero or less is reported as an error carrying the completion code
            // instead of an empty text array.
            if (resultNumber > 0) {
                Logger.info("ASRController", "ResultCount:"
                        + resultNumber);
                // The array is sized to the reported count and filled in index order, so result 0
                // stays first.
                String resultArray[] = new String[resultNumber];
                for (int i = 0; i < resultNumber; i++) {
                    resultArray[i] = information
                            .getResultByIndex(i).text;
                    Logger.info("ASRController",
                            "Result:"
                                    + information.getResultByIndex(i).text);
                }
                // Session details are stored before handleStatus so the callback can already read
                // them when it receives the texts.
                owner.asrScreen = information.getAsrScreen();
                owner.sessionId = information.getSessionID();
                owner.providerSessionId = information.getProviderSessionID();

                owner.callback.handleStatus(40005,
                        StatusCallback.STATUS_COMPLETE, resultArray);
            } else {
                Logger.info("ASRController",
                        "Error:" + information.getCompletionCode());
                owner.callback.handleStatus(40005,
                        StatusCallback.STATUS_ERROR,
                        new Object[] { information.getCompletionCode() });
            }
        }
    }
}
