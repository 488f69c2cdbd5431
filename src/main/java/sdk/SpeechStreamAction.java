/*
 * When run, starts a speech stream request on the controller's stream handler with the parameters
 * captured at construction.
 */
package sdk;

import com.jalnetec.ab.asr.SpeechStreamParameters;

class SpeechStreamAction extends ValueHolder {

    final AsrController speechDispatcher;
    final SpeechStreamParameters parameters;

    SpeechStreamAction(AsrController speechDispatcher, SpeechStreamParameters parameters) {
        this.speechDispatcher = speechDispatcher;
        this.parameters = parameters;
    }

    @Override
    public void run() {
        speechDispatcher.streamHandler.startRequest(parameters);
    }
}
