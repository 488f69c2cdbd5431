/*
 * Receives place-message events from the SMS handler and turns them into notifications, custom POI
 * updates or a weather refresh. processSms creates the SMSHandler on first use with this object as
 * its listener and feeds it the message text, after which the handler reports back through the
 * listener callbacks. Sync messages tagged "R" or "F" refresh the weather in place when the main
 * view runs, or relaunch the app for sync when it does not.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.NotificationCustomPOIScreen;
import com.jalnetec.app.atlasbook.mainmenu.WeatherRequester;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.sms.PlaceMessageInfo;
import com.jalnetec.nb.sms.SMSHandler;
import com.jalnetec.nb.sms.SMSListener;

/**
 * This receiver is to handle incoming messages
 * <p/>
 * It will register itself to handler to implement listener.
 */
public class SmsMessageListener implements SMSListener {


    /**
     * Created by processSms on first use and reused for later messages.
     */
    private SMSHandler smsHandler;
    private UiEngine app;


    SmsMessageListener(UiEngine app) {
        this.app = app;
    }

    /**
     * This function will pop the custom poi management screen.
     */
    void launchCustomPoiScreen(boolean insert, String name, String description) {


        Intent intent = new Intent(UiEngine.getInstance().getContext(),
                NotificationCustomPOIScreen.class);

        intent.putExtra("custompoi_insert", insert);
        intent.putExtra("custompoi_name", name);
        intent.putExtra("custompoi_desc", description);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK, which is set
        // above.
        UiEngine.getInstance().getContext().getApplicationContext().startActivity(intent);

    }


    private String[] buildMessageFields(PlaceMessageInfo msgInfo) {

        String[] items = new String[3];

        // The phone number is used when non-empty; otherwise the sender name fills the first
        // field.
        items[0] = msgInfo.getSenderPhoneNumber();

        if (items[0].length() == 0)
            items[0] = msgInfo.getSenderName();

        // Field order is sender, formatted time, then size as text, and showPlaceMessage receives
        // them in this order.
        items[1] = Utilities.formatDateStyle(msgInfo.getTime(), 12);

        items[2] = String.valueOf(msgInfo.getSize());

        return items;
    }

    /**
     * Strips the known prefixes from the message text and hands it to the SMS handler.
     */
    public void processSms(int callId, Object[] args, StatusCallback listener) {

        // Null or empty args are only logged; nothing is passed to the handler.
        if (args != null && args.length != 0) {

            if (smsHandler == null) {
                smsHandler = SMSHandler
                        .getSMSHandler(SmsMessageListener.this, app.getNbContext());
            }

            // args[0] must be a String; when its trimmed form starts with one of the two markers,
            // that marker's length is cut from the front before processing.
            String smsTxt = (String) args[0];
            if (smsTxt.trim().startsWith("//VZWVNAV:")) {
                smsTxt = smsTxt.substring("//VZWVNAV:".length());

            } else if (smsTxt.trim().startsWith("//VNAV_AND")) {
                smsTxt = smsTxt.substring("//VNAV_AND".length());

            }
            smsHandler.processSMS(smsTxt);

        } else {
            DebugLog.Logger.error(this, "Invalid parameter values for place message data");
        }

    }

    @Override
    public void onNewPlaceMessage(PlaceMessageInfo msgInfo) {


        DebugLog.Logger.info(this, "onNewPlaceMessage");

        String[] items = buildMessageFields(msgInfo);
        UiEngine.getInstance().getNotificationController().showPlaceMessage(items, 0);

    }


    @Override
    public void onPOIUpdate(boolean insert, String advertTxt, String msgTxt) {

        DebugLog.Logger.debug(this, "boolean=" + insert + ",arg1="
                + advertTxt + ",arg2=" + msgTxt);


        if ("11".equals("5")) {
            launchCustomPoiScreen(insert, advertTxt, msgTxt);
        } else {
            // The update is forwarded through the engine's dispatch with request 70004 and a
            // CpoiStatusListener carrying the insert flag and both texts.
            UiEngine.getInstance().dispatch(70004, null,
                    new CpoiStatusListener(this, insert, advertTxt, msgTxt));
        }

    }


    @Override
    public void onPlaceMessageDeliveryError(String why, boolean close, String notice) {
        DebugLog.Logger.info(this, "onPlaceMessageDeliveryError");
    }

    @Override
    public void onSyncMessage(String[] tags) {

        DebugLog.Logger.info(this, "onSyncMessage ");

        boolean shouldRefresh = false;
        if (tags != null && tags.length > 0) {
            // The loop stops at the first "R" or "F" tag; a null or empty array does nothing.
            for (int i = 0; i < tags.length && !shouldRefresh; i++) {
                if (tags[i].equals("R") || tags[i].equals("F")) {
                    shouldRefresh = true;
                }
            }
            if (shouldRefresh) {
                Context c = app.getContext();
                // Example: tags {"X", "F"} set shouldRefresh on the second tag, and this check
                // then picks between relaunchForSync and a WeatherRequester.
                if (!UiUtilities.isMainViewRunning(c)) {
                    // when app is not running, schedule the request in back
                    // ground
                    app.getApp2AppManager().relaunchForSync();
                } else {
                    // when app is running, refresh the weather in front.
                    WeatherRequester weatherRequester = new WeatherRequester(c);
                    weatherRequester.requestWeather();
                }
            }
        }
    }

    @Override
    public void onUnKnownSMS(String mesg) {
        DebugLog.Logger.info(this, "onUnKnownSMS");
    }


}
