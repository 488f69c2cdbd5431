/*
 * Immutable holder for one speech recognition result set: session ids, a completion code, a screen
 * value and a vector of results handed out by index.
 */
package sdk;

import com.jalnetec.ab.asr.SpeechStreamInformation;

import java.util.Vector;

public class SpeechStreamInfo implements SpeechStreamInformation {
    private final int completionCode;
    /**
     * Kept as passed, so the vector is shared with the caller; elements are cast to ASRResult when
     * read.
     */
    private final Vector results;
    private final String sessionId;
    private final String asrScreen;
    private final String providerSessionId;

    public SpeechStreamInfo(String sessionId, Vector results, int completionCode, String asrScreen, String providerSessionId) {
        this.sessionId = sessionId;
        this.results = results;
        this.completionCode = completionCode;
        this.asrScreen = asrScreen;
        this.providerSessionId = providerSessionId;
    }

    public String getSessionID() {
        return this.sessionId;
    }

    /**
     * A null vector counts as zero results.
     */
    public int getResultNumber() {
        return this.results != null ? this.results.size() : 0;
    }

    /**
     * With a null vector any index gives null; otherwise an index outside 0..size-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public ASRResult getResultByIndex(int index) {
        return this.results != null ? (ASRResult) this.results.elementAt(index) : null;
    }

    public int getCompletionCode() {
        return this.completionCode;
    }

    public String getAsrScreen() {
        return this.asrScreen;
    }

    public String getProviderSessionID() {
        return this.providerSessionId;
    }
}
