/*
 * Hands out SMS handling: getSMSHandler rejects a null or invalid context, binds the listener to
 * the shared ResourceManager instance and returns that instance, whose processSMS takes raw SMS
 * text.
 */
package com.jalnetec.nb.sms;

import com.jalnetec.nb.NBContext;

import sdk.ResourceManager;

public abstract class SMSHandler {
    protected SMSHandler() {
    }

    public static SMSHandler getSMSHandler(SMSListener listener, NBContext context) {
        if (context == null || !context.isValid()) {
            throw new IllegalArgumentException("Invalid Context");
        }
        ResourceManager resourceManager = ResourceManager.getInstance();
        resourceManager.setListener(listener);
        return resourceManager;
    }

    public abstract void processSMS(String sms);
}
