/*
 * Callbacks through which an SMS handler reports place messages, POI update results, delivery
 * errors, sync requests naming databases, and SMS text it does not recognize.
 */
package com.jalnetec.nb.sms;

public interface SMSListener {
    public void onNewPlaceMessage(PlaceMessageInfo placeMessage);

    public void onPOIUpdate(boolean success, String poiId, String message);

    public void onPlaceMessageDeliveryError(String recipient, boolean retry, String message);

    public void onSyncMessage(String[] databases);

    public void onUnKnownSMS(String sms);
}
