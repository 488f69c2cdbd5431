/*
 * Holds five strings describing one speech event and converts them to and from a data stream. read
 * and write handle the fields in the same fixed order, each as a writeUTF string, so the two
 * methods must change together. AnalyticsEvent calls them for event type 20.
 */
package com.jalnetec.nb.analytics;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ASREvent {
    private final String asrScreen;
    private final String sessionId;
    private final String asrText;
    private final String providerSessionId;
    private final String userLang;

    public ASREvent(String asrScreen, String sessionId, String asrText, String providerSessionId, String userLang) {
        this.asrScreen = asrScreen;
        this.sessionId = sessionId;
        this.asrText = asrText;
        this.providerSessionId = providerSessionId;
        this.userLang = userLang;
    }

    /**
     * Reads the fields in the order write emits them; a stream that ends early makes readUTF throw
     * EOFException, which the caller must handle.
     */
    static ASREvent read(DataInputStream din) throws IOException {
        String asrScreen = din.readUTF();
        String sessionId = din.readUTF();
        String asrText = din.readUTF();
        String providerSessionId = din.readUTF();
        String userLang = din.readUTF();
        return new ASREvent(asrScreen, sessionId, asrText, providerSessionId, userLang);
    }

    /**
     * writeUTF throws on a null string and on one whose encoded form exceeds 65535 bytes, so every
     * field must be set before writing.
     */
    static void write(DataOutputStream out, ASREvent e) throws IOException {
        out.writeUTF(e.asrScreen);
        out.writeUTF(e.sessionId);
        out.writeUTF(e.asrText);
        out.writeUTF(e.providerSessionId);
        out.writeUTF(e.userLang);
    }

    public String getAsrScreen() {
        return asrScreen;
    }

    public String getAsrText() {
        return asrText;
    }

    public String getProviderSessionID() {
        return providerSessionId;
    }

    public String getSessionID() {
        return sessionId;
    }

    public String getUserLang() {
        return userLang;
    }

}
